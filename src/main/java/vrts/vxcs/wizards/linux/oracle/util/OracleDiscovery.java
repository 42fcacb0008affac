package vrts.vxcs.wizards.linux.oracle.util;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.DiscoveryException;
import vrts.vxcs.wizards.util.LogWriter;

/**
*	Class defines all the constants used to do discovery of any oracle components like instance, listener, 
*	rac databases etc. Provides discovery methods to discover oracle components and populates corresponding
*	DiscoveredObject instances.
*
*	@see DiscoveredObject
*	@see AttributeDiscoverer
*/
public class OracleDiscovery
{

    //discovery-related constants
    public static final String SID_HOME_OWNER    = "instances"; //discovery script type
    public static final String LISTENER_HOME_OWNER = "listeners"; //discovery script type

    //tags for user defined configuration info
    public static final String SID               = "Sid";
    public static final String HOME              = "Home";
    public static final String OWNER             = "Owner";
    public static final String ENVFILE           = "EnvFile";
    public static final String PFILE             = "Pfile";
    public static final String ENCODING          = "Encoding";
    public static final String TNSADMIN          = "TnsAdmin";
    public static final String LISTENER          = "Listener";
    public static final String CRSIP             = "crsip";

    //discovery-related constants
    public static final String LISTENER_NAMES    = "lnames"; //discovery script type
    public static final String LISTENERS_WITH_NONDEF_TNSADMIN = "nondeftns"; //discovery script type
    public static final String ORACLE            = "Oracle";
    public static final String RAC               = "RAC";
    public static final String DBFILES           = "DBFiles";
    public static final String VERSION           = "Version";
    public static final String SPFILE            = "Spfile";
    public static final String IP                = "IP";
    public static final String DBNAME            = "DBName";
    public static final String INSTANCES         = "Instances";

	public static final String DATABASES		 = "databases";		// discovery script type

	//delimiters of discovered instance output
	public static final String STARTINSTANCE = "STARTINSTANCE";
	public static final String ENDINSTANCE   = "ENDINSTANCE";

	//delimiters of discovered listener output
	public static final String STARTLISTENER = "STARTLISTENER";
	public static final String ENDLISTENER   = "ENDLISTENER";

	//delimiters of discovered rac db instance output
	public static final String STARTDB = "STARTDB";
	public static final String ENDDB   = "ENDDB";

	/**
	 * Does discovery of sid-home-[owner]-version for a given system
	 * @param system the system for which discovery needs to be done
	 * @return the list of oracle instances discovered in form of <code>Vector&lt;DiscoveredObject&gt;</code>
	 * @throws java.net.ConnectException when connection error to vractllux happens
	 * @throws java.io.IOException if io error happens
	 * @throws DiscoveryException if discovery error happens
	 */
	public static Vector discoverSid_Home_Owner(String system, Repository rep)
		    throws ConnectException, IOException, DiscoveryException
	{
		// The discovery script type selects which output is produced; the loop below expects
		// blocks of STARTINSTANCE, an info line, a status line, file paths, then ENDINSTANCE.
		AttributeDiscoverer adis = new AttributeDiscoverer(SID_HOME_OWNER, ORACLE, system, rep);
		adis.doDiscovery();
		Vector out = adis.getDiscoveredValues();

        //if there is no output
        if ( out == null )
            return null;

		Vector vdis = new Vector();
		String token;
		String data;
		StringTokenizer st;
		DiscoveredObject dis = null;

		for ( Enumeration e = out.elements() ; e.hasMoreElements(); )
		{
			// Only the first line of each element is examined, so text after an embedded line
			// break in a marker element is ignored.
			st = new StringTokenizer(e.nextElement().toString(), "\r\n");
			token = st.nextToken().trim();
			if ( token.equalsIgnoreCase(STARTINSTANCE) )
			{
				// The element after STARTINSTANCE is cast to String without a check; a marker as
				// the last element throws NoSuchElementException here.
				data = (String)e.nextElement();
				// An empty block (STARTINSTANCE immediately followed by ENDINSTANCE) is skipped
				// without creating an object.
				if ( data.equalsIgnoreCase(ENDINSTANCE) )
					continue;
				// When the info line is rejected, its status line and file paths stay unread; the
				// outer loop then passes over them because none equals STARTINSTANCE.
				dis = parseOracleInfo(data);
				if ( dis != null )
				{
					//check for error msg
					getDiscoveryStatus(e, dis);
					//parse all database files
					parseDatabaseFiles(e, dis);
					dis.setSystem(system);
					LogWriter.writeLogMsg("OracleDiscovery.discoverSid_Home_Owner(): " + dis);
					vdis.addElement(dis);
				}
			}
		}
		return vdis;
	}

