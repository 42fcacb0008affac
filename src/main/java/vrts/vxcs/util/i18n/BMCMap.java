package vrts.vxcs.util.i18n;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.util.Bug;
import vrts.vxcs.util.PrimeUtil;
import vrts.vxcs.util.PropManager;

/**
 * Reads a BMC map properties file and looks up message strings
 * in the BMC files it lists.
 */
public class BMCMap {

	// name of file containing this preference, and heading to put at
	// top of file.
	static final String MAP_PREFS_NAME = "HAD_bmcmap.properties";
	static final String MAP_NAME = "HAD.bmcmap";
	static final String MAP_PREFS_HEADER = " VCS BMC Map file.  this file is machine-written for Internationalization - do not hand-edit.";

	// child dir within the GUI base dir holding the message catalogs
	static final String MAP_PREFS_DIR = "messages";

	// list of HAD files.  Separated by spaces.  note that *this*
	// prefs file is for HAD.
	static final String HAD_PREF = "HAD";
	public static final String MAP_PREFS_DIR_PRE40 = "pre4.0";

	// key suffixes for the start & end IDs of each file
	static final String START_ID="IDstart";
	static final String END_ID="IDend";

	static final String VERSION="version";
	static final String CATEGORY="category";

	// properties read from the BMC map file
	public Properties props = null;

	// cache of opened .bmc files, used to read messages out of the
	// binary files.
	Vector m_bmc_filelist = new Vector();

	String m_bmcmap_path;
	String m_bmcmap_name;

	public BMCMap(String dir_prefix)
	{
		m_bmcmap_path = PrimeUtil.getGUIBaseDir();
		// Adds a separator only when missing, so a base dir given with or without a trailing
		// separator yields the same path.
		if ( !m_bmcmap_path.endsWith(File.separator) )
			m_bmcmap_path = m_bmcmap_path + File.separator;
		// The default constructor looks under the GUI base dir's messages folder, while the other
		// constructors join dir_prefix directly onto alt_basedir.
		m_bmcmap_path += MAP_PREFS_DIR + File.separator+dir_prefix;
		loadPrefs(MAP_PREFS_NAME);
	}
	public BMCMap(String dir_prefix, String alt_basedir)
	{
		m_bmcmap_path = alt_basedir;
		if ( !m_bmcmap_path.endsWith(File.separator) )
			m_bmcmap_path = m_bmcmap_path + File.separator;
		m_bmcmap_path += dir_prefix;
		loadPrefs(MAP_PREFS_NAME);
	}
	public BMCMap(String dir_prefix, String alt_basedir,String map_name)
	{
		m_bmcmap_path = alt_basedir;
		if ( !m_bmcmap_path.endsWith(File.separator) )
			m_bmcmap_path = m_bmcmap_path + File.separator;
		m_bmcmap_path += dir_prefix;
		loadPrefs(map_name);
	}

	public void loadPrefs(String fname)
	{
		// set file name
		m_bmcmap_name = fname;

		// try and load prefs
		try {

			// A missing or unreadable map leaves an empty property set, so every lookup then
			// returns the caller's default message.
			props = PropManager.readProperties( m_bmcmap_name, m_bmcmap_path);

		} catch (Exception e) {

			System.out.println( PrimeUtil.getLocalString( "bmcmap.load.err"));

			props = new Properties();
		}
	}

	public void savePrefs()
	{
		// try and save prefs
		try {
			PropManager.writeProperties( m_bmcmap_name, m_bmcmap_path,
						    MAP_PREFS_HEADER, props);
		} catch (Exception e) {
			System.err.println( PrimeUtil.getLocalString( "bmcmap.save.err"));
		}
	}

	/**
	 * Get the preference for a particular named key.
	 * @param key the key in the properties set to look up.
	 * @return return the mapping for the key in this prefs set.
	 */
	public String getPref(String key)
	{
		return props.getProperty(key);
	}

	/**
	 * Missing keys count as 0; a non-numeric value is reported through Bug.fail and also counts as
	 * 0.
	 */
	public int getPrefsAsInt(String key) {
		try {
			String value = props.getProperty(key);
			// if not there, 0
			if ( value == null)
				return 0;
			// translate to base 10 integer
			return Integer.valueOf(value, 10).intValue();
		} catch (NumberFormatException e) {
			Bug.fail("BMC Map Prefs: bad conversion to int for preference \""+key+"\": "+e);
			return 0;
		}
	}

	/**
	 * Set the preference for the given key.
	 * If that key already has an entry, the value is replaced.
	 * @param key the key to set.
	 * @param value the value to associate with the key.
	 */
	public void setPref(String key, String value)
	{
		props.put(key, value);
	}

	/**
	 * Get a particular preference, converting the value to float.
	 *
	 * @param key the name of the preference to get.
	 * @return the value, or 0 if the key is not set or does not convert.
	 */
	public float getPrefAsFloat(String key) {
		try {
			String value = props.getProperty(key);
			// if not there, 0
			if ( value == null)
				return 0;
			// parse as float
			return Float.valueOf(value).floatValue();
		} catch (NumberFormatException e) {
			Bug.fail("BMCMap: bad conversion to float for preference \""+key+"\": "+e);
			return 0;
		}
	}

