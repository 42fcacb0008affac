/*
 * Image filter that blends a source image over the pixels it filters, with the source's top-left
 * corner placed at an offset and drawing optionally limited to a clip rectangle. The constructor
 * grabs all source pixels synchronously as default RGB ints and reports failure through Bug.test.
 * filterRGB then blends each covered pixel by the source alpha.
 */
package vrts.vxcs.wizards.util;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

import vrts.vxcs.util.Bug;

class CompositeFilter extends RGBImageFilter implements ImageObserver {
    int pix[];
    int w, h, offsetX, offsetY;
    Rectangle clip;

    public CompositeFilter(Image img, int x, int y, Rectangle clip) {
	offsetX = x;
	offsetY = y;
	this.clip = clip; // may be null.
	// Width and height of -1 request the whole image, and true forces the default RGB int layout.
	PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, true);
	try {
	    if (! pg.grabPixels()) {
		Bug.test("CompositeFilter: image fetch aborted or errored");
	    }
	} catch (InterruptedException e) {
	    Bug.test("CompositeFilter: interrupted waiting for pixels");
	}
	Object pix = pg.getPixels();
	if (pix instanceof int [])
	    this.pix = (int [])pix;
	else
	    Bug.test("CompositeFilter: gotta be bytes. bummer.");
	w = pg.getWidth();
	h = pg.getHeight();
    }
    public CompositeFilter(Image img, int x, int y) {
	this(img, x, y, (Rectangle)null);
    }
    public CompositeFilter(Image src) {
	this(src, 0, 0);
    }
    public int filterRGB(int x, int y, int dest) {
	// Pixels outside the placed source, or outside the clip below, are returned unchanged.
	if (x < offsetX || x >= offsetX + w ||
	    y < offsetY || y > offsetY + h) {
	    return dest;
	}
	if (null != clip) {
	    if (	x < clip.x || x >= clip.x + clip.width ||
		    y < clip.y || y >= clip.y + clip.height) {
		return dest;
	    }
	}
	// Row-major index into the grabbed pixels. For example, w=10 with offset (5,5) maps pixel
	// (7,8) to 10*3+2 = 32.
	int index = w * (y - offsetY) + (x - offsetX);
	if (index < 0 || index >= pix.length) {
	    return dest;
	}
	int src = pix[index];

	int sa = (src>>24) & 0xff;
	int sr = (src>>16) & 0xff;
	int sg = (src>> 8) & 0xff;
	int sb = (src>> 0) & 0xff;

	int da = (dest>>24) & 0xff;
	int dr = (dest>>16) & 0xff;
	int dg = (dest>> 8) & 0xff;
	int db = (dest>> 0) & 0xff;

	// Alpha adds and caps at 255, and colour is a linear blend. For example, sa=128 gives 200 over
	// 0 as (int)(200*127/255) = 99.
	int a = Math.min(255, sa + da);
	float src_alpha = sa / 255.f;
	int r = Math.min(255, (int)(dr * (1.f - src_alpha)) + (int)(sr * src_alpha));
	int g = Math.min(255, (int)(dg * (1.f - src_alpha)) + (int)(sg * src_alpha));
	int b = Math.min(255, (int)(db * (1.f - src_alpha)) + (int)(sb * src_alpha));

	int out = /* alpha */		   a<<24 |
		  /* red */		   r<<16 |
		  /* green */		   g<< 8 |
		  /* blue */		   b<< 0;
	return out;
    }
    public boolean imageUpdate(Image img, int flags,
	    int x, int y,
	    int width, int height) {
	Bug.test("compositeFilter: imageUpdate called");
	return false; // we're done
    }
}
