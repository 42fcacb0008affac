/*
 * Recolors near-black, non-transparent pixels to pure red, leaving alpha and all other pixels
 * unchanged.
 */
package vrts.vxcs.wizards.util;

import java.awt.image.RGBImageFilter;

class RedFilter extends RGBImageFilter {

    public int filterRGB(int x, int y, int rgb) {
        int a = (rgb >> 24) & 0xff;
        if (a == 0) {
            return rgb;
        } else {
            int r = (rgb >> 16) & 0xff;
            int g = (rgb >> 8) & 0xff;
            int b = (rgb >> 0) & 0xff;
            // All three channels must be below 16; for example 0x800A0A0A becomes 0x80FF0000.
            if (r < 16 && g < 16 && b < 16) {
                r = 255;
                g = 0;
                b = 0;
            }
            return ((a << 24) | (r << 16) | (g << 8) | (b << 0));
        }
    }
}
