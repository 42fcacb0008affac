package vrts.vxcs.wizards.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.IndexColorModel;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Static helpers for the wizards: localized strings, uniform buttons, pipe drawing, frame icons, a
 * font cache and small string and tree utilities.
 */
public class GuiUtil {

    static Locale locale = Locale.getDefault();
    static ResourceBundle defres = null;
    static ResourceBundle wizres = null;

    static {
        try {
            // A missing common bundle leaves defres null; lookups then fall back to returning the
            // key itself.
            defres = PropertyResourceBundle.getBundle(
                "vrts.vxcs.wizards.strings.common", locale);
        } catch (MissingResourceException ex) {
            System.err.println("common.properties not available");
        }
    }

    /** DESCRIPTION: Change the Locale for wizards.
     */
    public static void changeLocale(Locale newLoc) {
        locale = newLoc;
        // Unlike the static initializer, this lets MissingResourceException reach the caller, and
        // wizres keeps the bundle loaded for the old locale.
        defres = PropertyResourceBundle.getBundle(
            "vrts.vxcs.wizards.strings.common", locale);
    }

    /** DESCRIPTION: Change the default Properties file for wizards.
     *  INPUT:       filename: name of the file to be loaded.
     *  NOTES:       The new properties file is searched under
     *               vrts.vxcs.wizards.strings directory.
     */
    public static void setPropertiesFile(String filename)
        throws MissingResourceException {
        try {
            // On failure wizres keeps its previous value, so lookups go on using the earlier
            // wizard bundle or defres.
            wizres = PropertyResourceBundle.getBundle(
                "vrts.vxcs.wizards.strings." + filename, locale);
        } catch (MissingResourceException ex) {
            System.err.println("properties file " + filename +
                    " not available. Using default wizstrings.properties");
            throw ex;
        }
    }

    /**
     * These run during class initialization, after the first static block but before
     * setPropertiesFile can ever be called, so they come from defres only, or are the raw keys if
     * it is missing.
     */
    public static String LOG_PREFIX    = getLocalString("wizard.logprefix");
    public static String ERROR         = getLocalString("common.error");
    public static String WARNING       = getLocalString("common.warning");
    public static String colon         = getLocalString("colon");
    public static String hyphen        = getLocalString("hyphen");
    /**
     * Built from hyphen's value at class load; a later changeLocale does not rebuild them.
     */
    public static String sphyphen      = " " + hyphen;
    public static String hyphensp      = hyphen + " ";
    public static String sphyphensp    = " " + hyphen + " ";
    public static final String DOT = ".";
    public static final String TAB = "     ";

    /** DESCRIPTION: Return the local name for the specified key string.
    * INPUT: key - key string to retrieve the resource string
    * OUTPUT: Returns the resource string.
    */
    public static String getLocalString (String key) {
        return (getLocalString(key, wizres));
    }

    /** DESCRIPTION: Return the local name for the specified key string.
    * INPUT: key - key string to retrieve the resource string
    * OUTPUT: Returns the resource string.
    */
    public static String getLocalString (String key, ResourceBundle wres) {
        // The given bundle wins only when it has the key; otherwise defres is used, so wizard
        // files need hold just the strings they override.
        ResourceBundle rbundle = defres;
        if (null != wres && isStringPresent (key, wres))
            rbundle = wres;
        if (null == rbundle) {
            System.out.println("GuiUtil.getLocalString: ResourseBundle is not created.");
            return key;
        }
        try {
            return rbundle.getString (key);
        }
        catch (MissingResourceException ex) {
            return key;
        }
    }

    /** DESCRIPTION: Return the local name for the specified key string.
    * INPUT: key - key string to retrieve the resource string
    *        wres: ResourceBundle to be used.
    * OUTPUT: Returns the resource string.
    */
    public static String getLocalString (String key, ResourceBundle wres, Object[] args) {
        String result = key;
        if (null == wres)
            result = getLocalString (key);
        else
            result = getLocalString (key, wres);

        // A result equal to the key means no bundle had it, so it is returned raw without running
        // MessageFormat over it.
        if (result.equals(key))
            return key;

        try {
            // A malformed pattern throws IllegalArgumentException here and the key is returned; a
            // quote in the text must be doubled to be shown.
            MessageFormat format = new MessageFormat (result);
            format.setLocale (locale);
            return format.format (args);
        }
        catch (IllegalArgumentException ex) {
            System.err.println("GuiUtil.getLocalString:" + ex.getMessage());
            return key;
        }
        catch (Exception ex) {
            System.err.println("GuiUtil.getLocalString:" + ex.getMessage());
            return key;
        }
    }

