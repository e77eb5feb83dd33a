/*
 * Builds the main window with absolute positions: an open-folder button, the algorithm combo, a
 * compare button and a scrollable image panel. It creates the NegocioPrincipal that fills the
 * panel and wires both buttons to it. That class reads the combo and the panel back through the
 * getters.
 */
package dradador;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PresentacionPrincipal extends JFrame
{
    private NegocioPrincipal minegocio;
    
    private JButton botonAbrir = new JButton("Abrir carpeta");
    /**
     * Whichever string is selected when Comparar is pressed is passed unchanged to the ranking
     * window as the algorithm name.
     */
    private JComboBox<String> comboAlgoritmo = new JComboBox<>(new String[] {"Resta Histogramas", "Resta Histogramas Umbral 20", "Resta Histogramas Umbral 50"});
    private JButton botonComparar = new JButton("Comparar");
    
    /**
     * With a null layout, NegocioPrincipal places every thumbnail itself. The preferred size it
     * sets is what lets the scroll pane scroll.
     */
    private JPanel panelImagenes = new JPanel(null);
    private JScrollPane scrollPaneImagenes = new JScrollPane(panelImagenes);
    
    public PresentacionPrincipal()
    {
        super("dradador");
        setSize(1100, 800);
        setLayout(null);
        // Closing this window ends the whole application.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        
        botonAbrir.setBounds(10, 10, 150, 30);
        comboAlgoritmo.setBounds(170, 10, 250, 30);
        botonComparar.setBounds(430, 10, 120, 30);
        scrollPaneImagenes.setBounds(10, 50, 1065, 700);
        
        add(botonAbrir);
        add(comboAlgoritmo);
        add(botonComparar);
        add(scrollPaneImagenes);
        
        minegocio = new NegocioPrincipal(this);
        
        botonAbrir.addActionListener(e -> minegocio.abrirCarpeta());
        botonComparar.addActionListener(e -> minegocio.comparar());
        
        setVisible(true);
    }

    public NegocioPrincipal getNegocio()
    {
        return minegocio;
    }

    public JComboBox<String> getComboAlgoritmo()
    {
        return comboAlgoritmo;
    }

    public JPanel getPanelImagenes()
    {
        return panelImagenes;
    }
}
