package vrts.vxcs.wizards.util;

import java.applet.Applet;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import vrts.vxcs.util.Bug;

/**
 * IconTable is a singleton container responsible for managing image
 * resources.
 * <P>
 * The IconTable contains a hashtable of loaded icons keyed by name; icons
 * created with flags are stored under the name with the flag string
 * appended. Images are loaded from the classpath relative to the icon base,
 * or, for applets, through the applet relative to a base URL.
 * 
 * 
 * @see Image
 * @see IconFlags
 */
public class IconTable {
	/**
	 * Classpath-relative directory used when not in applet mode.
	 */
	static final String DEF_ICON_BASE = "vrts/vxcs/wizards/images";
	static final int DEF_BUFFER_SIZE = 32768;

	/**
	 * Created lazily by getIconTable without synchronization.
	 */
	private static IconTable iconTable; // the one of icon tables in the system

	private Hashtable ht;
	private String iconBase;
	private URL urlBase;
	private Applet applet;
	private boolean inApplet;

	/**
	 * Creates an instance of the IconTable.
	 */

	public IconTable() throws Exception {
		// The public constructor always throws; the private constructor is the only one that
		// builds a table.
		throw new Exception(
				"don't instantiate IconTable directly, call getIconTable()");
	}

	/**
	 * The boolean argument only separates this constructor from the public one and is not used.
	 */
	private IconTable(boolean x) {
		ht = new Hashtable();
		iconBase = DEF_ICON_BASE;
		inApplet = false;
	
	}

	public static IconTable getIconTable() {
		if (iconTable == null) {
			iconTable = new IconTable(true);
		}
		return iconTable;
	}

	// Adds an icon under its name with the flag string appended
	public boolean addIcon(String name, IconFlags flags, Image img) {
		return addIcon(name + flags.hashString(), img);
	}

	/**
	 * Adds an Image to the IconTable under the given key.
	 * 
	 * @param key
	 *            The key under which the icon is to be stored.
	 * @param img
	 *            The image device of the icon to be added.
	 * @return A boolean representing whether or not the icon was successfully
	 *         added to the table
	 */
	public boolean addIcon(String key, Image img) {

		if (key == null || img == null) {
			if (Bug.DEBUGTEST)
				Bug.test("IconTable(addIcon):: either key(" + key
						+ ") or img(" + img + ") is null.");
			return false;
		}
		ht.put(key, img);

		return true;
	}

	/**
	 * Loads the image from the given file and adds it to the table. If the
	 * file cannot be loaded the empty image is stored instead.
	 * 
	 * @param key
	 *            The key under which the icon is to be stored.
	 * @param fileName
	 *            The file path in which the image is located.
	 * 
	 */
	public boolean addIcon(String key, String fileName) {
		Image img = null;

		if (fileName == null) {
			if (Bug.DEBUGTEST)
				Bug.test("IconTable(addIcon):: fileName is null,  icon not "
						+ "added to hash table");
			return false;
		}
		if (key == null) {
			if (Bug.DEBUGTEST)
				Bug.test("IconTable(addIcon)::  key is null,  icon not added"
						+ " to hash table");
			return false;
		}

		if (inApplet) {
			if (applet == null) {
				if (Bug.DEBUGTEST)
					Bug.test("IconTable(addIcon):: applet is null.  Cannot"
							+ " create Icon");
				return false;
			}

			// In applet mode the path is "images/" + fileName relative to urlBase, and iconBase is
			// not used.
			img = applet.getImage(urlBase, "images/" + fileName);
		} else {
			img = findImage(fileName);
		}
		if (img == null) {
			// A failed load is stored as the shared 16x16 empty image. Because of this, the null
			// branch below is not reached unless emptyImage is null.
			img = ImageTools.emptyImage;
		}

		if (img != null) {

			addIcon(key, img);
			return true;

		}
		return false;

	}

	/**
	 * Retrieves or creates an icon from the table knowing exactly what flags to
	 * apply
	 * 
	 * The method first tries to find a variant of the icon with the flag string
	 * appended to its hash. If that fails then the root image is extracted and
	 * the operation is performed again.
	 * 
	 * This assumes that "NONE" flags have not been logged to the table.
	 * 
	 * @param key
	 *            The key under which the icon is stored.
	 * @param flags
	 *            The flags to apply.
	 */
	public Image getIcon(String key, IconFlags flags) {

		// The first lookup uses the key plus the flag suffix. On a miss the base image is loaded
		// and passed to createIcon.
		Image img = (Image) ht.get(key + flags.hashString());
		if (img != null)
			return img;

		Image baseImage;
		int properties = flags.getProperties();

		if (properties == 0) {
			baseImage = getIcon(key);
		} else {
			switch (properties) {
			
			default:
				baseImage = getIcon(key);
			}
		}

		return createIcon(key, flags, baseImage);
	}

