package vrts.vxcs.wizards.util;

import java.awt.image.RGBImageFilter;

/**
 * An image filter for applying transparency to icons
 */

class TransparentFilter extends RGBImageFilter {
	private static final float FACTOR = 0.5f;

	/**
	 * Halves only the alpha byte and keeps the RGB bytes, e.g. alpha 0xff becomes 0x7f.
	 */
	public int filterRGB(int x, int y, int rgb) {
		return (((int)(((rgb >> 24) & 0xff)*FACTOR))<<24) | (rgb & 0xffffff);
	}
}
