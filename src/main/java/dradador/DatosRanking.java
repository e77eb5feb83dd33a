/*
 * Holds the images chosen in the main window for one ranking, together with the algorithm name.
 * Four parallel lists (labels, images, metadata text and files) are read by index from the list
 * the caller built. Two lists of rows start empty and grow through the add methods, so a row's
 * index follows the order of the add calls. The getters hand out the lists themselves, so changes
 * made through them are seen by every holder.
 */
package dradador;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JLabel;

public class DatosRanking
{
    private String algoritmo_calculo_ranking;
    
    /**
     * When built by NegocioPrincipal.comparar, these four lists have the same length, and the same
     * index refers to the same image in each one.
     */
    private ArrayList<JLabel> lista_labels_seleccionados;
    private ArrayList<BufferedImage> lista_seleccionadas_rgb;
    private ArrayList<String> lista_metadatos_seleccionados;
    private ArrayList<File> lista_ficheros_seleccionados;
    
    // Una fila por imagen seleccionada: sus labels de ranking y, en paralelo, sus ficheros.
    private ArrayList<ArrayList> array_listas_labels_ranking = new ArrayList<>();
    private ArrayList<ArrayList> array_listas_ficheros_ranking = new ArrayList<>();
    
    /**
     * Expects at least four lists at positions 0 to 3, in the order labels, images, metadata
     * strings and files. The lists are kept by reference, not copied. The raw types are not
     * checked here, so a list with the wrong element type only fails with a ClassCastException
     * when one of its elements is read.
     */
    public DatosRanking(ArrayList<ArrayList> array_seleccionadas, String algoritmo)
    {
        this.lista_labels_seleccionados = array_seleccionadas.get(0);
        this.lista_seleccionadas_rgb = array_seleccionadas.get(1);
        this.lista_metadatos_seleccionados = array_seleccionadas.get(2);
        this.lista_ficheros_seleccionados = array_seleccionadas.get(3);
        this.algoritmo_calculo_ranking = algoritmo;
    }

    public String getAlgoritmoCalculoRanking()
    {
        return algoritmo_calculo_ranking;
    }

    public ArrayList<JLabel> getListaLabelsSeleccionados()
    {
        return lista_labels_seleccionados;
    }

    /**
     * Any index outside 0 to size-1 throws IndexOutOfBoundsException, and so do the other indexed
     * getters.
     */
    public JLabel getLabelListaSeleccionados(int i)
    {
        return lista_labels_seleccionados.get(i);
    }

    public ArrayList<BufferedImage> getListaSeleccionadasRGB()
    {
        return lista_seleccionadas_rgb;
    }

    public BufferedImage getImagenListaSeleccionadasRGB(int i)
    {
        return lista_seleccionadas_rgb.get(i);
    }

    public String getMetadatosListaSeleccionados(int i)
    {
        return lista_metadatos_seleccionados.get(i);
    }

    public File getFicheroListaSeleccionados(int i)
    {
        return lista_ficheros_seleccionados.get(i);
    }

    /**
     * Appends without checking the element type. The new row goes at index size-1, so rows line up
     * with selected images only if the caller adds them in that same order.
     */
    public void addArrayListasLabelsRanking(ArrayList lista)
    {
        array_listas_labels_ranking.add(lista);
    }

    public void addArrayListasFicherosRanking(ArrayList lista)
    {
        array_listas_ficheros_ranking.add(lista);
    }

    public ArrayList<ArrayList> getArrayListasLabelsRanking()
    {
        return array_listas_labels_ranking;
    }

    public ArrayList getListaArrayListasLabelsRanking(int i)
    {
        return array_listas_labels_ranking.get(i);
    }

    public ArrayList<ArrayList> getArrayListasFicherosRanking()
    {
        return array_listas_ficheros_ranking;
    }

    public ArrayList getListaArrayListasFicherosRanking(int i)
    {
        return array_listas_ficheros_ranking.get(i);
    }
}
