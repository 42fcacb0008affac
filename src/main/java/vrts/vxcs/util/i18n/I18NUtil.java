/*
 * Looks up localized message strings for a locale. It returns the caller's default text for
 * English, for message id -1, for category 0, or when the locale's map has no properties loaded.
 * Maps are cached per locale in two static tables: one for clusters at version "400" and later,
 * and one for older clusters. The first request for a locale creates and caches its map, and later
 * requests reuse it. Calling prepareForI18N first lets lookups use a map loaded from the messages
 * folder and synchronized with the remote system's message files; otherwise the first lookup
 * caches a map built from the locale alone.
 */
package vrts.vxcs.util.i18n;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.util.PlatformSpec;
import vrts.vxcs.util.PrimeUtil;

public class I18NUtil
{

    /**
     * This is the language identifier for English.
     */
    public final static String ENG_LOCALE = "en";

    /**
     * Per-locale cache used for clusters at version "400" and later, keyed by the locale string
     * passed in.
     */
    static Hashtable m_BMC_Info = new Hashtable();
    /**
     * Per-locale cache used for clusters older than "400"; cleanup does not empty this one.
     */
    static Hashtable m_BMC_Info_old = new Hashtable();

    /**
     * Returns default_Str for English or id -1, or when the older-cluster map has no properties;
     * otherwise the map resolves the id and applies the replacement tokens.
     */
    public static String getOldLocalString(String locale, int message_id, String[] replacements_tokens, String default_Str)
    {
	String localized_str = null;
	// The comparison ignores case, so "EN" also counts as English; a null locale throws
	// NullPointerException here.
	if (locale.equalsIgnoreCase(ENG_LOCALE) || (message_id == -1))
	{
	    return default_Str;
	}

	BMCMap map = getOldBMCMap(locale);
	if (map.props == null)
	{
	    return default_Str;
	}
	localized_str = map.getLocalString(locale, message_id, replacements_tokens, default_Str);

	return localized_str;
    }

    public static String getLocalString(String locale, int message_id, int category, String[] replacements_tokens, String default_Str)
    {
	String localized_str = null;
	if (locale.equalsIgnoreCase(ENG_LOCALE) || (message_id == -1))
	{
	    return default_Str;
	}

	// Category 0 always falls back to the default text, even for a non-English locale.
	if (category == 0)
	{
	    return default_Str;
	}

	// If prepareForI18N has not cached a map for this locale, this creates and caches one with no
	// messages folder.
	BMCMap map = getBMCMap(locale);
	if (map.props == null)
	{
	    return default_Str;
	}

	localized_str = map.getLocalString(locale, message_id, category, replacements_tokens, default_Str);

	return localized_str;
    }

    public static String getOldLocalString(String locale, int message_id, String default_Str)
    {
	return getOldLocalString(locale, message_id, null, default_Str);
    }

    public static String getOldLocalString(int message_id, String[] replacements_tokens, String default_Str)
    {
	return getOldLocalString(PrimeUtil.current_language, message_id, replacements_tokens, default_Str);
    }

    public static String getOldLocalString(int message_id, String default_Str)
    {
	return getOldLocalString(PrimeUtil.current_language, message_id, null, default_Str);
    }

