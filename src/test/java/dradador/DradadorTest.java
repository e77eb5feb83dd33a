/*
 * Tests the application end to end. It is started through Main and driven like a user, with clicks
 * dispatched to labels, button presses and answers typed into JOptionPane dialogs. The checks
 * cover tooltips, borders, label positions and files on disk. Each test rebuilds a folder of four
 * grey 10x10 PNGs and opens it through the real JFileChooser. Presses that open modal dialogs are
 * queued with invokeLater, and the dialog is then found by polling and answered. Other steps wait
 * for the event dispatch thread to run its queue. After each test, every window is disposed so the
 * next one starts with nothing showing.
 */
package dradador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// Las pruebas se ejecutan con target/ como directorio de trabajo (ver pom.xml).
class DradadorTest
{
    /**
     * These are the tooltips of the three images that seleccionar clicks. Labels are identified by
     * tooltip throughout.
     */
    private static final String P = "p.png (10x10)", Q = "q.png (10x10)", R = "r.png (10x10)";

    @AfterEach
    void cerrarVentanas() throws Exception
    {
        // Disposing on the event thread hides every window, so ventana and esperar in the next
        // test cannot find one left over from this test.
        SwingUtilities.invokeAndWait(() ->
        {
            for (Window ventana : Window.getWindows())
                ventana.dispose();
        });
    }

    @Test
    void inicioMuestraVentanaPrincipalConLosTresAlgoritmos() throws Exception
    {
        Main.main(new String[0]);

        PresentacionPrincipal principal = ventana(PresentacionPrincipal.class);
        assertEquals(3, principal.getComboAlgoritmo().getItemCount());
        assertEquals("Resta Histogramas", principal.getComboAlgoritmo().getItemAt(0));
        assertEquals("Resta Histogramas Umbral 20", principal.getComboAlgoritmo().getItemAt(1));
        assertEquals("Resta Histogramas Umbral 50", principal.getComboAlgoritmo().getItemAt(2));
    }

    @Test
    void abrirCarpetaMuestraSoloImagenesEscaladas() throws Exception
    {
        File carpeta = carpeta("abrir");
        // The 40x30 image must be scaled to 200x150, and its name sorts before p.png. nota.txt
        // must not appear, because ImageIO cannot read it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(carpeta, "ancha.png"));
        Files.writeString(new File(carpeta, "nota.txt").toPath(), "no es una imagen");

        List<JLabel> labels = buscar(abrir(carpeta).getPanelImagenes(), JLabel.class);

        assertEquals(List.of("ancha.png (40x30)", P, Q, R, "s.png (10x10)"), tooltips(labels));
        assertEquals(200, labels.get(0).getIcon().getIconWidth());
        assertEquals(150, labels.get(0).getIcon().getIconHeight());
    }

    @Test
    void clicSeleccionaYSegundoClicDeseleccionaEnPrincipal() throws Exception
    {
        JLabel label = buscar(abrir(carpeta("seleccion")).getPanelImagenes(), JLabel.class).get(0);

        // The first click must select the label with a red 5 px border, and the second must clear
        // it back to gray.
        clic(label);
        assertTrue(label.isFocusable());
        assertEquals(Color.red, ((LineBorder)label.getBorder()).getLineColor());
        assertEquals(5, ((LineBorder)label.getBorder()).getThickness());

        clic(label);
        assertFalse(label.isFocusable());
        assertEquals(Color.gray, ((LineBorder)label.getBorder()).getLineColor());
    }

    @ParameterizedTest
    @CsvSource({"Resta Histogramas, r.png (10x10)",
                "Resta Histogramas Umbral 20, q.png (10x10)",
                "Resta Histogramas Umbral 50, q.png (10x10)"})
    void rankingDeLasSeleccionadasConElLimite(String algoritmo, String mas_parecida) throws Exception
    {
        // q solo difiere de p en los bins 10 y 250, que los umbrales 20 y 50 ignoran.
        PresentacionRanking ranking = comparar(abrir(carpeta("ranking")), algoritmo, "1");

        // The left panel must list the selected images in grid order.
        assertEquals(List.of(P, Q, R), tooltips(buscar(ranking.getPanelSeleccionados(), JLabel.class)));
        // With limit 1, each row must hold the single image closest to p, q or r respectively.
        // Under plain subtraction, p differs from r by 5 pixels at each of two levels, and from q
        // by 10 pixels at each of two levels.
        assertEquals(List.of(List.of(mas_parecida), List.of(P), List.of(P)), filas(ranking));
    }

