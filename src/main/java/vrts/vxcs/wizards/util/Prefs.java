package vrts.vxcs.wizards.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIManager;

import vrts.vxcs.util.Bug;

/**
 * A singleton class that provides access to the preferences settings stored on
 * the local host from a preferences window.
 * 
 * Once instantiated, a Prefs object itself will track any changes made to
 * itself via the setPref() method. Other objects that wish to know of changes
 * may register a PropertyChangeListener, which is notified when a preference
 * value changes.
 * 
 */
public class Prefs {

    /**
     * Only declared here; the load and save paths always use the file named by HOME_PREFS_NAME in
     * the user's home directory.
     */
    static final boolean HOME_DIR_PREFS = true;

    static final String HOME_PREFS_NAME = ".vxcsrc";

    static final String PREFS_NAME = "prefs";

    /**
     * Written by Properties.store as a comment line ahead of the key-value pairs, so hand edits
     * are overwritten on the next save.
     */
    static final String PREFS_HEADER = " VCS preferences file.  "
            + "this file is machine-written from the preferences window - do not hand-edit.";

    /**
     * Singleton
     */
    static Prefs prefs;

    /**
     * A list of components that are using the preferences data of a Prefs
     * object.
     */
    Vector listeners = new Vector();

    /**
     * The list of preferences stores in a Properties object.
     */
    Properties props;

    /**
     * Created after loadPrefs, so nothing is notified about the initial load.
     */
    PropertyChangeSupport propChange;

    /**
     * Private so that getPrefs is the only way to obtain an instance.
     */
    private Prefs() {
        loadPrefs();
        propChange = new PropertyChangeSupport(this);
    }

    static final int NATIVE_LOOK_AND_FEEL = 5;

    static final int MAC_LOOK_AND_FEEL = 1;

    static final int WINDOWS_LOOK_AND_FEEL = 0;

    static final int MOTIF_LOOK_AND_FEEL = 2;

    static final int JAVA_LOOK_AND_FEEL = 3;

    /**
     * Returns the singleton Prefs object, creating it on first use.
     */
    public static Prefs getPrefs() {
        // The null check has no synchronization, so two threads calling this at the same moment
        // can each build a Prefs.
        if (prefs == null) {
            prefs = new Prefs();
        }
        return prefs;
    }

    /**
     * Loads the preferences values from a file into the properties list. If the
     * file does not exist or it cannot be read, the properties list is
     * initialized to empty.
     */
    public void loadPrefs() {
        try {
            File path;
            String homedir = System.getProperty("user.home");
            path = new File(homedir, HOME_PREFS_NAME);
            // A directory that has the prefs file's name is treated like a missing file.
            if (!path.exists() || !path.isFile()) {
                // a missing prefs file is not an error - start empty
                props = new Properties();
                return;
            }
            if (!path.canRead()) {
                Bug.fail("Prefs.loadPrefs: prefs file \".vxcsrc\" in home directory not readable");
                props = new Properties();
                return;
            }
            InputStream fis = new BufferedInputStream(new FileInputStream(path));
            props = new Properties();
            // If load throws, the catch block replaces props with a fresh empty Properties, so a
            // partly read file never leaves partial settings behind.
            props.load(fis);
            fis.close();
            Bug.test("loaded prefs from home dir");
        } catch (Exception e) {
            Bug.fail("Prefs.loadPrefs: can't load prefs: " + e);
            props = new Properties();
        }
    }

    /**
     * Saves the contents of the properties list onto a file. Errors in storing
     * the data are reported through Bug.fail.
     */
    public void savePrefs() {
        String homedir;
        File path;
        homedir = System.getProperty("user.home");
        File homeDir = new File(homedir);
        // The home directory has to be writable even when the file already exists, because this
        // check runs first.
        if (homeDir.exists() && homeDir.isDirectory() && homeDir.canWrite()) {
            path = new File(homedir, HOME_PREFS_NAME);
        } else {
            Bug.fail("Prefs.savePrefs: can't find writable home dir \""
                    + homedir + "\"");
            return;
        }
        // A file that does not exist yet passes this check and is created by FileOutputStream.
        if (path.exists() && !path.canWrite()) {
            Bug.fail("Prefs.loadPrefs: prefs file \".vxcsrc\" in home directory not writable");
            return;
        }
        Bug.test("saving prefs to " + path);
        try {
            OutputStream fos = new BufferedOutputStream(new FileOutputStream(
                    path));
            // store writes every key again with its current value, so keys loaded from the file
            // but never set again are kept.
            props.store(fos, PREFS_HEADER);
            fos.close();
        } catch (IOException e) {
            Bug.fail("Prefs: error saving preferences file: " + e);
        }
    }

    /**
     * Returns the value associated with the specified key in the preferences
     * properties list.
     * 
     * @return A String object for the associated value.
     * @param key
     *            A String object for the preferences key.
     */
    public String getPref(String key) {
        // Returns null for a key that is neither set nor loaded; there is no default value.
        return (String) props.getProperty(key);
    }

