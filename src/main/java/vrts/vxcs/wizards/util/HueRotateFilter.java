package vrts.vxcs.wizards.util;

import java.awt.image.RGBImageFilter;

/** DESCRIPTION: Rotates the color channels: blue moves to red,
 *               red to green and green to blue.
 */
class HueRotateFilter extends RGBImageFilter {

    public int filterRGB(int x, int y, int rgb) {
        int a = (rgb >> 24) & 0xff;
        // Fully transparent pixels are returned unchanged, whatever their colour bits.
        if (a == 0)
            return rgb;
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >>  8) & 0xff;
        int b = (rgb >>  0) & 0xff;

        return ((a << 24) | (b << 16) | (r << 8) | g);
    }
}