    @Test
    void copiaIdenticaApareceUnaVezYNoLaPropiaImagen() throws Exception
    {
        File carpeta = carpeta("empates");
        // p2 is a byte-for-byte copy of p. Because p2.png sorts between p.png and q.png, four
        // images are selected.
        Files.copy(new File(carpeta, "p.png").toPath(), new File(carpeta, "p2.png").toPath());
        String P2 = "p2.png (10x10)";

        PresentacionRanking ranking = comparar(abrir(carpeta), "Resta Histogramas", "2");

        // With limit 2, each row must leave out its own image and list the identical copy only
        // once.
        assertEquals(List.of(List.of(P2, R), List.of(P, R), List.of(P, P2), List.of(P, P2)), filas(ranking));
    }

    @Test
    void limiteConLetrasSeVuelveAPedirYCancelarVuelveALaPrincipal() throws Exception
    {
        PresentacionPrincipal principal = abrir(carpeta("cancelar"));
        seleccionar(principal);
        pulsar(principal, "Comparar");

        // Letters must bring up an error message, then the question again. Zero must bring the
        // question back with no error. Cancel must lead to a cancellation notice, with no ranking
        // window and all four thumbnails back in the main window.
        String pregunta = responder(0, "abc");
        assertTrue(responder(0, null).startsWith("No ha introducido el número correctamente."));
        assertEquals(pregunta, responder(0, "0"));
        assertEquals(pregunta, responder(1, null));
        assertEquals("Operación de comparación cancelada.", responder(0, null));

        assertNull(ventana(PresentacionRanking.class));
        assertEquals(4, buscar(ventana(PresentacionPrincipal.class).getPanelImagenes(), JLabel.class).size());
    }

    @Test
    void clicSeleccionaTodasLasCopiasYSegundoClicLasDeselecciona() throws Exception
    {
        // With limit 2 there are six ranked labels. Indices 1 and 5 both show q, so one click must
        // select every q label and a click on the other q label must clear them all.
        PresentacionRanking ranking = comparar(abrir(carpeta("ranking_seleccion")), "Resta Histogramas", "2");
        List<JLabel> labels = labelsRanking(ranking);

        clic(labels.get(1));
        for (JLabel label : labels)
        {
            assertEquals(label.getToolTipText().equals(Q), label.isFocusable());
        }
        assertEquals(Color.red, ((LineBorder)labels.get(5).getBorder()).getLineColor());

        clic(labels.get(5));
        for (JLabel label : labels)
        {
            assertFalse(label.isFocusable());
        }
    }

    @Test
    void eliminarMueveLasSeleccionadasTrasConfirmar() throws Exception
    {
        File carpeta = carpeta("eliminar");
        // The path is relative to the working directory. This removes any q.png left by an earlier
        // run, so the later assertion shows that this run moved the file.
        new File("Imagenes_Eliminadas", "q.png").delete();
        PresentacionRanking ranking = comparar(abrir(carpeta), "Resta Histogramas", "2");
        List<JLabel> labels = labelsRanking(ranking);

        pulsar(ranking, "Eliminar seleccionadas");
        // Pressing delete with nothing selected must only show a notice.
        assertEquals("No se ha seleccionado ninguna imagen para eliminar.", responder(0, null));

        clic(labels.get(1));
        pulsar(ranking, "Eliminar seleccionadas");
        // Answering No at index 1 must leave the file in place.
        responder(1, null);
        assertTrue(new File(carpeta, "q.png").exists());

        pulsar(ranking, "Eliminar seleccionadas");
        responder(0, null);
        // Waits until the events queued after the Yes answer have been handled, and only then
        // checks the files and the icon.
        esperarEdt();
        assertFalse(new File(carpeta, "q.png").exists());
        assertTrue(new File("Imagenes_Eliminadas", "q.png").exists());
        // ImageIcon takes its description from the URL it was loaded from. This lets the test
        // check that the q label now shows the deleted-image resource.
        assertTrue(((ImageIcon)labels.get(5).getIcon()).getDescription().endsWith("/dradador/Imagen-Eliminada.png"));

        // After the deletion, a click on one q label must no longer reach the other q label.
        clic(labels.get(5));
        assertFalse(labels.get(1).isFocusable());
    }

