package vrts.vxcs.wizards.util;

import java.awt.image.RGBImageFilter;

class BrightenFilter extends RGBImageFilter {
    public int filterRGB(int x, int y, int rgb) {
	int alpha = (rgb >> 24) & 0xff;
	// Fully transparent pixels pass unchanged. Each colour channel gains 32, capped at 255, so 100
	// becomes 132 and 240 becomes 255.
	if (alpha == 0) return rgb;

	/* quick and dirty... doesn't work right on imgs with alpha
	 */
	int lite = 32;
	rgb = alpha<<24 |
	    (Math.min(255, ((rgb>>16)&0xff)+lite))<<16 |
	    (Math.min(255, ((rgb>> 8)&0xff)+lite))<< 8 |
	    (Math.min(255, ((rgb>> 0)&0xff)+lite))<< 0;
	return rgb;
    }
}
