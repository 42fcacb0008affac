package vrts.vxcs.wizards.util;

import javax.swing.plaf.FontUIResource;

/**
 * A named set of fonts; Prefs picks one by its localized name.
 */
interface FontBundle {

	/** localized display name, also the value stored in the preferences */
	String getName();

	/**
	 * DefaultFontBundle gives Dialog, plain, 12 point.
	 */
	FontUIResource systemFont();
}