	/**
	 * Returns a message string for the given id in a dynamic fashion.  Returns
	 * the given default message if the ID is not found.
	 */
	public String getLocalString(String dir_prefix, int msgid, String []msgparams, String default_msg)
	{
		// get list of BMC files, space separated
		String bmcfiles = getPref(HAD_PREF);
		if (bmcfiles == null || bmcfiles.length() == 0)
			return default_msg;
		StringTokenizer st = new StringTokenizer(bmcfiles);
		String fname ="";
		boolean match = false;

		while ( st.hasMoreTokens() )
		{
			fname = st.nextToken();
			int startID = getPrefsAsInt(fname + "." + START_ID);
			int endID = getPrefsAsInt(fname + "." + END_ID);
			// The first file whose inclusive range contains msgid wins, so overlapping ranges
			// resolve in list order; a file lacking both keys has range 0..0 and matches only id
			// 0.
			if (msgid >= startID && msgid <= endID)
			{
				match = true;
				break;
			}
		}
		if ( match == false )
			return default_msg;
		int i=0;
		BMCFile f = null;

		// Names are matched case-insensitively; if no cached file matches, the loop leaves i equal
		// to the size, which marks a cache miss.
		for ( i = 0; i<m_bmc_filelist.size(); i++)
		{
			f = (BMCFile)m_bmc_filelist.elementAt(i);
			if ( f != null )
			{
				if (f.getFileName().equalsIgnoreCase(fname) == true)
				{
					break;
				}
			}
		}
		if ( i == m_bmc_filelist.size() )
		{
			// The file is cached even when it failed to open, so later lookups for it return the
			// default without retrying.
			BMCFile newf = new BMCFile(fname, m_bmcmap_path);
			// New files go to the front and the oldest at the back is closed and dropped once more
			// than 10 are held; a hit does not move its entry forward.
			m_bmc_filelist.insertElementAt(newf, 0);
			// cache : keep the max list size to 10
			if ( m_bmc_filelist.size() > 10 )
			{
				f = (BMCFile)m_bmc_filelist.elementAt(m_bmc_filelist.size()-1);
				// call destructor/cleanup for this item
				f.cleanup();
				m_bmc_filelist.removeElementAt(m_bmc_filelist.size()-1);
			}
			return newf.findMessage(msgid, msgparams, default_msg);
		} else {
			// use the cached file
			return f.findMessage(msgid, msgparams, default_msg);
		}
	}
	public String getLocalString(String dir_prefix, int msgid, int category, String []msgparams, String default_msg)
	{             
		// get list of BMC files, space separated
		String bmcfiles = getPref(HAD_PREF);
		if (bmcfiles == null || bmcfiles.length() == 0)
			return default_msg;
		StringTokenizer st = new StringTokenizer(bmcfiles);
		String fname ="";
		boolean match = false;

		while ( st.hasMoreTokens() )
		{
			fname = st.nextToken();
			// Files without a category key count as category 0, so category 0 matches the first
			// such file.
			int fileCategory = getPrefsAsInt(fname + "." + CATEGORY);
			if(category == fileCategory) {
				match = true;
				break;
			}
		}
		if ( match == false )
			return default_msg;
		int i=0;
		BMCFile f = null;

		for ( i = 0; i<m_bmc_filelist.size(); i++)
		{
			f = (BMCFile)m_bmc_filelist.elementAt(i);
			if ( f != null )
			{
				if (f.getFileName().equalsIgnoreCase(fname) == true)
				{
					break;
				}
			}
		}
		if ( i == m_bmc_filelist.size() )
		{
			BMCFile newf = new BMCFile(fname, m_bmcmap_path);
			m_bmc_filelist.insertElementAt(newf, 0);
			// cache : keep the max list size to 10
			if ( m_bmc_filelist.size() > 10 )
			{
				f = (BMCFile)m_bmc_filelist.elementAt(m_bmc_filelist.size()-1);
				// call destructor/cleanup for this item
				f.cleanup();
				m_bmc_filelist.removeElementAt(m_bmc_filelist.size()-1);
			}
			return newf.findMessage(msgid, msgparams, default_msg);
		} else {
			// use the cached file
			return f.findMessage(msgid, msgparams, default_msg);
		}
	}


	/**
	 * getListOfFiles() - this method returns a Vector containing
	 * the names of all of the message .bmc files from the
	 * loaded map file
	 * @return Vector containing String objects
	 */
	public Vector getListOfFiles()
	{
		Vector v = new Vector();
		// Returns null only when no properties exist, but an empty Vector when the HAD entry is
		// absent or empty.
		if (props == null)
			return null;

		String files = props.getProperty(BMCMap.HAD_PREF);
		if (files == null || files.length() == 0)
			return v;
		StringTokenizer st = new StringTokenizer(files);
		while ( st.hasMoreTokens() )
		{
			v.addElement(st.nextToken());
		}
		return v;
	}

	/**
	 * addToHADPref() - this method adds the BMC filename to
	 * the HAD line of props if the file does not already exist
	 * in the HAD line of props.
	 * @param filename String containing the filename
	 */
	public void addToHADPref(String filename)
	{
		String files = getPref(BMCMap.HAD_PREF);
		if (files == null)
			files = "";
		// A null list means props is null, in which case setPref below would also fail.
		Vector v = getListOfFiles();
		if (v != null) {
			// Contains uses exact, case-sensitive comparison, unlike the case-insensitive cache
			// lookup.
			if ( !v.contains(filename) ) {
				if ( files.length() == 0 ) {
					files += filename;
				} else {
					files += " " + filename;
				}
			}
		}
		setPref(BMCMap.HAD_PREF, files);
	}

	/**
	 * Closes every cached .bmc file and empties the cache; the map properties stay loaded, so
	 * later lookups reopen files as needed.
	 */
	public void cleanup()
	{
		// call destructor/cleanup for this item
		for (int j=0; j<m_bmc_filelist.size(); j++)
			((BMCFile)m_bmc_filelist.elementAt(j)).cleanup();
		m_bmc_filelist.removeAllElements();
	}
}
