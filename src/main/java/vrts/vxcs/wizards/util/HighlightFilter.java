/*
 * Recolors near-black pixels to yellow and keeps their alpha; fully transparent pixels pass
 * through untouched.
 */
package vrts.vxcs.wizards.util;

import java.awt.image.RGBImageFilter;

class HighlightFilter extends RGBImageFilter {

    public int filterRGB(int x, int y, int rgb) {
        int a = (rgb >> 24) & 0xff;
        if (a == 0)
            return rgb;
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >>  8) & 0xff;
        int b = (rgb >>  0) & 0xff;
        // Every channel must be below 16, so (20,0,0) stays unchanged.
        if (r < 16 && g < 16 && b < 16) {
            r = 255;
            g = 255;
            b = 0;
        }
        return ((a << 24) | (r << 16) | (g << 8) | b);
    }
}