    @Test
    void informacionExplicaEliminarYVolver() throws Exception
    {
        PresentacionRanking ranking = comparar(abrir(carpeta("info")), "Resta Histogramas", "1");

        pulsar(ranking, "Información");

        String texto = responder(0, null);
        assertTrue(texto.contains("\"Imagenes_Eliminadas\""));
        assertTrue(texto.contains("[Volver]"));
    }

    @Test
    void volverCierraElRankingYRecargaLaPrincipal() throws Exception
    {
        PresentacionRanking ranking = comparar(abrir(carpeta("volver")), "Resta Histogramas", "1");

        // Volver must close the ranking window and rebuild the main window, so its labels start
        // unselected again.
        pulsar(ranking, "Volver");

        assertNull(ventana(PresentacionRanking.class));
        List<JLabel> labels = buscar(ventana(PresentacionPrincipal.class).getPanelImagenes(), JLabel.class);
        assertEquals(4, labels.size());
        assertFalse(labels.get(0).isFocusable());
    }

    // p, q y r, parecidas entre sí, y s, distinta, que ninguna prueba selecciona.
    private static File carpeta(String nombre) throws Exception
    {
        // The folder is emptied before new images are written, so files added by earlier tests,
        // such as p2.png, cannot leak into this one. mkdirs runs first, so listFiles is given an
        // existing directory.
        File carpeta = new File("pruebas", nombre).getAbsoluteFile();
        carpeta.mkdirs();
        for (File fichero : carpeta.listFiles())
            fichero.delete();
        // p has 90 pixels at level 100 and 10 at level 10. q has 10 at level 250. r has 85 at
        // level 100 and 15 at level 10. s has all 100 pixels at level 180.
        imagen(carpeta, "p.png", 90, 10);
        imagen(carpeta, "q.png", 90, 250);
        imagen(carpeta, "r.png", 85, 10);
        imagen(carpeta, "s.png", 0, 180);
        return carpeta;
    }