    /**
     * Returns true when there is nothing to load (English, no GUI bundle for the locale, unknown
     * version) or after the sync attempt. Returns false only when the local map, the platform
     * query, the remote path lookup, or the download and update step fails.
     */
    public static boolean prepareForI18N(String locale, String gui_base_dir, GuiCmdClient gui_client, String cluster_version)
    {
	/**
	 * Retrieve list of existing messages files from local HAD.bmcmap file. Retrieve list of messages files from the remote system (by
	 * going through gui daemon) and get the messages files. Retrieve the HAD.bmcmap by going through gui daemon. Compare messages file versions to
	 * choose which messages file to use.
	 */

	if (locale.equalsIgnoreCase(ENG_LOCALE))
	{
	    return true;
	}

	// If the bundle returned for this locale reports a different language, the GUI has no strings
	// for it, so message files are not loaded.
	if (!(PrimeUtil.getStringsBundle(new Locale(locale)).getLocale().getLanguage().equals(locale)))
	{
	    System.out
		    .println("Unable to find the properties file for corresponding locale. So skipping loading of the BMC files.");
	    return true;
	}

	if (cluster_version == null)
	{
	    System.out.println("Unable to determine cluster version. So skipping loading of the BMC files.");
	    return true;
	}

	boolean old_version = true;
	// The comparison is on strings, not numbers: "410" selects the newer map, while "350" stays on
	// the older one.
	if (cluster_version.compareTo("400") >= 0)
	{
	    old_version = false;
	}

	// The trailing separator makes "messages" a child of the base directory rather than a suffix
	// of its name.
	if (!gui_base_dir.endsWith(File.separator))
	{
	    gui_base_dir = gui_base_dir + File.separator;
	}

	String messages_folder = gui_base_dir + "messages" + File.separator;

	BMCMap map = null;
	try
	{
	    // The local map comes from the cache that matches the cluster version, so both lookups and
	    // the later update work against that same cached object.
	    if (!old_version)
	    {
		map = getBMCMap(locale, messages_folder);
	    }
	    else
	    {
		map = getOldBMCMap(locale, messages_folder);
	    }
	}
	catch (Exception exz)
	{
	    return false;
	}

	String pref_dir = messages_folder;

	String remote_dir = null;
	String remote_file_name = null;
	if (gui_client == null)
	{
	    return false;
	}

	String remote_platform = null;
	try
	{
	    remote_platform = gui_client.queryPlatform(false);
	    if (remote_platform == null)
	    {
		return false;
	    }
	}
	catch (Exception exz)
	{
	    return false;
	}

	if (PlatformSpec.isUnixPlat(remote_platform))
	{
	    // On Unix, clusters from "500" up keep messages under /opt/VRTS, and older ones under
	    // /opt/VRTSvcs; both paths end with the locale folder.
	    if (cluster_version.compareToIgnoreCase("500") >= 0)
	    {
		remote_dir = "/opt/VRTS/messages/" + locale + "/";
		remote_file_name = remote_dir + "HAD.bmcmap";
	    }
	    else
	    {
		remote_dir = "/opt/VRTSvcs/messages/" + locale + "/";
		remote_file_name = remote_dir + "HAD.bmcmap";
	    }
	}
	else
	{
	    // On other platforms, the remote shell expands VCS_HOME, and the trimmed output becomes
	    // the base of the remote messages path. A null reply or a non-zero exit aborts with false.
	    CommandReturn cr = gui_client.sendCommand("cmd /C echo %VCS_HOME%", null, true);
	    if (cr == null)
	    {
		return false;
	    }

	    int ret_val = cr.getReturnValue();
	    if (ret_val != 0)
	    {
		return false;
	    }

	    String vcs_path = cr.getReturnBuffer().trim();
	    remote_dir = vcs_path + "\\messages\\" + locale + "\\";
	    remote_file_name = remote_dir + "HAD.bmcmap";
	}

	if (!pref_dir.endsWith(File.separator))
	{
	    pref_dir = pref_dir + File.separator;
	}

	// Download remote HAD.bmcmap to temporary file first for comparison
	String localized_had_dir = pref_dir + locale + File.separator;
	String localized_had_file = localized_had_dir + "HAD.bmcmap";
	File had_dir = new File(localized_had_dir);

	// The locale folder must exist before the remote file can be written into it.
	if (!had_dir.isDirectory())
	{
	    had_dir.mkdirs();
	}

	BMCMap remote_map = null;
	Vector change_list = new Vector();
	try
	{
	    // If this download returns false, no comparison or update happens, and the method still
	    // returns true.
	    boolean result = gui_client.downloadFile(remote_file_name, localized_had_file);
	    if (result == true)
	    {
		// Get a map out using the temporary file
		remote_map = new BMCMap(locale, messages_folder, "HAD.bmcmap");
		// compareBMCs picks files that are new or newer. downloadFiles keeps only those actually
		// fetched, so updateProperties records entries only for files present locally.
		change_list = compareBMCs(map, remote_map);
		change_list = downloadFiles(remote_dir, localized_had_dir, change_list, gui_client);
		if (!(change_list == null))
		    updateProperties(map, remote_map, change_list, old_version);
		// Remove the temporary HAD.bmcmap file
		File tempHadFile = new File(localized_had_file);
		if (tempHadFile.exists())
		{
		    tempHadFile.delete();
		}
	    }
	}
	catch (Exception exx)
	{
	    return false;
	}
	return true;
    }