	/**
	 * Parses the details of oracle instance and returns it as an object of <code>{@link DiscoveredObject}</code>.
	 * Returns null if it finds any problem in line provided
	 * @param line the string containing sid, home, owner, and version
	 * @return the oracle instance as an object of <code>{@link DiscoveredObject}</code>. Returns null if it finds any problem in line provided
	 */
	private static DiscoveredObject parseOracleInfo(String line)
	{
		//do a pre-check
		if ( CustomTextField.hasNonEnglishChar(line) )
		{
			System.out.println("discovered oracle instance has non english characters in pathnames. skipping...");
			System.out.println("oracle instance details are = " + line);
			return null;
		}

		// Expected tokens, split on whitespace, are sid, owner, home, version and an optional
		// spfile, in that order; for example "orcl oracle /u01/home 10.2" yields no Spfile
		// attribute.
		StringTokenizer st = new StringTokenizer(line);
		// Any tokens after the fifth are ignored.
		String sid = null, home = null, owner = null, vers = null, spfile = null;
		DiscoveredObject ori = new DiscoveredObject();
		try
		{
			sid   = st.nextToken();
			owner = st.nextToken();
			home  = st.nextToken();
			vers  = st.nextToken();
			if ( st.hasMoreTokens() )
				spfile = st.nextToken();
		}
		catch (java.util.NoSuchElementException nse)
		{
			LogWriter.writeLogMsg("OracleDiscovery.parseOracleInfo(): Exception in parsing oracle discovery output: " +
					nse.getMessage());
			nse.printStackTrace();
			return null;
		}
		ori.setName(sid);
		ori.setType(ORACLE);
		ori.addAttr(SID, sid);
		ori.addAttr(OWNER, owner);
		ori.addAttr(HOME, home);
		ori.addAttr(VERSION, vers);
		if ( spfile != null )
			ori.addAttr(SPFILE, spfile);

		return ori;
	}

	/**
	 * gets status of discovery i.e. if any error msg is present
	 * @param e enumeration of discovered objects containing error msg if any
	 * @param ori object of <code>{@link DiscoveredObject}</code> the error msg if any is set in
	 */
	public static void getDiscoveryStatus(Enumeration e, DiscoveredObject ori)
	{
		String st = (String)e.nextElement();
		// Only the text between the first and second colon is kept; "ERROR:cannot read:x" sets
		// "cannot read". A line reading just "ERROR" or "ERROR:" throws NoSuchElementException.
		if ( st.startsWith("ERROR") )
		{
			StringTokenizer stt = new StringTokenizer(st, ":");
			stt.nextToken();
			ori.setErrorMsg(stt.nextToken());
		}
	}