    /** DESCRIPTION: Return the local name for the specified key string.
    * INPUT: key - key string to retrieve the resource string
    *        args: Object[] of substitutions
    * OUTPUT: Returns the resource string.
    * NOTES:  Uses MessageFormat
    *         When MessageFormat fails to parse, we return the key.
    */
    public static String getLocalString (String key, Object[] args) {
        // Passing null makes the three-argument form look in wizres first, then defres.
        return getLocalString (key, null, args);
    }


    /** DESCRIPTION: Returns true if the given key string is already
    *               present in resource file
    * INPUT: key - key string to check
    * OUTPUT: Returns the boolean value.
    */
    public static boolean isStringPresent(String key) {
        try {
            // Throws NullPointerException rather than returning false when the common bundle
            // failed to load.
            defres.getString(key);
            return true;
        } catch (MissingResourceException ex) {
            return false;
        }
    }

    /** DESCRIPTION: Returns true if the given key string is already
    *               present in resource file
    * INPUT: key - key string to check
    * OUTPUT: Returns the boolean value.
    */
    public static boolean isStringPresent(String key, ResourceBundle wres) {
        try {
            wres.getString(key);
            return true;
        } catch (MissingResourceException ex) {
            return false;
        }
    }

    /** Make a series of JButtons of uniform size.
    the difference between this method and another similar methods is
    that this method can make this button as default button since this
    method need the button to initialize.
    Only the button's insets are added around the actual text.
    The last argument is a dummy which is used for initialization,
    because we want to make default buttons.
    */
    public static JButton[] makeUniformJButtons(String labels[],
                                                String actions[],
                                                float x, float y,
                                                JButton default_button) {
        JButton buttons[] = new JButton[ labels.length ];

        // default_button is only measured for font, metrics and insets; it is not among the
        // returned buttons.
        Font f = default_button.getFont();
        FontMetrics fm = default_button.getFontMetrics(f);

        int w = 0;
        for (int i = 0; i < labels.length; i++) {
            // Every button takes the widest label's width so they line up; an empty labels array
            // yields zero width plus insets.
            w = Math.max(fm.stringWidth(labels[i]), w);
        }

        Insets insets = default_button.getInsets();

        w += insets.left + insets.right;

        int h =
            fm.getHeight() +
            insets.top + insets.bottom;
        Dimension d = new Dimension(w, h);
        for (int i = 0; i < labels.length; i++) {
            buttons[i] = new JButton(labels[i]);
            // actions must be at least as long as labels or this throws
            // ArrayIndexOutOfBoundsException.
            buttons[i]. setActionCommand(actions[i]);
            buttons[i]. setFont(f);
            // Minimum, preferred and maximum are all set so layout managers cannot stretch or
            // shrink the buttons.
            buttons[i]. setMinimumSize(d);
            buttons[i]. setPreferredSize(d);
            buttons[i]. setMaximumSize(d);
            buttons[i]. setAlignmentX(x);
            buttons[i]. setAlignmentY(y);
        }
        return buttons;
    }

    public static JMenu makeHelpMenu () {
        JMenu menu = new JMenu(getLocalString ("help.menu.name"));
        menu.add(new JMenuItem(getLocalString ("help.menu.about"), KeyEvent.VK_A));
        menu.add(new JMenuItem(getLocalString ("help.menu.help"), KeyEvent.VK_H));
        return menu;
    }


    static boolean in8BitMode = false;
    static final public int STYLE_FLAT = 0;
    static final public int STYLE_45 = 1;
    static final public int STYLE_135 = 2;
    static final public String sys = System.getProperty("awt.toolkit");

    static {
        // An indexed colour model means a palette display, taken here as 8-bit mode; it is read
        // once at class load.
        in8BitMode = Toolkit.getDefaultToolkit().getColorModel() instanceof IndexColorModel;
    }

    public static boolean in8BitMode() {
        return in8BitMode;
    }

    public static String stateStringForInt(int v) {
        // Every value maps to the empty string.
        switch (v) {
        default:
            return "";
        }
    }