    /**
     * The default "500" selects the newer map and, on Unix, the /opt/VRTS remote path.
     */
    public static boolean prepareForI18N(String locale, GuiCmdClient gui_client)
    {
	// Default cluster version is 5.0
	String cluster_version = "500";
	String gui_base_dir = PrimeUtil.getGUIBaseDir();
	return prepareForI18N(locale, gui_base_dir, gui_client, cluster_version);
    }

    public static boolean prepareForI18N(String locale, GuiCmdClient gui_client, String cluster_version)
    {
	String gui_base_dir = PrimeUtil.getGUIBaseDir();
	return prepareForI18N(locale, gui_base_dir, gui_client, cluster_version);
    }

    /**
     * Loads HAD.bmcmap from the given path without contacting any remote system. If the locale is
     * already cached, the cached map is checked and the path is not used.
     */
    public static boolean prepareForI18N(String locale, String messages_path)
    {
	if (locale.equalsIgnoreCase(ENG_LOCALE))
	{
	    return true;
	}

	try
	{
	    BMCMap map = getBMCMap(locale, messages_path, "HAD.bmcmap");
	    if (map.props == null)
	    {
		return false;
	    }
	}
	catch (Exception exz)
	{
	    return false;
	}
	return true;
    }

    public static boolean prepareForI18N(String locale)
    {
	String messages_path = "";
	// Uses the local platform to choose the default messages path.
	if (PlatformSpec.isWindowsPlat(PlatformSpec.LOCAL_SYS_OSNAME))
	{
	    messages_path = PlatformSpec.getVCSHOMEPath() + "\\messages";
	}
	else
	{
	    messages_path = "/opt/VRTSvcs/messages";
	}

	return prepareForI18N(locale, messages_path);
    }

    /**
     * Returns the cached map for the locale. On a miss, it builds from folder and file when both
     * are non-empty, otherwise from the locale alone, and caches the result. Arguments are ignored
     * once a map is cached.
     */
    private static BMCMap getBMCMap(String locale, String msgFolder, String msgFile)
    {
	BMCMap map = (BMCMap) m_BMC_Info.get(locale);
	if (map == null)
	{
	    if ((msgFolder == null) || (msgFolder.length() <= 0) || (msgFile == null) || (msgFile.length() <= 0))
	    {
		map = new BMCMap(locale);
	    }
	    else
	    {
		map = new BMCMap(locale, msgFolder, msgFile);
	    }
	    m_BMC_Info.put(locale, map);
	}

	return map;
    }

    private static BMCMap getBMCMap(String locale, String msgFolder)
    {
	BMCMap map = (BMCMap) m_BMC_Info.get(locale);
	if (map == null)
	{
	    if ((msgFolder == null) || (msgFolder.length() <= 0))
	    {
		map = new BMCMap(locale);
	    }
	    else
	    {
		map = new BMCMap(locale, msgFolder);
	    }
	    m_BMC_Info.put(locale, map);
	}

	return map;
    }

    private static BMCMap getBMCMap(String locale)
    {
	return getBMCMap(locale, null);
    }

    /**
     * Same caching rule as getBMCMap, but uses the older-cluster table.
     */
    private static BMCMap getOldBMCMap(String locale, String msgFolder, String msgFile)
    {
	BMCMap map = (BMCMap) m_BMC_Info_old.get(locale);
	if (map == null)
	{
	    if ((msgFolder == null) || (msgFolder.length() <= 0) || (msgFile == null) || (msgFile.length() <= 0))
	    {
		map = new BMCMap(locale);
	    }
	    else
	    {
		map = new BMCMap(locale, msgFolder, msgFile);
	    }

	    m_BMC_Info_old.put(locale, map);
	}

	return map;
    }

    private static BMCMap getOldBMCMap(String locale, String msgFolder)
    {
	BMCMap map = (BMCMap) m_BMC_Info_old.get(locale);
	if (map == null)
	{
	    if ((msgFolder == null) || (msgFolder.length() <= 0))
	    {
		map = new BMCMap(locale);
	    }
	    else
	    {
		map = new BMCMap(locale, msgFolder);
	    }
	    m_BMC_Info_old.put(locale, map);
	}

	return map;
    }

    private static BMCMap getOldBMCMap(String locale)
    {
	return getOldBMCMap(locale, null);
    }