	/**
	 * parses each database file (physical files) of oracle instance and adds it in <code>DiscoveredObject</code> provided
	 * @param e enumeration that gives access to data in the form of database files (physical on disk)
	 * @param ori the oracle instance in form of object of <code>{@link DiscoveredObject}</code>
	 */
	private static void parseDatabaseFiles(Enumeration e, DiscoveredObject ori)
	{
		String token, data;
		StringTokenizer st;
		Vector dbfiles = new Vector();
		// Consumes the shared enumeration up to and including ENDINSTANCE, so the caller's loop
		// resumes after this block; without ENDINSTANCE it runs to the end of output.
		while ( e.hasMoreElements() )
		{
			st = new StringTokenizer(e.nextElement().toString(), "\r\n");
			token = st.nextToken().trim();
			if ( token.equalsIgnoreCase(ENDINSTANCE) )
					break;
			else
			{
				data = token.trim();
				// A path with non-English characters is dropped alone; the instance is still added
				// with its remaining files.
				if ( CustomTextField.hasNonEnglishChar(data) )
				{
					System.out.println("discovered path name has non english characters. skipping...");
					System.out.println("path is  = " + data);
					continue;	
				}
				else
				{
					dbfiles.addElement(data);
				}
			}
		}
		// DBFiles is always set, possibly to an empty Vector.
		ori.addAttr(DBFILES, dbfiles);
	}

	/**
	 * Does discovery of listener-home-[owner]-version for a given system.
	 * does listener discovery for all listeners and TNS_ADMIN set by vractllux. It does not consider
	 * crs listeners (see discoverListener_Home_Owner(String system, String listenerSuffix) for this
	 * @param system the system for which discovery needs to be done
	 * @return the list of listeners discovered in form of Vector<DiscoveredObject>
	 * @throws java.net.ConnectException when connection error to vractllux happens
	 * @throws java.io.IOException if io error happens
	 * @throws DiscoveryException if discovery error happens
	 */
	public static Vector discoverListener_Home_Owner(String system, Repository rep)
		    throws ConnectException, IOException, DiscoveryException
	{
		// An empty suffix selects the plain listener script type "listeners".
		return discoverListener_Home_Owner(system, "", rep);
	}

	/**
	 * Does discovery of listener-home-[owner]-version for a given system.
	 * does listener discovery for all listeners and TNS_ADMIN set by vractllux
	 * @param system the system for which discovery needs to be done
	 * @return the list of listeners discovered in form of Vector<DiscoveredObject>
	 * @throws java.net.ConnectException when connection error to vractllux happens
	 * @throws java.io.IOException if io error happens
	 * @throws DiscoveryException if discovery error happens
	 */
	public static Vector discoverListener_Home_Owner(String system, String listenerSuffix, Repository rep)
		    throws ConnectException, IOException, DiscoveryException
	{
		// The suffix is appended to the script type, so a non-empty suffix selects another
		// discovery script.
		AttributeDiscoverer adis = new AttributeDiscoverer(LISTENER_HOME_OWNER + listenerSuffix, ORACLE, system, rep);
		adis.doDiscovery();
		Vector out = adis.getDiscoveredValues();

        //if there is no output
        if ( out == null )
            return null;

		Vector vdis = new Vector();
		String token;
		StringTokenizer st;
		DiscoveredObject dis = null;

		for ( Enumeration e = out.elements() ; e.hasMoreElements(); )
		{
			st = new StringTokenizer(e.nextElement().toString(), "\r\n");
			token = st.nextToken().trim();
			if ( token.equalsIgnoreCase(STARTLISTENER) )
			{
				// Unlike the instance blocks, listener blocks carry no status line; the info line
				// is followed directly by instance names until ENDLISTENER.
				String info = (String)e.nextElement();
				if ( info.equalsIgnoreCase(ENDLISTENER) )
					continue;
				dis = parseLsnrInfo(info);
				if ( dis != null )
				{
					Vector instances = parseInstances(e, dis);
					dis.setSystem(system);
					dis.addAttr(INSTANCES, instances);
					LogWriter.writeLogMsg("OracleDiscovery.discoverListener_Home_Owner(): " + dis);
					vdis.addElement(dis);
				}
			}
		}
		return vdis;
	}

