package vrts.vxcs.wizards.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.BufferedInputStream;
import java.io.InputStream;

import vrts.vxcs.util.Bug;

/**
 * ImageTools provides a public variety of image tools including transformations
 * (e.g. greying out, fading, highlighting, rotating), compositiing, and
 * instantiation (i.e. creating in-memory Images and loading images from the
 * classpath).
 * 
 * 
 * @see Image
 * @see MediaTracker
 */
public class ImageTools {
	/**
	 * Maximum wait per image in waitForLoad, in milliseconds.
	 */
	static final long LOAD_TIMEOUT = 15000; // 15 seconds

	static final int DEFAULT_HEIGHT = 16; // height of the empty image
	static final int DEFAULT_WIDTH = 16; // width of the empty image

	/**
	 * The default image in case something unexpected happens.
	 * 
	 * @see #DEFAULT_HEIGHT
	 * @see #DEFAULT_WIDTH
	 */
	public static Image emptyImage;

	/**
	 * The Frame by which all of the Image instances are created.
	 */
	static Frame frame;

	static {
		// The frame is packed so its peer exists; createImage on a Component returns null without
		// one. This block runs once, when the class is first used.
		frame = new Frame();
		frame.pack();
		emptyImage = newEmptyImage(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * Creates a new Image with the width and height values requested.
	 * 
	 * @param width
	 *            The requested width of the new Image.
	 * @param height
	 *            The requested height of the new Image.
	 * @return The Image if successful. Null otherwise.
	 */
	public static Image newEmptyImage(int width, int height) {
		// If the frame has no peer, createImage returns null.
		return waitForLoad(frame.createImage(width, height));
	}

	/**
	 * Creates a new Image with the width and height values requested.
	 * 
	 * @param size
	 *            The requested dimension of the new Image.
	 * @return The Image if successful. Null otherwise.
	 */
	public static Image newEmptyImage(Dimension size) {
		return newEmptyImage(size.width, size.height);
	}

	/**
	 * Creates a new Image from the two input Image sources using a
	 * CompositeFilter. A rectangle argument can be supplied to selectively
	 * composite sections.
	 * 
	 * @param fee
	 *            The destination Image of the composite operation.
	 * @param source
	 *            The source Image of the composite operation.
	 * @param x
	 *            The horizontal position to place the source in the destination.
	 * @param y
	 *            The vertical position to place the source in the destination.
	 * @param bounds
	 *            The rectangular area that will be used in the composite.
	 * @return The composited Image if successful. Null otherwise.
	 */
	public static Image composite(Image fee, Image source, int x, int y,
			Rectangle bounds) {

		return waitForLoad(frame.createImage(new FilteredImageSource(fee
				.getSource(), new CompositeFilter(source, x, y, bounds))));
	}

	/**
	 * Creates a new Image from the two Image sources at the x,y coordinates.
	 * 
	 * @param fee
	 *            The destination Image of the composite operation.
	 * @param source
	 *            The source Image of the composite operation.
	 * @param x
	 *            The horizontal position of the source in the destination.
	 * @param y
	 *            The vertical position of the source in the destination.
	 * @return The composited Image if successful. Null otherwise.
	 */
	public static Image composite(Image fee, Image source, int x, int y) {
		return composite(fee, source, x, y, null);
	}

	/**
	 * Creates a new Image from the two Image sources at the origin.
	 * 
	 * @param fee
	 *            The destination Image of the composite operation.
	 * @param source
	 *            The source Image of the composite operation.
	 * @return The composited Image if successful. Null otherwise.
	 */
	public static Image composite(Image fee, Image source) {
		return composite(fee, source, 0, 0);
	}

	/**
	 * Create a grayed-out Image from the Image source requested.
	 * 
	 * @param source
	 *            The Image requesting to be grayed out.
	 * @return The gray-out Image is successful. Null otherwise.
	 */
	public static Image grayOut(Image source) {
		return waitForLoad(frame.createImage(new FilteredImageSource(source
				.getSource(), new GrayFilter())));
	}

	public static Image halfGrayOut(Image source) {
		return waitForLoad(frame.createImage(new FilteredImageSource(source
				.getSource(), new HalfGrayFilter())));
	}

	/**
	 * Create a faded Image from the Image source requested.
	 * 
	 * @param source
	 *            The Image requesting to be faded.
	 * @return The faded Image is successful. Null otherwise.
	 */
	public static Image fade(Image source) {
		return waitForLoad(frame.createImage(new FilteredImageSource(source
				.getSource(), new TransparentFilter())));
	}

	/**
	 * Create a highlighted Image from the Image source requested.
	 * 
	 * @param source
	 *            The Image requesting to be in highlight.
	 * @return The highlighted Image is successful. Null otherwise.
	 */
	public static Image highlight(Image source) {
		return waitForLoad(frame.createImage(new FilteredImageSource(source
				.getSource(), new HighlightFilter())));
	}

	/**
	 * Create a brightened Image from the Image source requested.
	 * 
	 * @param source
	 *            The Image requesting to be brightened.
	 * @return The brightened Image is successful. Null otherwise.
	 */
	public static Image brighten(Image source) {
		return waitForLoad(frame.createImage(new FilteredImageSource(source
				.getSource(), new BrightenFilter())));
	}

	/**
	 * Create a reddened Image from the Image source requested.
	 * 
	 * @param source
	 *            The Image requesting to be reddened.
	 * @return The reddened Image is successful. Null otherwise.
	 */
	public static Image redden(Image source) {
		return waitForLoad(frame.createImage(new FilteredImageSource(source
				.getSource(), new RedFilter())));
	}

	/**
	 * Create a hue-rotated Image from the Image source requested.
	 * 
	 * @param source
	 *            The Image requesting its hue to be rotated.
	 * @return The hue-rotated Image is successful. Null otherwise.
	 */
	public static Image rotateHue(Image source) {
		return waitForLoad(frame.createImage(new FilteredImageSource(source
				.getSource(), new HueRotateFilter())));
	}

	/**
	 * Create a clockwise-rotated Image from the Image source requested.
	 * 
	 * @param source
	 *            The Image requesting to be rotated.
	 * @return The rotated Image is successful. Null otherwise.
	 */
	public static Image rotateCW(Image source) {
		return waitForLoad(frame.createImage(new FilteredImageSource(source
				.getSource(), new RotateCWFilter())));
	}

	/**
	 * Blocks until the Image has finished loading or until the timeout has
	 * expired.
	 * 
	 * @param target
	 *            Image load that will be waited for.
	 * @see #LOAD_TIMEOUT
	 */
	public static Image waitForLoad(Image target) {
		MediaTracker tracker = new MediaTracker(frame);
		// A fresh tracker with ID 0 per call, so waits do not interfere with each other.
		tracker.addImage(target, 0); // one MediaTracker per picture
		try {
			// A timeout does not throw. A partly loaded image is returned as if complete, and only
			// an interruption reaches the catch and returns null.
			tracker.waitForAll(LOAD_TIMEOUT);
			// Thread is blocked until image is loaded, or timeout reached;
			// the image is returned either way.
			return target;
		} catch (Exception e) {
			Bug.fail("ImageTools.waitForLoad: " + e);
		}
		return (null);
	}

	/**
	 * Load a file from the JAR.
	 */
	static public Image loadFromJAR(String name) {
		// This uses a different directory from IconTable's default base.
		String base = "vrts/vxcs/gui/images/"; // resource names always use forward slashes
		String img = base + name;
		InputStream gifStream = null;
		// This is a 128 KB cap. Files longer than that are truncated.
		int defBufferSize = 128 * 1024;
		
		Image iconImage = null;
		gifStream = ClassLoader.getSystemResourceAsStream(img);
		if (gifStream != null) {
			try {
				gifStream = new BufferedInputStream(gifStream);
				byte[] buffer = new byte[defBufferSize];
				int len = 0;
				int n;
				while (len < buffer.length
						&& (n = gifStream.read(buffer, len, buffer.length
								- len)) != -1)
					len += n;
				iconImage = Toolkit.getDefaultToolkit().createImage(buffer);
				iconImage = ImageTools.waitForLoad(iconImage);
			} catch (Exception e) {
				Bug.fail("IconTable.findImage: getting image: " + e);
			}
		}
		return iconImage;
	}
}
