/*
 * Supplies a fixed set of Swing font resources through the FontBundle accessors, four at 16 point
 * and a 12 point small font, with a display name looked up from the localized string table.
 * toString returns that same name.
 */
package vrts.vxcs.wizards.util;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

class BigFontBundle implements FontBundle {
    /**
     * Each accessor returns the same instance on every call, since these final fields are built
     * once per bundle.
     */
    private final FontUIResource controlFont = new FontUIResource("Dialog", Font.BOLD, 16);
    private final FontUIResource systemFont = new FontUIResource("Dialog", Font.PLAIN, 16);
    private final FontUIResource windowTitleFont = new FontUIResource("SansSerif", Font.BOLD, 16);
    private final FontUIResource userFont = new FontUIResource("SansSerif", Font.PLAIN, 16);
    /**
     * The only font in this bundle below 16 point.
     */
    private final FontUIResource smallFont = new FontUIResource("Dialog", Font.PLAIN, 12);
    

    BigFontBundle() {
    }
    public String getName() {
        return GuiUtil.getLocalString("pref.bigfont");
    }
    public FontUIResource controlFont() {
        return controlFont;
    }
    public FontUIResource systemFont() {
        return systemFont;
    }
    public FontUIResource windowTitleFont() {
        return windowTitleFont;
    }
    public FontUIResource userFont() {
        return userFont;
    }
    public FontUIResource smallFont() {
        return smallFont;
    }
	public String toString() {
		return getName();
	}
}
