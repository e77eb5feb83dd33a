/*
 * Builds the ranking window with absolute positions: a left scroll panel for the selected images,
 * a right one for the ranking, a "Cargando..." label, and delete, info and back buttons. It
 * creates a NegocioRanking from the selected lists and the algorithm name, sends each button to
 * it, and exposes its labels, panels and scroll panes through getters. The window is made visible
 * before mostrarRanking runs, so it is already on screen while the ranking is built.
 */
package dradador;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PresentacionRanking extends JFrame
{
    private NegocioRanking minegocio;
    
    private JLabel labelSeleccionados = new JLabel("Imágenes seleccionadas");
    private JLabel labelRanking = new JLabel("Ranking");
    /**
     * Placed at 550,350, which falls inside the area of the ranking scroll pane.
     */
    private JLabel labelCargando = new JLabel("Cargando...");
    
    private JPanel panelSeleccionados = new JPanel(null);
    private JPanel panelRanking = new JPanel(null);
    private JScrollPane scrollPaneSeleccionados = new JScrollPane(panelSeleccionados);
    private JScrollPane scrollPaneRanking = new JScrollPane(panelRanking);
    
    private JButton botonEliminar = new JButton("Eliminar seleccionadas");
    private JButton botonInfo = new JButton("Información");
    private JButton botonVolver = new JButton("Volver");
    
    public PresentacionRanking(ArrayList<ArrayList> array_seleccionadas, String algoritmo)
    {
        super("Ranking de imágenes");
        setSize(1200, 800);
        setLayout(null);
        // Closing this window ends the application. Only the Volver button brings back the main
        // window.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        
        labelSeleccionados.setBounds(10, 10, 270, 20);
        labelRanking.setBounds(290, 10, 200, 20);
        labelCargando.setBounds(550, 350, 200, 30);
        scrollPaneSeleccionados.setBounds(10, 40, 270, 650);
        scrollPaneRanking.setBounds(290, 40, 880, 650);
        botonEliminar.setBounds(10, 710, 200, 30);
        botonInfo.setBounds(220, 710, 150, 30);
        botonVolver.setBounds(1070, 710, 100, 30);
        
        add(labelSeleccionados);
        add(labelRanking);
        add(labelCargando);
        add(scrollPaneSeleccionados);
        add(scrollPaneRanking);
        add(botonEliminar);
        add(botonInfo);
        add(botonVolver);
        
        // Built after every component has been added, so anything the NegocioRanking constructor
        // reaches through the getters already exists.
        minegocio = new NegocioRanking(this, array_seleccionadas, algoritmo);
        
        botonEliminar.addActionListener(e -> minegocio.eliminarSeleccionadasRanking());
        botonInfo.addActionListener(e -> minegocio.showInfo());
        botonVolver.addActionListener(e -> minegocio.volver());
        
        setVisible(true);
        // Runs only after setVisible, so the frame and its loading label are shown before the
        // ranking is computed.
        minegocio.mostrarRanking();
    }

    public JLabel getLabelSeleccionados()
    {
        return labelSeleccionados;
    }

    public JLabel getLabelRanking()
    {
        return labelRanking;
    }

    public JLabel getLabelCargando()
    {
        return labelCargando;
    }

    public JPanel getPanelSeleccionados()
    {
        return panelSeleccionados;
    }

    public JPanel getPanelRanking()
    {
        return panelRanking;
    }

    public JScrollPane getScrollPaneSeleccionados()
    {
        return scrollPaneSeleccionados;
    }

    public JScrollPane getScrollPaneRanking()
    {
        return scrollPaneRanking;
    }
}