	/**
	 * Retrieves/creates an Image from the IconTable knowing exactly what flags
	 * to apply, but ignoring any properties. Assumes the "NONE" flag has not
	 * been used for this image.
	 */
	public Image getIconIgnoringProperties(String key, IconFlags flags) {
		Image iconImage = (Image) ht.get(key + flags.hashString());
		if (iconImage != null)
			return iconImage;
		return createIcon(key, flags, getIcon(key));
	}



	public String getIconName(String iconRoot, int mode) {
		if (mode == 0)
			return iconRoot;
		switch (mode) {
		default:
			return iconRoot;
		}
	}

	/**
	 * Return the matching squiggly image.
	 * 
	 * 
	 * @param key
	 *            The key under which the icon is stored.
	 * 
	 * @return The squiggly image if successful. Null otherwise.
	 */
	public Image getIcon(String key) {
		// A miss loads key + ".gif" and caches it under the bare key. For example "stop" loads
		// "stop.gif".
		if (key == null)
			return null;

		Image img = (Image) ht.get(key);
		if (img != null) {
			return img;
		} else {
			return getIconFromLoc(key, key + ".gif");
		}
	}

	/**
	 * Return the matching squiggly image.
	 * 
	 * 
	 * @param key
	 *            The key under which the icon is stored.
	 * @return An ImageIcon of the matching image.
	 */
	public ImageIcon getImageIcon(String key) {
		// If the lookup returns null the ImageIcon constructor throws.
		return new ImageIcon(getIcon(key));
	}

	/**
	 * Return the matching squiggly image.
	 * 
	 * 
	 * @param key
	 *            The key under which the icon is stored.
	 * @param description
	 *            The description of the icon.
	 * @return An ImageIcon of the matching image.
	 */
	public ImageIcon getImageIcon(String key, String description) {
		return new ImageIcon(getIcon(key), description);
	}

	/**
	 * Return the matching squiggly image.
	 * 
	 * 
	 * @param key
	 *            The key under which the icon is stored.
	 * @param flags
	 *            The corresponding flags.
	 * @return An ImageIcon of the matching image.
	 */
	public ImageIcon getImageIcon(String key, IconFlags flags) {
		return new ImageIcon(getIcon(key, flags));
	}

	/**
	 * Return the matching squiggly image.
	 * 
	 * 
	 * @param key
	 *            The key under which the icon is stored.
	 * @param description
	 *            The description of the icon.
	 * @param flags
	 *            The corresponding flags.
	 * @return An ImageIcon of the matching image.
	 */
	public ImageIcon getImageIcon(String key, String description, IconFlags flags) {
		return new ImageIcon(getIcon(key, flags), description);
	}

	/**
	 * Return the matching squiggly image.
	 * 
	 * 
	 * @param key
	 *            The key under which the icon is stored.
	 * @return The squiggly image if successful. Otherwise a generic icon, if
	 *         any. Otherwise null.
	 */
	public Image getIconFromLoc(String key, String path) {
		Image img = null;
		// Look for squiggly
		img = (Image) ht.get(key);

		if (img == null) {
			// The icon is looked up again after adding so the cached instance is returned.
			if (addIcon(key, path)) { // Add squiggly to hash.
				img = getIcon(key); // Get squiggly from hash.
			}
		}
		return img;
	}

	/**
	 * Return the matching squiggly image.
	 * 
	 * 
	 * @param key
	 *            The key under which the icon is stored.
	 * @return An ImageIcon of the matching image.
	 */
	public ImageIcon getImageIconFromLoc(String key, String path) {
		return new ImageIcon(getIconFromLoc(key, path));
	}

	/**
	 * Protected routine to do common icon handling and to add a given Image
	 * instance to the icon table under the key with the flag string appended.
	 */
	protected Image createIcon(String key, IconFlags flags, Image baseImage) {
		int flag = flags.getFlags();

		Image iconImage = baseImage;

		// Every flag value falls to Bug.fail, since no case is handled. Whatever follows Bug.fail,
		// the base image is then stored under the suffixed key.
		switch (flag) {
		default:
			Bug.fail("IconTable.createIcon: unknown flag state");
		}

		// Add it to the icon table
		addIcon(key, flags, iconImage);

		return iconImage;
	}

