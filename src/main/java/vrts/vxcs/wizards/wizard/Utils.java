/*
 * Static helpers for cluster setup wizards. They check and create remote directories through
 * GuiCmdClient command servers, and reject resource names that clash with reserved words. They
 * also read group system lists and states from the Repository's cluster model, and run local tools
 * for password encryption, disk group checks and port discovery. Most checks report a failure to
 * the user through DialogBox with a localised message and then return false, so callers need only
 * the boolean. The class keeps no instance state.
 */
package vrts.vxcs.wizards.wizard;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.Strings;

/**
 *
 * This class has utility static methods
 */
public class Utils implements Strings {

	private static final String PATH = "path=";

	public static final String PROBED = "Probed";
	public static final String APP = "application";
	public static final String NET = "network";
	public static final String STORAGE = "storage";
	
	public static final String CLUSTERSERVICE = "ClusterService";

	/**
	 * Resource attribute names that isNameValid rejects when offered as a name.
	 */
	public static final String[] resWords = {
			"ArgListValues",
			"Cluster",
			"ConfidenceLevel",
			"Group",
			"IState",
			"MonitorOnly",
			"Name",
			"Path",
			"Probed",
			"Signaled",
			"Start",
			"State",
			"System",
			"Type"
	};

	/**
	 * Configuration keywords that isNameValid also rejects. Matching is exact and case-sensitive,
	 * so "Group" and "group" each need their own entry.
	 */
	public static final String[] keyWords = {
			"NameRule",
			"action",
			"after",
			"before",
			"boolean",
			"cluster",
			"condition",
			"event",
			"false",
			"firm",
			"global",
			"group",
			"hard",
			"int",
			"keylist",
			"local",
			"offline",
			"online",
			"remote",
			"requires",
			"resource",
			"set",
			"soft",
			"start",
			"state",
			"static",
			"stop",
			"str",
			"system",
			"temp",
			"true",
			"type"
	};

	/**
	 * to create a list of directories on given systems
	 *
	 */
	public static boolean createPath(Vector dirs, Vector systems, JDialog prnt)
	{
		// Delegates with no repository, so each system is reached through GuiCmdClient's default
		// connection.
		return createPath( dirs,  systems,  prnt, null);
	}

	public static boolean createPath(Vector dirs, Vector systems, JDialog prnt, Repository repository)
	{
		// Nothing to create or check counts as success.
		if ((null == dirs) || (0 == dirs.size()) || (null == systems) || (0 == systems.size()))
			return true;

		GuiCmdClient cc;
		CommandReturn retVal;

		for (int k = 0; k < systems.size(); k++) {
			String machine = systems.elementAt(k).toString();
			if ((null == machine) || (machine.equals("")))
				continue;
			// Connect to the root's Command Server
			try {
				// Without a repository the single-argument constructor is used; otherwise the
				// cluster's command server port and the repository's client credentials are
				// passed.
				if (repository == null)
					cc = new GuiCmdClient(machine);	
				else {
					cc = new GuiCmdClient(	machine, 
								repository.getCluster().getCmdServerPort(),
								repository.getCmdClientCredentials());
				}
			} catch (Exception e) {
				// A system that cannot be connected to is skipped, so it never makes the method
				// return false.
				continue;
			}
			for (int i = 0; i < dirs.size(); i++) {
				String dir = (String) dirs.elementAt(i);
				if ((null == dir) || (dir.equals("")))
					continue;
				// A nonzero status from ls is taken to mean the path is absent, and mkdir -p then
				// creates it along with any missing parent directories.
				retVal = cc.sendCommand("/bin/ls -ld " + shellQuote(dir), null, true);
				if (null == retVal)
					continue;

				String perm = null;
				System.out.println("result of ls: " + retVal.getReturnValue());
				if (0 != retVal.getReturnValue()) {
					retVal = cc.sendCommand("/bin/mkdir -p " + shellQuote(dir), null, true);
					System.out.println("result of dir creation " + ((null == retVal) ? "null" : String.valueOf(retVal.getReturnValue())));
					// A null reply or a nonzero status from mkdir stops the whole run. The client
					// is closed before returning false, and any directories and systems not yet
					// visited are left unchecked.
					if ((null == retVal) || (0 != retVal.getReturnValue())) {
						String args[] = new String[2];
						args[0] = dir;
						args[1] = machine;
						DialogBox.showError(prnt, GuiUtil.getLocalString("common.utils.createdir", args), GuiUtil.getLocalString("common.question"));
						// Close connection with the root's Command Server
						try { cc.cleanup(); } catch (Exception e) {
							System.out.println("Exception in closing command client " + e.getMessage());
						}
						return false;
					}
				} else {
					String out = retVal.getReturnBuffer();
					System.out.println("ls output " + out);

					if (null != out) {
						StringTokenizer str = new StringTokenizer(out);
						// The first token of ls -ld output is the mode string, for example
						// "drwxr-xr-x". Index 0 must be 'd' (a directory) and index 3, the owner
						// execute bit, must be 'x'. A plain file such as "-rw-r--r--" is rejected.
						perm = str.nextToken();
						char b = perm.charAt(0);
						char c = perm.charAt(3);
						if (b != 'd' || c != 'x') {
							String args[] = new String[2];
							args[0] = dir;
							args[1] = machine;
							DialogBox.showError(prnt, GuiUtil.getLocalString("common.utils.notdir", args), GuiUtil.getLocalString("common.error"));
							// Close connection with the root's Command Server
							try { cc.cleanup(); } catch (Exception e) {
								System.out.println("Exception in closing command client " + e.getMessage());
							}
							return false;
						}
					}
				}
			}
			// Close connection with the root's Command Server
			try { cc.cleanup(); } catch (Exception e) {
				System.out.println("Exception in closing command client " + e.getMessage());
			}
		}
		return true;
	}