    /**
     * Returns the value associated with the specified key in the preferences
     * properties list.
     * 
     * @return A float for the associated value.
     * @param key
     *            A String object for the preferences key.
     */
    public float getPrefAsFloat(String key) {
        try {
            String val = (String) props.getProperty(key);
            // A missing key returns 0, while a value that cannot be parsed also returns 0 but logs
            // through Bug.fail.
            if (val == null) {
                // not reverting to properties default
                return 0;
            }
            return Float.valueOf(val).floatValue();
        } catch (NumberFormatException e) {
            Bug
                    .fail("Prefs: bad conversion to float for preference \""
                            + key + "\": " + e);
            return 0;
        }
    }

    /**
     * Returns the value associated with the specified key in the preferences
     * properties list.
     * 
     * @return A boolean for the associated value.
     * @param key
     *            A String object for the preferences key.
     */
    public boolean getPrefAsBoolean(String key) {
        try {
            String val = (String) props.getProperty(key);
            // A missing key returns true, while any stored text other than "true" (case ignored)
            // returns false.
            if (val == null) {
                // not reverting to properties default
                return true;
            }
            // Boolean.valueOf does not throw NumberFormatException, so the catch branch below is
            // never reached from this call.
            return Boolean.valueOf(val).booleanValue();
        } catch (NumberFormatException e) {
            Bug.fail("Prefs: bad conversion to boolean for preference \"" + key
                    + "\": " + e);
            return false;
        }
    }

    /**
     * Associates a specific key-value pair in the preferences properties list.
     * 
     * @param key
     *            A String object for the key.
     * @param val
     *            A String object for the value of the key to be altered.
     */
    public void setPref(String key, String val) {
        // The old value is read before put so the change event carries the value it replaces.
        String oldValue = getPref(key);
        // Properties is a Hashtable, so a null val makes put throw NullPointerException; the null
        // check below never gets to skip an event.
        props.put(key, val);

        // An event fires only when the new value differs; setting the same value again is silent.
        if (val != null && !val.equals(oldValue))
            firePropertyChange(key, oldValue, val);

    }

    /**
     * Registers a component as a location that needs to be notified when the
     * preferences have changed.
     * 
     * @param comp
     *            New component to be registered as a caller to Prefs.
     */
    public void register(Component comp) {
        // Duplicates are ignored, so one unregister call always removes a component completely.
        if (!listeners.contains(comp))
            listeners.addElement(comp);
    }

    /**
     * Unregisters a component as a location that needs to be notified if changes
     * in the preferences occur.
     * 
     * @param comp
     *            A component to unregister as a caller to Prefs.
     */
    public void unregister(Component comp) {
        listeners.removeElement(comp);
    }

    public Enumeration getListeners() {
        // Returns an enumeration over a copy, so registering or unregistering while iterating does
        // not affect it.
        return ((Vector) listeners.clone()).elements();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propChange.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propChange.removePropertyChangeListener(listener);
    }

    protected void firePropertyChange(String name, Object oldValue,
            Object newValue) {
        propChange.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * The stored preference holds the bundle's localized display name, so a saved value matches
     * only under the same locale's strings.
     */
    public static Font getSysfontFromPref() {
        FontBundle[] bundles = { new DefaultFontBundle(),
                new SmallFontBundle(), new BigFontBundle() };
        String prefstr = Prefs.getPrefs().getPref("fontcolor.font");
        if (prefstr != null) {
            // Any unknown or absent name falls through to the first bundle.
            for (int i = bundles.length - 1; i >= 0; i--) {
                if (prefstr.equals(bundles[i].getName()))
                    return bundles[i].systemFont();
            }
        }
        // if we failed to find a name that matched, return the default
        return bundles[0].systemFont();
    }

    // tree colors, taken from the current look and feel
    public static Color treeTextSelectionColor = UIManager
            .getColor("Tree.selectionForeground");

    /**
     * These static fields are read once when the class loads; after changing the look and feel,
     * call updateTreeProfile to refresh them.
     */
    public static Color treeTextNonSelectionColor = UIManager
            .getColor("Tree.textForeground");

    public static Color treeBkSelectionColor = UIManager
            .getColor("Tree.selectionBackground");

    public static Color treeBkNonSelectionColor = UIManager
            .getColor("Tree.textBackground");

    public static Color treeBorderSelectionColor = UIManager
            .getColor("Tree.selectionBorderColor");

    public static boolean prefsUpdated = false;

    /**
     * Keys not defined by the current look and feel give null colors.
     */
    public static void updateTreeProfile() {
        treeTextSelectionColor = UIManager.getColor("Tree.selectionForeground");
        treeTextNonSelectionColor = UIManager.getColor("Tree.textForeground");
        treeBkSelectionColor = UIManager.getColor("Tree.selectionBackground");
        treeBkNonSelectionColor = UIManager.getColor("Tree.textBackground");
        treeBorderSelectionColor = UIManager
                .getColor("Tree.selectionBorderColor");
    }
}
