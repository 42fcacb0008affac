package vrts.vxcs.wizards.util;

import java.awt.image.RGBImageFilter;

/**
 * Grays the whole image, keeping alpha; the same light gray as HalfGrayFilter.
 */
class GrayFilter extends RGBImageFilter {

	private static final float GRAY_FACTOR = 0.4f;

	public GrayFilter() {
		// The result depends only on the colour, so an indexed image can be filtered through its
		// palette.
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb) {
		int a = (rgb >> 24) & 0xff;
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >>  8) & 0xff;
		int b = (rgb >>  0) & 0xff;

		// Averages with integer division, then lightens. White gives 765 / 3 * 0.4 + 76.8 = 178
		// and black gives 76, so every gray lies between 76 and 178.
		int gray = (int)((r + g + b) / 3 * GRAY_FACTOR + 0.3f * 256);

		return ((a << 24) | (gray << 16) | (gray << 8) | gray);
	}
}