	/**
	 * to quote a value as a single shell word
	 *
	 */
	private static String shellQuote(String value)
	{
		// Single quotes stop the shell from expanding anything inside. Each embedded quote becomes
		// '\'' (close, escaped quote, reopen), so a'b becomes 'a'\''b'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * to check whether the given name is a valid vcs resource name
	 *
	 */
	static public boolean isNameValid(String name)
	{
		// A null name, or any name found in neither list, is valid, since equals against null
		// returns false.
		boolean valid = true;
		for (int i = 0; i < resWords.length; i++) {
			if (resWords[i].equals(name)) {
				valid = false;
				return valid;
			}
		}
		for (int i = 0; i < keyWords.length; i++) {
			if (keyWords[i].equals(name)) {
				valid = false;
				return valid;
			}
		}
		return valid;
	}


	/**
	 * to make sure all systems specified are running
	 *
	 */
	static public boolean allSysRunning(Repository rep, Vector sysList)
	{
		CSystem sys;

		// A null system list fails at once with the generic not-running message.
		if (null == rep.getCluster().getSysList()) {
			DialogBox.showError(GuiUtil.getLocalString("common.allsysnotrunning"), GuiUtil.getLocalString("common.error"));
			return false;
		}

		for (int i = 0; i < sysList.size(); i++) {
			String node = (String) sysList.elementAt(i);
			sys = rep.getCluster().getSystem(node);
			if (null == sys) {
				String args[] = new String[1];
				args[0] = node;
				DialogBox.showError(GuiUtil.getLocalString("common.sysnotinclus", args),
						GuiUtil.getLocalString("common.error"));
				return false;
			} else if (sys.getSystemState() != 11) {
				String args[] = new String[1];
				args[0] = sys.name();
				DialogBox.showError(GuiUtil.getLocalString("common.sysnotrunning", args),
						GuiUtil.getLocalString("common.error"));
				return false;
			}
		}
		return true;
	}

	/**
	 * to make sure CmdServer is running on all the specified systems
	 *
	 */
	static public boolean allCmdServerRunning(Vector sysList)
	{
		String node = null;

		// A node counts as running once its GuiCmdClient is constructed. A ConnectException gives
		// the not-running message, any other IOException gives the unreachable message, and either
		// returns false at once.
		for (int i = 0; i < sysList.size(); i++) {
			node = (String) sysList.elementAt(i);
			try {
				GuiCmdClient cc = new GuiCmdClient(node);
				System.out.println("CmdServer on system " + node +  " is running");
			} catch (ConnectException ce) {
				String args[] = new String[1];
				args[0] = node;
				DialogBox.showError(GuiUtil.getLocalString("common.cmdserver.notrunning", args),
						GuiUtil.getLocalString("common.error"));
				System.out.println("CmdServer on system " + node +  " is not running");
				return false;
			} catch (IOException ioe) {
				String args[] = new String[1];
				args[0] = node;
				DialogBox.showError(GuiUtil.getLocalString("common.cmdserver.unaccess", args),
						GuiUtil.getLocalString("common.error"));
				System.out.println("CmdServer on system " + node +  " is not running");
				return false;
			}
		} // end of for
		return true;
	}

	/**
	 * method to return the list of systems configured for a service group as a vector
	 *
	 */
	static public Vector getGroupSystemList(Group grp)
	{
		Attribute attr = grp.getAttr("SystemList");

		if (null == attr) return null;

		// The displayed value alternates name and number, for example {"a","1","b","0"}.
		AttrValues val = (AttrValues) attr.values().get(ThorArgs.argString[2]);
		String s[] = val.dispValue();
		if (null == s) return null;

		Vector v = new Vector();
		Vector tmpv = new Vector();
		// Each number picks a slot in v, which grows to fit. The name goes into that slot if it is
		// empty, and otherwise into tmpv. Tracing {"a","1","b","0"}: "a" lands after an empty
		// slot, then "b" is inserted at 0, giving ["b", null, "a", null].
		for (int i = 0; i < s.length; i += 2) {
			int lb = Integer.parseInt(s[i+1]);
			if (v.size() < (lb + 1))
				v.setSize(lb + 1);
			if (null == v.elementAt(lb))
				v.insertElementAt(s[i], lb);
			else
				tmpv.addElement(s[i]);
		}

		// Empty slots are dropped and the overflow names follow in arrival order, so the example
		// above ends as ["b","a"].
		Vector finalv = new Vector();
		for (int i = 0; i < v.size(); i++) {
			Object obj = v.elementAt(i);
			if (null != obj)
				finalv.addElement(obj);
		}

		for (int j = 0; j < tmpv.size(); j++) {
			finalv.addElement(tmpv.elementAt(j));
		}

		return finalv;
	}

	/**
	 * to check whether local host is a part of group system list
	 * if it is not, return that string including appropriate SystemList location
	 *
	 */
	static public String isLocalHostInGrpSysList(Group grp)
	{
		if (null == grp) return null;
		Vector v = getGroupSystemList(grp);
		if (null == v) return null;

		String localhost;
		if (null == (localhost = getLocalHost()))
			return null;

		for (int i = 0; i < v.size(); i++) {
			String host = v.elementAt(i).toString();
			if (localhost.equals(host)) {
				return null;
			}
		}
		// Pairs the short host name with one past the list size, for example "alpha 3" for a
		// two-system list. Null means the host is already listed or some lookup failed.
		return localhost + " " + (v.size()+1);
	}

	/**
	 * to tell the string is a valid IP address
	 *
	 */
	static public boolean isIPAddress(String vip)
	{
		if ((null == vip) || (vip.equals("")) )
			return false;
		// Requires exactly four dot-separated tokens, each of which must parse as an int.
		StringTokenizer str = new StringTokenizer(vip, ".");
		if (4 != str.countTokens())
			return false;

		while( str.hasMoreTokens()) {
			String part = str.nextToken();
			try{
				Integer.parseInt(part);
			} catch (NumberFormatException nfe) {
				return false;
			}
		}
		return true;
	}

	/**
	 * to return an IP address of a given host name or simply ip address
	 *
	 */
	static public String resolveIP(String host)
	{
		String ip = null;
		try {
			// Accepts a name or a literal address; any lookup failure leaves ip null.
			ip = InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
		}
		return ip;
	}

	/**
	 * to check whether an IP is alive
	 *
	 */
	static public boolean isIPAlive(String ip)
	{
		int exitStatus = 0;

		Runtime r = Runtime.getRuntime();
		try {
			// Sends three quiet pings and treats exit status 0 as alive.
			Process p = r.exec("ping -c3 -q " + ip);
			try {
				p.waitFor();
			} catch (InterruptedException ie) {}

			exitStatus = p.exitValue();
		} catch (IOException ioe) {}

		if (0 == exitStatus)
			return true;

		return false;
	}

	/**
	 * to interpret CSystem status using internal values
	 *
	 */
	static public int systemState(CSystem sys)
	{
		// Folds raw system state codes into four results: 1, 2, 11 and 15. Codes not listed here
		// also map to 1.
		switch (sys.getSystemState()) {
		case 1:
		case 7:
		case 14:
			return 1;

		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
		case 12:
		case 13:
		case 16:
			return 2;

		case 11:
			return 11;

		case 15:
			return 15;

		default:
			return 1;
		}
	}

	/**
	 * to interpret resource status
	 *
	 */
	static public int resourceState(Resource res)
	{
		// Online takes precedence over faulted: 2 means online on some system, 1 means faulted
		// somewhere but online nowhere, and 0 otherwise.
		if (null != res.getOnlineSystemForRes())
			return 2;
		else if (res.isFaultedOnAnySystem())
			return 1;
		else
			return 0;
	}

	/**
	 * a function to return the overall group status
	 *
	 */
	static public int groupState(Group grp)
	{
		if (null == grp) return 0;	// error etc

		ThorList list = grp.getSysList();
		if (null == list) return 0;

		// A 2 from any system wins at once. Otherwise the result is 3 if any system reports 3 or
		// 4, then 1 if any reports 1 or 5, else 0. For example, states 1, 4, 0 give 3.
		int state = 0;
		for (Iterator i = list.valueIterator(); i.hasNext(); ) {
			CSystem s = (CSystem) i.next();
			int sState = grp.stateBySystem(s.name());
			if (sState == 2)  return 2;
			if ((sState == 3) || (sState == 4)) {
				state = 3;
				continue;
			}
			if (sState == 5 || sState == 1) {
				if (state != 3)
					state = 1;
			}
		}
		return state;
	}

	/**
	 * a function to return whether the service group is offline on all its systems
	 *
	 */
	static public boolean isGroupOffline(Group grp)
	{
		if (null == grp) return false;

		ThorList list = grp.getSysList();
		if (null == list) return false;

		// Every system must report 0, and an empty list yields true.
		for (Iterator i = list.valueIterator(); i.hasNext(); ) {
			CSystem s = (CSystem) i.next();
			int state = grp.stateBySystem(s.name());

			if (state != 0) return false;
		}
		return true;
	}

	/**
	 * a function to return the name of the local system
	 *
	 */
	static public String getLocalHost()
	{
		InetAddress inet;
		String hostName = "";

		try {
			inet = InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			System.out.println("Error:getLocalHost:UnknownHostException occured");
			return null;
		}

		if (null == inet)
			return null;
		hostName = inet.getHostName();
		// An empty name or "localhost" gives null.
		if ((null == hostName) || (hostName.equals("")) || (hostName.equals("localhost")))
			return null;

		// Keeps only the part before the first dot, so "alpha.lab" gives "alpha". This is the form
		// isLocalHostInGrpSysList compares against the group's system list.
		StringTokenizer str = new StringTokenizer(hostName, ".");
		if (str.hasMoreTokens()) {
			String part = str.nextToken();
			if ((null == part) || (part.equals("")) || (part.equals("localhost")))
				return null;
			return part;
		}
		return null;
	}

	/**
	 * a function to tell whether all resources are probed on all systems
	 *
	 */
	static public boolean allResProbed(Context wizContext)
	{
		// With no resources in the wizard's group the method returns true.
		ResourceList list = wizContext.getRepository().getCluster().getGroupRes(wizContext.getGroupName());
		if (null != list) {
			for (int i = 0; i < list.count(); i++) {
				// An exception while reading one resource, for example a missing Probed attribute,
				// only skips that resource, so the result can still be true.
				try {
				Resource res = (Resource) list.elementAt(i);
				Attribute attr = (Attribute) res.getAttr(PROBED);
				// Probed maps each system to a string value, and only "1" counts as probed. The
				// first other value returns false.
				Hashtable hTab = (Hashtable) attr.getValueOfAttribute();
				Enumeration key = hTab.keys();
				while (key.hasMoreElements()) {
					Object k = key.nextElement();
					if (!((String) hTab.get(k)).equals("1"))
					{
						System.out.println("Resource " + res.name() + " is not probed on system " + k);
						return false;
					}
				}
				} catch (Exception e) {
					// Catching really all errors
				}
			}
		}
		return true;
	}

	/**
	 * a function to encrypt the given VCS Agent password
	 *
	 */
	static public String encryptVCSAgPassword(String pwd)
	{
		// A null or empty password is returned unchanged.
		if ((null == pwd) || (0 == pwd.length()))
			return pwd;
		CommandReturn retVal = (new AttributeDiscoverer()).runLocally(
				"/opt/VRTSvcs/bin/vcsencrypt", "-agent", pwd);
		// If the tool fails at any step, the plain input is returned instead.
		if ((null == retVal) || (0 != retVal.getReturnValue())) {
			return pwd;
		}
		String output = retVal.getReturnBuffer();
		if (null == output)
			return pwd;
		// The first line of the tool's output is taken as the encrypted form.
		StringTokenizer str = new StringTokenizer(output, "\n");
		if (str.hasMoreTokens())
			return str.nextToken();

		return pwd;
	}

	/**
	 * Method to set the cell renderer for a single or multiple columns of a table
	 *
	 */
	public static void setTableComboBoxRenderer(JTable table, int colNumber)
	{
		int cols[] = new int[1];
		cols[0] = colNumber;
		setTableComboBoxRenderer(table, cols);
	}
	public static void setTableComboBoxRenderer(JTable table, int cols[])
	{
		if (table == null) return;
		// Row height grows by 5 on every call, even when cols is null, so two calls on one table
		// add 10.
		table.setRowHeight(table.getRowHeight() + 5);
		if (null == cols)	return;
		for (int i = 0; i < cols.length; i++)
		{
			// Each listed column gets its own renderer instance, and every index must exist in the
			// column model.
			table.getColumnModel().getColumn(cols[i]).setCellRenderer(
				new TableComboBoxRenderer());
		}
	}


	/**
	 * Method to set the cell editor for a single or multiple columns of a table
	 *
	 */
	public static void setTableCustomTextEditor(JTable table, int colNumber)
	{
		int cols[] = new int[1];
		cols[0] = colNumber;
		setTableCustomTextEditor(table, cols);
	}
	public static void setTableCustomTextEditor(JTable table, int cols[])
	{
		if (table == null)	return;
		if (null == cols)	return;
		for (int i = 0; i < cols.length; i++) {
			// Each listed column gets its own editor instance; unlike the renderer variant, row
			// height is left alone.
			table.getColumnModel().getColumn(cols[i]).setCellEditor(
				new CustomTextTableEditor());
		}
	}

	/**
	 * to check whether a disk group has auto-import enabled
	 *
	 */
	static public boolean isDGAutoImported(String grp)
	{
		CommandReturn retVal = (new AttributeDiscoverer()).runLocally(
				"/usr/sbin/vxprint -ag " + grp + " " + grp);
		if (null == retVal) {
			System.out.println("isDGAutoImported Error:CommandReturn is null");
			return false;
		}
		int value = retVal.getReturnValue();
		// Output is scanned line by line, and the first line containing "noautoimport=off" returns
		// true. A nonzero status or no matching line gives false.
		if (0 == value) {
			String out = retVal.getReturnBuffer();
			StringTokenizer statO = new StringTokenizer(out, "\n\r");
			while (statO.hasMoreTokens()) {
				String token;
					token = statO.nextToken().trim();
					int in = token.indexOf("noautoimport=off");
					if (in >= 0)
						return true;
			}
		} else {
			System.out.println("isDGAutoImported Error:CommandReturn value is not zero");
		}
		return false;
	}

	/**
	 * to get VCS port using hadiscover utility
	 *
	 */
	static public int getVCSPort()
	{
		CommandReturn retVal = (new AttributeDiscoverer()).runLocally(
				"/opt/VRTSvcs/bin/hadiscover -vcsport");
		// 14141 is returned whenever the tool cannot run, exits nonzero or prints something that
		// does not parse as an integer.
		int port = 14141;
		if (null == retVal)
			return port;

		if (0 == retVal.getReturnValue()) {
			String portS = retVal.getReturnBuffer();
			if (null != portS) {
				portS = portS.trim();
				try {
					port = Integer.parseInt(portS);
				} catch (NumberFormatException ne) {
				}
			}
		}
		return port;
	}
}
