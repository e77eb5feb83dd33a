package dradador;

import java.awt.Frame;

public class Main
{
    private static PresentacionPrincipal ventana_principal;
    
    public static void main(String[] args)
    {
        ventana_principal = new PresentacionPrincipal();
    }
    
    // Cierra la ventana de ranking y muestra la principal recargada desde la misma carpeta: sus
    // labels seleccionados pasaron al ranking y algunos ficheros pueden estar ya eliminados.
    public static void volver()
    {
        for (Frame ventana : Frame.getFrames())
        {
            if (ventana instanceof PresentacionRanking)
                ventana.dispose();
        }
        
        ventana_principal.getNegocio().cargarImagenes();
        ventana_principal.setVisible(true);
    }
}