    /**
     * Draws a three-pixel pipe: gray edges, a brighter centre line and a darker shadow line two
     * pixels off. Lines at most 45 degrees from horizontal are drawn as horizontal pipes, steeper
     * ones as vertical; an unknown style draws nothing.
     */
    public static void drawPipe(Graphics g,
                                int x1, int y1,
                                int x2, int y2,
                                int style) {

        Color color = Color.gray;
        Color brighter = color.brighter();
        Color darker = color.darker();

        if (Math.abs(y2 - y1) <= Math.abs(x2 - x1)) {
            int dir = 1;
            // dir points from the start towards the end so the start offsets bevel the pipe's
            // first end for joins at an angle.
            if (x1 > x2) dir = -1;

            switch (style) {
            case STYLE_FLAT:
                g.setColor(color);
                g.drawLine(x1, y1 - 1, x2, y2 - 1);
                g.drawLine(x1, y1 + 1, x2, y2 + 1);

                g.setColor(brighter);
                g.drawLine(x1, y1, x2, y2);

                g.setColor(darker);
                g.drawLine(x1, y1 + 2, x2, y2 + 2);
                break;
            case STYLE_45:
                g.setColor(color);
                g.drawLine(x1 + dir, y1 - 1, x2, y2 - 1);
                g.drawLine(x1 - dir, y1 + 1, x2, y2 + 1);

                g.setColor(brighter);
                g.drawLine(x1, y1, x2, y2);

                g.setColor(darker);
                g.drawLine(x1 - 2 * dir, y1 + 2, x2, y2 + 2);
                // A single-pixel line filling the corner left by the offset starts above.
                g.drawLine(x1 - 2 * dir, y1 + 1, x1 - 2 * dir, y1 + 1);
                break;
            case STYLE_135:
                g.setColor(color);
                g.drawLine(x1 + 2 * dir, y1 - 1, x2, y2 - 1);
                g.drawLine(x1 - dir, y1 + 1, x2, y2 + 1);

                g.setColor(brighter);
                g.drawLine(x1 + dir, y1, x2, y2);

                g.setColor(darker);
                g.drawLine(x1 - dir, y1 + 2, x2, y2 + 2);
                break;
            }
        } else {
            int dir = 1;
            if (y1 > y2) dir = -1;

            switch (style) {
            case STYLE_FLAT:
                g.setColor(color);
                g.drawLine(x1 - 1, y1, x2 - 1, y2);
                g.drawLine(x1 + 1, y1, x2 + 1, y2);

                g.setColor(brighter);
                g.drawLine(x1, y1, x2, y2);

                g.setColor(darker);
                g.drawLine(x1 + 2, y1, x2 + 2, y2);
                break;
            case STYLE_45:
                g.setColor(color);
                g.drawLine(x1 - 1, y1 - dir, x2 - 1, y2);
                g.drawLine(x1 + 1, y1 + dir, x2 + 1, y2);

                g.setColor(brighter);
                g.drawLine(x1, y1, x2, y2);

                g.setColor(darker);
                g.drawLine(x1 + 2, y1 + 2 * dir, x2 + 2, y2);
                break;
            case STYLE_135:
                g.setColor(color);
                g.drawLine(x1 - 1, y1 + 2 * dir, x2 - 1, y2);
                g.drawLine(x1 + 1, y1, x2 + 1, y2);
                g.drawLine(x1 + 1, y1 - dir, x2 + 1, y2);

                g.setColor(brighter);
                g.drawLine(x1, y1 + dir, x2, y2);

                g.setColor(darker);
                g.drawLine(x1 + 2, y1 - dir, x2 + 2, y2);
                break;
            }
        }
    }

    public static void setVCSFrameIcon(JFrame frame) {
        // No awt.toolkit property falls back to the Motif icon; every other toolkit, Windows or
        // not, gets the NT icon.
        if (sys == null) {
            frame.setIconImage(WizImages.FRM_MOTIF);
        } else if (sys.equalsIgnoreCase("sun.awt.windows.WToolkit")) {
            frame.setIconImage(WizImages.FRM_NT);
        } else {
            frame.setIconImage(WizImages.FRM_NT);
        }
    }

    public static void setVCSFrameIcon(Frame frame) {
        if (sys == null) {
            frame.setIconImage(WizImages.FRM_MOTIF);
        } else if (sys.equalsIgnoreCase("sun.awt.windows.WToolkit")) {
            frame.setIconImage(WizImages.FRM_NT);
        } else {
            frame.setIconImage(WizImages.FRM_NT);
        }
    }

    public static void setVCSDialogIcon(JDialog d) {
        // The dialog's icon is set on its owning JFrame, not on the dialog; with no JFrame
        // ancestor nothing changes.
        JFrame f = getParentFrame(d);
        if (null == f)
            return;
        setVCSFrameIcon(f);
    }

    public static JFrame getParentFrame(Component comp) {
        if (null == comp)
            return null;
        else if(comp instanceof JFrame) return (JFrame)comp;
        do {
            comp = comp.getParent();
        } while((null != comp) && !(comp instanceof JFrame));
        return (JFrame)comp;
    }

    /**
     * Prefs must yield a non-null font or class initialization fails at the next line.
     */
    public static Font sysfont        = Prefs.getSysfontFromPref();
    public static String sysfontname  = sysfont.getName();
    public static Hashtable fontpool  = new Hashtable();

