/*
 * Checks getHistograma on a 2x1 ARGB image whose two pixels differ in alpha and green. The
 * expected result covers every bin of all four channel rows and of the colour-sum row.
 */
package dradador;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class UtilsTest
{
    @Test
    void histogramaCuentaCadaCanalYSumaLosColores()
    {
        BufferedImage imagen = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        // 0xff0a141e has alpha 255, red 10, green 20 and blue 30. The second pixel has alpha 128
        // and green 40.
        imagen.setRGB(0, 0, 0xff0a141e);
        imagen.setRGB(1, 0, 0x800a281e);

        int histograma[][] = Utils.getHistograma(imagen);

        int esperado[][] = new int[5][256];
        esperado[0][255] = 1;
        esperado[0][128] = 1;
        esperado[1][10] = 2;
        esperado[2][20] = 1;
        esperado[2][40] = 1;
        esperado[3][30] = 2;
        // Row 4 adds red, green and blue, so bin 10 counts both reds and bin 30 both blues.
        esperado[4][10] = 2;
        esperado[4][20] = 1;
        esperado[4][30] = 2;
        esperado[4][40] = 1;
        assertArrayEquals(esperado, histograma);
    }
}