    // 10x10 grises: los primeros pixeles_100 de nivel 100 y el resto de nivel resto.
    private static void imagen(File carpeta, String nombre, int pixeles_100, int resto) throws Exception
    {
        BufferedImage imagen = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 100; i++)
        {
            int gris = i < pixeles_100 ? 100 : resto;
            // i walks row by row, with x = i%10 and y = i/10. So 90 pixels of level 100 fill the
            // first nine rows.
            imagen.setRGB(i % 10, i / 10, new Color(gris, gris, gris).getRGB());
        }
        ImageIO.write(imagen, "png", new File(carpeta, nombre));
    }

    private static PresentacionPrincipal abrir(File carpeta) throws Exception
    {
        Main.main(new String[0]);
        PresentacionPrincipal principal = ventana(PresentacionPrincipal.class);
        // The press is queued, then the chooser is found by polling and approved on the event
        // thread. The final wait lets cargarImagenes finish before the window is returned.
        pulsar(principal, "Abrir carpeta");
        JFileChooser selector = esperar(JFileChooser.class);
        SwingUtilities.invokeAndWait(() ->
        {
            selector.setSelectedFile(carpeta);
            selector.approveSelection();
        });
        esperarEdt();
        return principal;
    }

    // Selecciona p, q y r.
    private static void seleccionar(PresentacionPrincipal principal) throws Exception
    {
        for (JLabel label : buscar(principal.getPanelImagenes(), JLabel.class))
        {
            // Every image except s is clicked, in grid order.
            if (!label.getToolTipText().startsWith("s.png"))
                clic(label);
        }
    }

    private static PresentacionRanking comparar(PresentacionPrincipal principal, String algoritmo, String limite) throws Exception
    {
        seleccionar(principal);
        // The algorithm is set on the event thread before Comparar is pressed. The limit is then
        // typed into the first dialog and the next dialog is accepted, before the ranking window
        // is looked up.
        SwingUtilities.invokeAndWait(() -> principal.getComboAlgoritmo().setSelectedItem(algoritmo));
        pulsar(principal, "Comparar");
        responder(0, limite);
        responder(0, null);
        return ventana(PresentacionRanking.class);
    }

    private static List<JLabel> labelsRanking(PresentacionRanking ranking)
    {
        List<JLabel> labels = new ArrayList<>();
        for (JLabel label : buscar(ranking.getPanelRanking(), JLabel.class))
        {
            // Only labels with an icon count, so text labels in the panel are skipped.
            if (label.getIcon() != null)
                labels.add(label);
        }
        return labels;
    }

    private static List<List<String>> filas(PresentacionRanking ranking)
    {
        List<List<String>> filas = new ArrayList<>();
        for (JLabel label : labelsRanking(ranking))
        {
            // Treats rows as starting at y 50 and spaced 250 px apart. For example, a label at y
            // 300 maps to row (300-50)/250 = 1.
            int fila = (label.getY() - 50) / 250;
            // Adds empty rows up to the needed index, so row fila exists before the label is added
            // to it.
            while (filas.size() <= fila)
                filas.add(new ArrayList<>());
            filas.get(fila).add(label.getToolTipText());
        }
        return filas;
    }

    private static List<String> tooltips(List<JLabel> labels)
    {
        List<String> tooltips = new ArrayList<>();
        for (JLabel label : labels)
        {
            if (label.getIcon() != null)
                tooltips.add(label.getToolTipText());
        }
        return tooltips;
    }

    private static void clic(JLabel label) throws Exception
    {
        // Builds a single MOUSE_CLICKED event at (5,5) and dispatches it on the event thread, so
        // the label's click listeners run as if the user had clicked.
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    }

    // Sin esperar: el botón puede abrir un diálogo modal que la prueba contesta después.
    private static void pulsar(Container ventana, String texto)
    {
        for (JButton boton : buscar(ventana, JButton.class))
        {
            // Every button with this text is pressed, not only the first one found.
            if (boton.getText().equals(texto))
                SwingUtilities.invokeLater(boton::doClick);
        }
    }

    // Contesta el JOptionPane que se muestre: escribe texto, si lo hay, y pulsa el botón de índice
    // boton (0 Aceptar o Sí, 1 Cancelar o No). Devuelve su mensaje.
    private static String responder(int boton, String texto) throws Exception
    {
        JOptionPane panel = esperar(JOptionPane.class);
        SwingUtilities.invokeAndWait(() ->
        {
            if (texto != null)
                buscar(panel, JTextField.class).get(0).setText(texto);
            buscar(panel, JButton.class).get(boton).doClick();
        });
        return panel.getMessage().toString();
    }

    private static <T extends Component> T esperar(Class<T> tipo) throws Exception
    {
        // Polls up to 200 times at 50 ms intervals, about 10 s in total, before failing.
        for (int i = 0; i < 200; i++)
        {
            for (Window ventana : Window.getWindows())
            {
                // Only JDialogs that are showing are searched, so a dialog that has already closed
                // is never picked.
                if (ventana instanceof JDialog && ventana.isShowing() && !buscar(ventana, tipo).isEmpty())
                    return buscar(ventana, tipo).get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No se mostró ningún diálogo con " + tipo.getSimpleName());
    }

    private static <T extends Frame> T ventana(Class<T> tipo) throws Exception
    {
        // Clears the event queue first, so windows created by pending events are found. Returns
        // null when no matching frame is showing, which tests use to assert that a window has
        // closed.
        esperarEdt();
        for (Frame ventana : Frame.getFrames())
        {
            if (tipo.isInstance(ventana) && ventana.isShowing())
                return tipo.cast(ventana);
        }
        return null;
    }

    private static void esperarEdt() throws Exception
    {
        // The empty task returns only once every event queued before it has run.
        SwingUtilities.invokeAndWait(() -> {});
    }

    private static <T> List<T> buscar(Container contenedor, Class<T> tipo)
    {
        List<T> encontrados = new ArrayList<>();
        for (Component componente : contenedor.getComponents())
        {
            if (tipo.isInstance(componente))
                encontrados.add(tipo.cast(componente));
            if (componente instanceof Container)
                encontrados.addAll(buscar((Container)componente, tipo));
        }
        return encontrados;
    }
}
