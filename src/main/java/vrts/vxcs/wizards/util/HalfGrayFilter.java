/*
 * Grays the lower-right triangle of an image and leaves the rest unchanged; setDimensions records
 * the width that filterRGB uses to find the diagonal.
 */
package vrts.vxcs.wizards.util;

import java.awt.image.RGBImageFilter;

class HalfGrayFilter extends RGBImageFilter {

    int w;
    int h;

    public void setDimensions(int width, int height) {
        w = width;
        h = height;
        super.setDimensions(width, height);
    }

    private static final float GRAY_FACTOR = 0.4f;

    public int filterRGB(int x, int y, int rgb) {

        if (x + y >= w) {
            int a = (rgb >> 24) & 0xff;
            int r = (rgb >> 16) & 0xff;
            int g = (rgb >>  8) & 0xff;
            int b = (rgb >>  0) & 0xff;

            // The integer channel average is scaled by 0.4 and shifted by 76.8, so the gray falls
            // in 76..178; white gives 102+76.8, which becomes 178.
            int gray = (int)((r + g + b) / 3 * GRAY_FACTOR + 0.3f * 256);

            return ((a << 24) | (gray << 16) | (gray << 8) | gray);
        } else {
            return rgb;
        }
    }
}
