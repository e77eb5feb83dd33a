/*
 * Runs the main window. It lets the user pick a folder, loads every file ImageIO can read into a
 * 200x200 thumbnail label placed on a five-column grid, and toggles each label's selection on
 * click. The three lists are filled together, so index i in each refers to the same file.
 * cargarImagenes clears and rebuilds them and the panel each time it runs. A label's focusable
 * flag stores its selection: true means selected. comparar gathers the selected entries into four
 * parallel lists, hides the main window and opens the ranking window.
 */
package dradador;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

public class NegocioPrincipal
{
    private PresentacionPrincipal mipresentacion;
    
    /**
     * Stays null until a folder is approved. cargarImagenes returns early while it is null, so a
     * reload from Main.volver only has an effect after a folder has been opened.
     */
    private File carpeta;
    private ArrayList<JLabel> lista_labels = new ArrayList<>();
    private ArrayList<BufferedImage> lista_imagenes = new ArrayList<>();
    private ArrayList<File> lista_ficheros = new ArrayList<>();
    
    public NegocioPrincipal(PresentacionPrincipal vista)
    {
        this.mipresentacion = vista;
    }
    
    public void abrirCarpeta()
    {
        JFileChooser selector = new JFileChooser();
        selector.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        // Cancelling the dialog leaves the previous folder and its thumbnails as they were.
        if (selector.showOpenDialog(mipresentacion) == JFileChooser.APPROVE_OPTION)
        {
            carpeta = selector.getSelectedFile();
            cargarImagenes();
        }
    }
    
    public void cargarImagenes()
    {
        if (carpeta == null)
            return;
        
        lista_labels.clear();
        lista_imagenes.clear();
        lista_ficheros.clear();
        mipresentacion.getPanelImagenes().removeAll();
        
        File ficheros[] = carpeta.listFiles();
        // Sorting by File's natural order, the path name, gives a name-ordered grid. For example,
        // ancha.png comes before p.png, and p.png before q.png.
        Arrays.sort(ficheros);
        
        for (File fichero : ficheros)
        {
            BufferedImage imagen;
            
            try
            {
                // ImageIO.read returns null for formats it has no reader for, such as a text file.
                // Null and IOException both lead to the file being skipped.
                imagen = ImageIO.read(fichero);
            }
            catch (IOException e)
            {
                imagen = null;
            }
            
            if (imagen == null)
                continue;
            
            int alto;
            int ancho;
            
            // Mismo escalado que los labels del ranking: el lado mayor pasa a 200 px.
            if (imagen.getHeight() > imagen.getWidth())
            {
                alto = 200;
                ancho = imagen.getWidth()*alto/imagen.getHeight();
            }
            else
            {
                // Wide or square images get width 200. For example, 40x30 gives alto 30*200/40 =
                // 150, and integer division truncates any fraction. A square image ends up at
                // 200x200.
                ancho = 200;
                alto = imagen.getHeight()*ancho/imagen.getWidth();
            }
            
            JLabel jlabel = new JLabel(new ImageIcon(imagen.getScaledInstance(ancho, alto, Image.SCALE_DEFAULT)));
            jlabel.setSize(200, 200);
            // Each new label starts unselected.
            jlabel.setFocusable(false);
            // El tooltip va antes del listener de selección: su listener queda en el índice 0 y el
            // de selección en el 1, que es el que quita ajustarParaRankingLabelsSeleccionados.
            jlabel.setToolTipText(fichero.getName() + " (" + imagen.getWidth() + "x" + imagen.getHeight() + ")");
            jlabel.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    JLabel label = (JLabel)e.getComponent();
                    
                    // The first click selects the label and gives it a red 5 px border. The next
                    // click clears the selection and sets a gray border.
                    if (label.isFocusable())
                    {
                        label.setFocusable(false);
                        label.setBorder(BorderFactory.createLineBorder(Color.gray));
                    }
                    else
                    {
                        label.setFocusable(true);
                        label.setBorder(BorderFactory.createLineBorder(Color.red, 5));
                    }
                }
            });
            
            // Image n goes to column n%5 and row n/5, with a 210 px pitch (a 200 px label plus a
            // 10 px gap). For example, n=7 lands at x=10+210*2=430 and y=10+210*1=220.
            jlabel.setLocation(10+210*(lista_labels.size()%5), 10+210*(lista_labels.size()/5));
            mipresentacion.getPanelImagenes().add(jlabel);
            
            lista_labels.add(jlabel);
            lista_imagenes.add(imagen);
            lista_ficheros.add(fichero);
        }
        
        // (n+4)/5 rounds the row count up, so 6 images give 2 rows and a height of 10+420=430. The
        // null-layout panel reports this size to the scroll pane. revalidate and repaint are
        // needed because the components changed after the panel was shown.
        mipresentacion.getPanelImagenes().setPreferredSize(new Dimension(10+210*5, 10+210*((lista_labels.size()+4)/5)));
        mipresentacion.getPanelImagenes().revalidate();
        mipresentacion.getPanelImagenes().repaint();
    }
    
    public void comparar()
    {
        ArrayList<ArrayList> array_seleccionadas = new ArrayList<>();
        
        for (int i = 0; i < 4; i++)
        {
            array_seleccionadas.add(new ArrayList<>());
        }
        
        // Orden que lee DatosRanking: labels, imágenes, metadatos y ficheros.
        for (int i = 0; i < lista_labels.size(); i++)
        {
            // Only focusable labels, meaning selected ones, are passed on, and their relative
            // order is kept.
            if (lista_labels.get(i).isFocusable())
            {
                array_seleccionadas.get(0).add(lista_labels.get(i));
                array_seleccionadas.get(1).add(lista_imagenes.get(i));
                // The metadata is the tooltip text, in the form "name (WxH)".
                array_seleccionadas.get(2).add(lista_labels.get(i).getToolTipText());
                array_seleccionadas.get(3).add(lista_ficheros.get(i));
            }
        }
        
        // The main window is hidden, not disposed, so Main.volver can show it again with the same
        // folder. The combo's selected string is passed on unchanged as the algorithm name.
        mipresentacion.setVisible(false);
        new PresentacionRanking(array_seleccionadas, (String)mipresentacion.getComboAlgoritmo().getSelectedItem());
    }
}
