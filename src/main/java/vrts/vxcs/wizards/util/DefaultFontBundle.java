package vrts.vxcs.wizards.util;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * The fallback bundle, used when no other bundle is chosen in the preferences: 12 point, between
 * SmallFontBundle and BigFontBundle.
 */
class DefaultFontBundle implements FontBundle {
	/**
	 * One instance, returned on every call.
	 */
	private final FontUIResource systemFont = new FontUIResource("Dialog", Font.PLAIN, 12);

	DefaultFontBundle() {
	}

	public String getName() {
		return GuiUtil.getLocalString("pref.defaultfont");
	}

	public FontUIResource systemFont() {
		return systemFont;
	}

	/**
	 * Lists and combo boxes show the bundle by its localized name.
	 */
	public String toString() {
		return getName();
	}
}