    /**
     * Returns the remote file names that are absent locally or whose remote "<name>.version" is
     * greater than the local one. For example, local A=1.0 and remote A=1.1 plus B gives [A, B]. A
     * null remote list gives an empty Vector, and a null local list returns the remote list object
     * itself.
     */
    private static Vector compareBMCs(BMCMap local_map, BMCMap remote_map)
    {
	Vector change_list = new Vector();
	Vector local_list = local_map.getListOfFiles();
	Vector remote_list = remote_map.getListOfFiles();

	int i = 0;
	float local_version = 0;
	float remote_version = 0;

	if (remote_list == null)
	{
	    return change_list; // empty vector
	}

	if (local_list == null)
	{
	    return remote_list;
	}

	for (i = 0; i < remote_list.size(); i++)
	{
	    String file_name = (String) remote_list.elementAt(i);
	    if (local_list.contains(file_name))
	    { // check version
		local_version = local_map.getPrefAsFloat(file_name + "." + "version");
		remote_version = remote_map.getPrefAsFloat(file_name + "." + "version");
		if (remote_version > local_version)
		{
		    change_list.add(file_name);
		}
	    }
	    else
	    {
		change_list.add(file_name);
	    }
	}

	return change_list;
    }

    /**
     * Fetches remote_dir + name + ".bmc" into local_dir for each name and returns only the names
     * downloaded successfully. Names that resolve outside local_dir, or whose download throws, are
     * skipped, and a null list gives null.
     */
    private static Vector downloadFiles(String remote_dir, String local_dir, Vector change_list, GuiCmdClient gui_client)
    {
	Vector downloaded_list = null;

	if (change_list == null)
	{
	    return null;
	}

	downloaded_list = new Vector();
	for (int i = 0; i < change_list.size(); i++)
	{
	    try
	    {
		String file_name = (String) change_list.elementAt(i);
		String local_file = local_dir + file_name + ".bmc";
		if (!isInsideDir(local_dir, local_file))
		{
		    continue;
		}
		boolean ret_val = gui_client.downloadFile(remote_dir + file_name + ".bmc", local_file);
		if (ret_val == true)
		{
		    downloaded_list.addElement(file_name);
		}
	    }
	    catch (Exception exc)
	    {
		continue;
	    }
	}

	return downloaded_list;
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved before the prefix check.
     */
    private static boolean isInsideDir(String dir, String file) throws IOException
    {
	String base = new File(dir).getCanonicalPath();
	String target = new File(file).getCanonicalPath();
	// The appended separator keeps a sibling such as "/m/ja2/x" from passing as inside "/m/ja".
	return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * For each name, copies version, IDstart and IDend from the remote map into the local one,
     * plus category for newer clusters, and registers the name with addToHADPref. savePrefs then
     * runs once, and any exception returns false before it is reached.
     */
    private static boolean updateProperties(BMCMap local_map, BMCMap remote_map, Vector change_list, boolean isOldCluster)
    {
	int i = 0;

	String file_name = null;
	String version = null;
	String start = null;
	String end = null;
	String category = null;
	try
	{
	    for (i = 0; i < change_list.size(); i++)
	    {
		file_name = (String) change_list.elementAt(i);
		version = remote_map.getPref(file_name + "." + "version");
		start = remote_map.getPref(file_name + "." + "IDstart");
		end = remote_map.getPref(file_name + "." + "IDend");
		local_map.setPref(file_name + "." + "version", version);
		local_map.setPref(file_name + "." + "IDstart", start);
		local_map.setPref(file_name + "." + "IDend", end);
		if (!isOldCluster)
		{
		    category = remote_map.getPref(file_name + "." + "category");
		    local_map.setPref(file_name + "." + "category", category);
		}
		local_map.addToHADPref(file_name);
	    }
	    local_map.savePrefs();
	}
	catch (Exception exc)
	{
	    return false;
	}
	return true;
    }

    /**
     * Calls cleanup on each cached map of the newer-cluster table; exceptions are swallowed.
     */
    public static void cleanup()
    {
	BMCMap map;

	if (null == m_BMC_Info)
	{
	    return;
	}

	try
	{
	    for (Enumeration e = m_BMC_Info.elements(); e.hasMoreElements();)
	    {
		map = (BMCMap) e.nextElement();

		if (null != map)
		{
		    map.cleanup();
		}
	    }
	}
	catch (Exception ex)
	{
	}
	finally
	{
	    // The table is emptied even when a map's cleanup throws, so the next lookup rebuilds its
	    // map.
	    m_BMC_Info.clear();
	}
    }
}