	private static DiscoveredObject parseLsnrInfo(String line)
	{
		//do a pre-check
		if ( CustomTextField.hasNonEnglishChar(line) )
		{
			System.out.println("discovered listener has non english characters in pathnames. skipping...");
			System.out.println("listener details are = " + line);
			return null;
		}

		// Expected tokens are name, owner, home, TNS admin, then zero or more hostnames.
		StringTokenizer st = new StringTokenizer(line);
		String name = null;
		String home = null;
		String tnsadmin = null;
		String owner = null;
		Vector inst_info = new Vector();
		DiscoveredObject dis = new DiscoveredObject();
		try
		{
			name     = st.nextToken();
			owner    = st.nextToken();
			home     = st.nextToken();
			tnsadmin = st.nextToken();
			//tokenize hostnames
			while ( st.hasMoreTokens() )
			{
				// Hostnames that do not resolve are dropped, and hostnames resolving to the same
				// address are stored once.
				String ip = resolveIP( st.nextToken() );
				if ( ip == null )
					continue;
				if ( !inst_info.contains(ip) )
					inst_info.addElement(ip);
			}
		}
		catch (java.util.NoSuchElementException nse)
		{
			LogWriter.writeLogMsg("OracleDiscovery.parseLsnrInfo(): Exception in parsing listener discovery output: " +
					nse.getMessage());
			nse.printStackTrace();
			return null;
		}
		dis.setName(name);
		dis.setType(LISTENER);
		dis.addAttr(LISTENER, name);
		dis.addAttr(OWNER, owner);
		dis.addAttr(HOME, home);
		dis.addAttr(TNSADMIN, tnsadmin);
		// IP holds resolved address strings, not the hostnames; it is an empty Vector when no
		// hostname resolves.
		dis.addAttr(IP, inst_info);
		return dis;
	}

	private static Vector parseInstances(Enumeration e, DiscoveredObject dis)
	{
		String token;
		StringTokenizer st;
		Vector instances = new Vector();
		// Reads up to and including ENDLISTENER; every other line is stored as an instance name
		// without filtering.
		while ( e.hasMoreElements() )
		{
			st = new StringTokenizer(e.nextElement().toString(), "\r\n");
			token = st.nextToken().trim();
			if ( token.equalsIgnoreCase(ENDLISTENER) )
					break;
			else
			{
				token = token.trim();
				instances.addElement(token);
			}
		}
		return instances;
	}

	/**
	 * Does discovery of rac databases and their instances for a given host
	 * @param system host for which you need to do discovery
	 * @return vector(of discovered objects) of discovered rac databases
	 * @throws java.net.ConnectException When a connect error occurs while communicating with agent
	 * @throws java.io.IOException when a communication error while communicating with agent
	 * @throws DiscoveryException if discovery problem
	 */
	public static Vector discoverRACDatabases(String system, Repository rep)
		    throws ConnectException, IOException, DiscoveryException
	{
		AttributeDiscoverer adis = new AttributeDiscoverer(DATABASES, ORACLE, system, rep);
		adis.doDiscovery();
		Vector out = adis.getDiscoveredValues();

        //if there is no output
        if ( out == null )
            return null;

		Vector vdis = new Vector();
		String token;
		StringTokenizer st;
		DiscoveredObject dis = null;

		for ( Enumeration e = out.elements() ; e.hasMoreElements(); )
		{
			st = new StringTokenizer(e.nextElement().toString(), "\r\n");
			// An element with no non-separator characters makes nextToken throw
			// NoSuchElementException, which propagates to the caller.
			token = st.nextToken().trim();
			if ( token.equalsIgnoreCase(STARTDB) )
			{
				String data = (String)e.nextElement();
				if ( data.equalsIgnoreCase(ENDDB) )
					continue;
				dis = parseRACInstances(data);
				if ( dis != null )
				{
					//check for error msg
					getDiscoveryStatus(e, dis);
					dis.setSystem(system);
					LogWriter.writeLogMsg("OracleDiscovery.discoverSid_Home_Owner(): " + dis);
					vdis.addElement(dis);
				}
			}
		}
		return vdis;
	}