    public static Font getFontObject(int style, int size) {
        // Key concatenates name, style and size, e.g. "Dialog" + 1 + 12 gives "Dialog112"; style
        // 11 with size 2 gives the same key, so such pairs share a cache entry.
        String     key  = sysfontname + style + size;
        Font font = getFontFromPool(key);

        // Check-then-put is not atomic; two threads may each build a Font and the last put wins,
        // which is harmless since they are equal.
        if (null == font) {
            font = new Font(sysfontname, style, size);
            putFontInPool(key, font);
        }
        return font;
    }

    /** NAME:        getFontFromPool()
     *  DESCRIPTION: Returns Font from the fontpool, based on key
     *  INPUT:       key:   Key for the font in fontpool.
     *  OUTPUT:      The font
     */
    private static Font getFontFromPool(String key) {
        return (Font)fontpool.get(key);
    }

    /** NAME:        putFontInPool()
     *  DESCRIPTION: Puts the given Font and associated key
     *               into the fontpool.
     *  INPUT:       key:   Key for the font in fontpool.
     *               font:  Font to be added to fontpool.
     *  OUTPUT:      None.
     */
    private static void putFontInPool(String key, Font font) {
        fontpool.put(key, font);
    }

    /** DESCRIPTION: parses through a string for TABs,
    *               and replaces them by a large blank space.
    * INPUT: input string
    * OUTPUT: Returns the parsed string.
    */
    public static String parseForTabs (String toParse) {
        String result = "";
        // StringTokenizer drops empty tokens, so runs of tabs collapse to one, and a TAB is added
        // after the last token too; "a\t\tb" gives "a" + TAB + "b" + TAB.
        StringTokenizer st = new StringTokenizer (toParse, "\t");
        while (st.hasMoreTokens()) {
            result += st.nextToken() + TAB;
        }
        return result;
    }

    /** DESCRIPTION: If the given node is the currently selected node,
    *               returns the TreePath of its parent node.
    * INPUT: jt:  tree to look at
    *        toSelect: node to compare with the selection
    * OUTPUT: Returns the TreePath of the parent node, if any.
    *         Otherwise, returns null.
    */
    public static TreePath getPathToSelect (JTree jt, Object toSelect) {
        TreePath path = jt.getSelectionPath();
        if (null == path) {
            return null;
        }
        // Throws ClassCastException if the tree's nodes are not DefaultMutableTreeNode.
        DefaultMutableTreeNode currNode = (DefaultMutableTreeNode)path.getLastPathComponent();
        if (null == currNode) {
            return null;
        }
        // Identity comparison, not equals: only the selected node object itself matches.
        if (toSelect == currNode) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)currNode.getParent();
            if (null == parent)
                return null;
            TreeNode[] pathToParent = parent.getPath();
            if (null == pathToParent)
                return null;
            TreePath pathToRet = new TreePath (pathToParent);
            return pathToRet;
        }
        return null;
    }

    /** DESCRIPTION: Remove the given character from the given string
     *  INPUT: input string and character to be removed.
     *  OUTPUT: Returns new string after removing char from input string.
     */
    public static String removeChar(String input, char charToRemove) {
        char[] inArray = input.toCharArray();
	// Sized for the worst case of nothing removed; outIndex marks how much is really filled.
	char[] outArray = new char[inArray.length];
        int outIndex = 0;

	for (int i = 0; i < inArray.length; i++)  {
            if (inArray[i] != charToRemove) {
		outArray[outIndex] = inArray[i];
                outIndex++;
            }
        }
	return new String (outArray, 0, outIndex);
    }

    /** DESCRIPTION: Remove the form feed [\f] character from the given string
     *  INPUT: input string.
     *  OUTPUT: Returns new string after removing char from input string.
     */
    public static String removeLineFeed(String input) {
        // Despite the name this removes form feeds, not line feeds.
        return removeChar(input, '\f');
    }

    /** DESCRIPTION: Returns an object of Dimension, using the given properties.
     *               This Dimension object is based on the property values for
     *               the given width and height properties.
     *  INPUT: widthprop:   Width property name.
     *         heightprop:  Height property name.
     *  OUTPUT: Returns the Dimension object.
     */
    public static Dimension getSizeFromProp(String widthprop,
                                            String heightprop) {
        // Each dimension stays -1 if its property is missing or not a number, and if width fails
        // height is not parsed either.
        int width = -1;
        int height = -1;
        String widthString = getLocalString(widthprop);
        String heightString = getLocalString(heightprop);

        try {
            width = Integer.parseInt(widthString.trim());
            height = Integer.parseInt(heightString.trim());
        } catch (Exception e) {
        }
        Dimension size = new Dimension(width, height);
        return size;
    }

}
