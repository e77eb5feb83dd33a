/*
 * Static helper that counts how many pixels of an image take each value from 0 to 255, for each
 * ARGB channel. It also adds a fifth row that sums the three colour channels.
 */
package dradador;

import java.awt.image.BufferedImage;

public class Utils
{
    // Fila 0: alfa, 1: rojo, 2: verde, 3: azul; fila 4: suma de las filas 1 a 3.
    public static int[][] getHistograma(BufferedImage imagen)
    {
        int histograma[][] = new int[5][256];
        
        for (int x = 0; x < imagen.getWidth(); x++)
        {
            for (int y = 0; y < imagen.getHeight(); y++)
            {
                // getRGB returns the pixel as a default sRGB ARGB int, whatever the image type.
                // The shifts then take one byte each: for example, 0x800a281e gives alpha 128, red
                // 10, green 40 and blue 30. An image without alpha puts every pixel in alpha bin
                // 255.
                int color = imagen.getRGB(x, y);
                
                histograma[0][(color >> 24) & 0xff]++;
                histograma[1][(color >> 16) & 0xff]++;
                histograma[2][(color >> 8) & 0xff]++;
                histograma[3][color & 0xff]++;
            }
        }
        
        for (int i = 0; i < 256; i++)
        {
            // Each bin of row 4 adds up three counts, so the row totals 3 × width × height.
            histograma[4][i] = histograma[1][i] + histograma[2][i] + histograma[3][i];
        }
        
        return histograma;
    }
}