	/**
	 * Parses rac instances details.
	 * line parameter has the format <b>db-name inst1 inst2 .. instn</b>
	 * @param line string having database name and its all instances separated by spaces
	 * @return object of <code>{@link DiscoveredObject}</code> having all instances information of RAC database
	 */
	public static DiscoveredObject parseRACInstances(String line)
	{
		DiscoveredObject dis = null;
		String db_name = null;
		StringTokenizer st = new StringTokenizer(line);
		Vector instances = new Vector();
		try
		{
			// Only an empty or blank line throws here; a database with no instances yields an
			// empty Instances Vector.
			db_name = st.nextToken();
			dis = new DiscoveredObject();
			dis.setName(db_name);
			dis.setType(RAC);
			dis.addAttr(DBNAME, db_name);
			while( st.hasMoreTokens() )
				instances.addElement(st.nextToken());
		}
		catch (java.util.NoSuchElementException nse)
		{
			LogWriter.writeLogMsg("OracleDiscovery.parseRACInstances(): Exception in parsing RAC discovery output: " +
					nse.getMessage());
			nse.printStackTrace();
			return null;
		}

		dis.addAttr(INSTANCES, instances);
		return dis;
	}

	/**
	 * returns the ip of a given hostname.
	 * @param hostname whose ip needs to be queried
	 * @return ip address of hostname given. returns null if hostname cannot be resolved to corresponding ip
	 */
	public static String resolveIP(String hostname)
	{
		String ip = null;
		try
		{
			// Resolution may query DNS and block; any failure, including an unknown host, yields
			// null rather than an exception.
			ip = InetAddress.getByName(hostname).getHostAddress();
		}
		catch (Exception e)
		{
		}
		return ip;
	}

	//discovers listener names along with their owner and home
	public static Vector discoverListenerNames(String system, Repository rep)
		    throws ConnectException, IOException, DiscoveryException
	{
		AttributeDiscoverer adis = new AttributeDiscoverer(LISTENER_NAMES, ORACLE, system, rep);
		adis.doDiscovery();
		Vector out = adis.getDiscoveredValues();

        //if there is no output
        if ( out == null )
            return null;

		Vector vdis = new Vector();
		Enumeration e = null;
		String data = null;
		StringTokenizer st = null;
		DiscoveredObject dis = null;
		String owner = null;
		String home = null;
		String ln_name = null;

		for ( e = out.elements() ; e.hasMoreElements(); )
		{
			// Each element is a single record of owner, home and listener name; there are no start
			// or end markers for this script type.
			data = e.nextElement().toString();
			st = new StringTokenizer(data, "\r\n");
			data = st.nextToken().trim();
			st = new StringTokenizer(data);
			dis = new DiscoveredObject();
			// A record with fewer than three tokens throws NoSuchElementException out of this
			// method, so the whole result is lost.
			owner = st.nextToken();
			home = st.nextToken();
			ln_name = st.nextToken();
			dis.setName(ln_name);
			dis.setType(LISTENER);
			dis.setSystem(system);
			dis.addAttr(LISTENER, ln_name);
			dis.addAttr(OWNER, owner);
			dis.addAttr(HOME, home);
			vdis.addElement(dis);
		}
		return vdis;
	}

	public static Vector discoverLsnrsWithNonDefTnsAdmin(String system, Repository rep)
		    throws ConnectException, IOException, DiscoveryException
	{
		AttributeDiscoverer adis = new AttributeDiscoverer(LISTENERS_WITH_NONDEF_TNSADMIN, ORACLE, system, rep);
		adis.doDiscovery();
		Vector out = adis.getDiscoveredValues();

        //if there is no output
        if ( out == null )
            return null;

		Vector vdis = new Vector();
		Enumeration e = null;
		String data = null;
		StringTokenizer st = null;

		for ( e = out.elements() ; e.hasMoreElements(); )
		{
			data = e.nextElement().toString();
			st = new StringTokenizer(data, "\r\n");
			// Only the trimmed first line of each element is returned, as plain Strings rather
			// than DiscoveredObject instances.
			vdis.addElement(st.nextToken().trim());
		}
		return vdis;
	}

}
