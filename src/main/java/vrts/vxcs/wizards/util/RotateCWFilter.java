/*
 * Rotates an image a quarter turn clockwise as it passes from its producer to its consumer.
 * Incoming pixels, from byte or int arrays, are converted to default RGB and buffered; nothing
 * reaches the consumer until imageComplete, which sends the rotated image one row at a time.
 * setDimensions must come first, since it allocates the buffer and gives the consumer the swapped
 * size.
 */
package vrts.vxcs.wizards.util;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

import vrts.vxcs.util.Bug;

class RotateCWFilter extends ImageFilter {

    static ColorModel defaultCM = ColorModel.getRGBdefault();

    /**
     * Indexed [x][y] in source coordinates and holding default-RGB values, so the source color
     * model is not needed again.
     */
    int pixels[][];

    int height;

    int width;

    public void setDimensions(int width, int height) {
        this.height = height;
        this.width = width;
        pixels = new int[width][height];
        consumer.setDimensions(height, width);
    }

    /**
     * The incoming model is ignored because buffered pixels are already converted to default RGB.
     */
    public void setColorModel(ColorModel model) {
        consumer.setColorModel(defaultCM);
    }

    public void setHints(int hintflags) {
        consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES
                | SINGLEPASS | SINGLEFRAME);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
            byte pix[], int off, int scansize) {
        setThePixels(x, y, w, h, model, pix, off, scansize);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
            int pix[], int off, int scansize) {
        setThePixels(x, y, w, h, model, pix, off, scansize);
    }

    private void setThePixels(int x, int y, int w, int h,
            ColorModel model, Object pix, int off, int scansize) {
        // Only blocks that start at offset 0 with tightly packed rows are handled; any other block
        // is reported and its pixels stay zero.
        if (off != 0 || scansize != w) {
            Bug
                    .fail("RotateCWFilter: bad assumption in algorithm");
        } else {
            boolean isbytes = (pix instanceof byte[]);
            // off advances in row-major order (y outer, x inner), the layout a scanline uses.
            for (int loopy = y; loopy < y + h; loopy++) {
                for (int loopx = x; loopx < x + w; loopx++) {
                    if (isbytes) {
                        pixels[loopx][loopy] = model
                                .getRGB(((byte[]) pix)[off++] & 0xff);
                    } else {
                        pixels[loopx][loopy] = model
                                .getRGB(((int[]) pix)[off++]);
                    }
                }
            }
        }
    }

    public void imageComplete(int status) {
        if (status == IMAGEERROR || status == IMAGEABORTED) {
            consumer.imageComplete(status);
        } else {
            int lineBuf[] = new int[this.height];
            for (int loopx = 0; loopx < width; loopx++) {
                for (int loopy = 0; loopy < height; loopy++) {
                    // Source column x becomes output row x, reversed: with a source height of 3,
                    // pixel (x, 0) lands at column 2 and pixel (x, 2) at column 0.
                    lineBuf[this.height - loopy - 1] = pixels[loopx][loopy];
                }
                consumer.setPixels(0, loopx, this.height, 1, defaultCM,
                        lineBuf, 0, this.height);
            }
            consumer.imageComplete(status);
        }
    }

}
