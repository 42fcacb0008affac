/*
 * Supplies a fixed small font set: 10-point Dialog and SansSerif fonts for controls, system,
 * window titles and user text, plus an 8-point Dialog small font. Each font is created once per
 * instance and returned as is. The name is a localized string, which Prefs.getSysfontFromPref
 * compares with the stored font preference to choose this bundle.
 */
package vrts.vxcs.wizards.util;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

class SmallFontBundle implements FontBundle {

    private final FontUIResource controlFont = new FontUIResource("Dialog",
            Font.BOLD, 10);

    private final FontUIResource systemFont = new FontUIResource("Dialog",
            Font.PLAIN, 10);

    private final FontUIResource windowTitleFont = new FontUIResource("SansSerif",
            Font.BOLD, 10);

    private final FontUIResource userFont = new FontUIResource("SansSerif",
            Font.PLAIN, 10);

    private final FontUIResource smallFont = new FontUIResource("Dialog",
            Font.PLAIN, 8);

    public String getName() {
        return GuiUtil.getLocalString("pref.smallfont");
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