	/**
	 * Checks if an icon with the given name exists in the IconTable.
	 * 
	 * @param name
	 *            the name of the icon to be checked.
	 * @return true if the table contains the name.
	 */
	public boolean containsIcon(String name) {
		return ht.containsKey(name);
	}

	/**
	 * The IconBase value is used to specify the initial location of icons. The
	 * string is assumed to be relative to the classpath of the current execution
	 * environment.
	 * 
	 * @param base
	 *            The classpath-relative pathname to the base directory of the
	 *            icons.
	 */
	public void setIconBase(String base) {
		// Switching to classpath mode clears the applet URL; the applet reference is kept.
		iconBase = base;
		inApplet = false;
		urlBase = null;
	}

	/**
	 * For applet usage. Setting the base URL and applet names allow the
	 * IconTable to utilize URL-passing abilities of the browser.
	 * 
	 * @param b
	 *            The URL of the html file containing the applet..
	 * @param a
	 *            The Instance of the Applet or subclass. Calls to this object
	 *            uses its getImage() method.
	 */
	public void setIconBase(URL b, Applet a) {
		inApplet = true;
		urlBase = b;
		iconBase = null;
		applet = a;
	}

	/**
	 * Image memory can be reclaimed by forcing the Images to flush their image
	 * buffers. The Images are redrawn when the memory is reclaimed or when
	 * their newly fetched from the table.
	 */
	public void flush() {
		Image img;
		for (Enumeration e = ht.elements(); e.hasMoreElements();) {
			img = (Image) e.nextElement();
			img.flush();
		}
	}

	// Loads an image from the classpath relative to the icon base
	private Image findImage(String f) {

		String s = iconBase;

		// Resource names always use '/' as the separator, whatever the platform's file
		// separator is.
		if (!s.endsWith("/"))
			s += "/";
		String img = s + f;

		Image iconImage = null;

		InputStream gifStream = ClassLoader.getSystemResourceAsStream(img);
		if (gifStream == null)
			return null;

		try {
			gifStream = new BufferedInputStream(gifStream);
			// Only the first 32768 bytes are read; larger image files are cut short. The whole
			// buffer goes to createImage, trailing zeros included.
			byte[] buffer = new byte[32768];
			int len = 0;
			int n;
			while (len < buffer.length
					&& (n = gifStream.read(buffer, len, buffer.length - len)) != -1)
				len += n;

			iconImage = Toolkit.getDefaultToolkit().createImage(buffer);
			iconImage = ImageTools.waitForLoad(iconImage);

		} catch (Exception e) {
			Bug.fail("IconTable.findImage: getting iamge: " + e);
		}

		return iconImage;
	}

	/**
	 * Returns true if there is an icon associated with this key in this table.
	 * 
	 * @param key
	 *            The key which identifies the image stored.
	 * @return A boolean representing if an image by the name given was found.
	 */
	public boolean imageExists(String key) {
		if (key == null)
			return false;

		Image ima = (Image) ht.get(key);

		// this is used to see if a resource is available, kind of wasteful
		if (ima != null && !ima.equals(ImageTools.emptyImage)) {
			return true;
		}

		String tmp = key;

		if (!key.endsWith(".gif")) {
			tmp += ".gif";
		}

		ima = findImage(tmp);

		if (ima != null) {
			// A found image is cached under the key as given, without the ".gif" suffix added
			// above.
			addIcon(key, ima);
		}

		return (ima != null);
	}

	/**
	 * Returns a String object containing a human readable listing of the
	 * contents of the IconTable.
	 * 
	 * @return String object in human readable format.
	 */
	public String toString() {
		String theOutput = "";

		theOutput += "IconTable\n";
		if (urlBase == null) {
			theOutput += "\turlBase=null\n";
		} else {
			theOutput += "\turlBase=" + urlBase + "\n";
		}
		if (iconBase == null) {
			theOutput += "\ticonBase=null\n";
		} else {
			theOutput += "\ticonBase=" + iconBase + "\n";
		}
		if (inApplet) {
			theOutput += "\tinApplet=true\n";
		} else {
			theOutput += "\tinApplet=false\n";
		}
		if (applet == null) {
			theOutput += "\tapplet=null\n";
		} else {
			theOutput += "\tapplet=" + applet.toString();
		}

		theOutput += "\tht=" + ht.toString();

		return theOutput;
	}
}
