package vrts.vxcs.wizards.linux.oracle.rac.lib;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.GuiUtil;

/**
 *	This class provides the context for storing information about an Oracle Cluster
 *	Service Group that is to be created or edited.
 *
 */
public class RACContext extends OracleContext
{
	/* Map of db name to DBInfo objects */
	protected Hashtable m_discdb;

	/* The selected database name */
	protected String m_seldb;

	/* The selected cvm group name */
	protected String m_cvmgrpname = null;

	/* The Oracle Resource */
	private ResourceLite m_orares;

	/* The Listener resource */
	private ResourceLite m_lsnrres;

	/* True if network page is to be shown */
	protected boolean m_shownwpage;

	/* CFSfsckd resource */
	protected ResourceLite m_fsckdres;

	/** CVMCluster resource */
	protected ResourceLite m_cvmclustres;

	/** CRS resource */
	private ResourceLite m_crsres;

	/** Selected LLT links per caller */
	protected Hashtable m_lltlinks;

	/** CRS Home */
	protected String m_crshome;

	/** CRS Mounts */
	private Hashtable m_mounts;

	/** CRS dbips */
	private Hashtable m_crsips;

	/** private nic res */
	private ResourceLite m_privnicres;

	private static final String PRIVNICTYPE = "PrivNIC";

	public RACContext()
	{
	}

	/**
	 * Initialize
	 */
	public void init()
	{
		// The maps are created here, not in the constructor, so calling any map accessor before
		// init() throws NullPointerException.
		super.init();
		m_discdb = new Hashtable();
		m_lltlinks = new Hashtable();
		m_mounts = new Hashtable();
		m_crsips = new Hashtable();
	}

	/**
	 * Clear the information gathered for the resource being configured.
	 * Resource could be of any type
	 */
	public void clear()
	{
		super.clear();
	}

	/*
	 * Clear everything
	 */
	public void clearAll() {
		super.clearAll();
		m_crsres = null;
		m_privnicres = null;
	}

	/**
	 * Set the list of DBInfo objects for all database discovered
	 */
	public void setDiscoveredDatabases(Vector dbs)
	{
		for (int i = 0; i < dbs.size(); i++) {
			DBInfo dbinfo = (DBInfo)dbs.elementAt(i);
			// Entries are keyed by database name; a later entry with the same name replaces the
			// cached one but inherits state from it.
			DBInfo cached = (DBInfo)m_discdb.get(dbinfo.getDBName());
			if (cached == null) {
				m_discdb.put(dbinfo.getDBName(), dbinfo);
			} else {
				// A freshly discovered entry keeps the user's selection and config flags, while an
				// undiscovered one keeps the previously discovered instances.
				if (dbinfo.isDiscovered()) {
					dbinfo.setSelected(cached.isSelected());
					dbinfo.setInVCSConf(cached.isInVCSConf());
				} else {
					dbinfo.setInstances(cached.getInstances());
					dbinfo.setDiscovered(cached.isDiscovered());
				}
				m_discdb.put(dbinfo.getDBName(), dbinfo);
			}
		}
	}

	/**
	 * Get the names of all discovered databases
	 *
	 * @return Vector containing the database names
	 */
	public Vector getDiscoveredDatabases()
	{
		Vector dbs = new Vector();
		for (Enumeration e = m_discdb.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			dbs.addElement(key);
		}
		Collections.sort(dbs);
		return dbs;
	}

	/**
	 * Get the DBInfo for a database
	 *
	 * @param dbname name of the database
	 * @return DBInfo object representing the database
	 */
	public DBInfo getDBInfo(String dbname) {
		return (DBInfo)m_discdb.get(dbname);
	}

	/**
	 * Get the DBInfo for a instance name list
	 *
	 * @param insts is a Vector of instances
	 * @return DBInfo object representing the database
	 */
	public DBInfo getDBInfo(Vector insts)
	{
		DBInfo dbinfo = null;

		// Hashtable order is unspecified. If no database contains all the given instances,
		// null is returned. An empty map gives null.
		for (Enumeration e = m_discdb.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			DBInfo tdbinfo = (DBInfo)m_discdb.get(key);
			dbinfo = tdbinfo;

			Vector tins = tdbinfo.getInstances();
			boolean match = true;
			for (int i = 0; i < insts.size(); i++) {
				String inst = (String)insts.elementAt(i);
				if (tins.contains(inst) == false) {
					match = false;
					dbinfo = null;
					break;
				}
			}
			if (match) {
				break;
			}
		}
		return dbinfo;
	}

	/**
	 * Set the list of LsnrInfo objects for all listeners discovered
	 */
	public void setDiscoveredListeners(Vector lsnrs)
	{
		for (int i = 0; i < lsnrs.size(); i++) {
			LsnrInfo linfo = (LsnrInfo)lsnrs.elementAt(i);
			// Listeners are keyed by name and system. For example, LISTENER on node1 gives
			// "LISTENER_node1".
			String hostkey = linfo.getListenerName() + "_" + linfo.getSystem();
			LsnrInfo cached = (LsnrInfo)m_discLsnr.get(hostkey);
			if (cached == null) {
				m_discLsnr.put(hostkey, linfo);
			} else {
				if (linfo.isDiscovered()) {
					linfo.setSelected(cached.isSelected());
					linfo.setInVCSConf(cached.isInVCSConf());
					linfo.setEncoding(cached.getEncoding());
					linfo.setEnvFile(cached.getEnvFile());
					linfo.setMonScript(cached.getMonScript());
					linfo.setLsnrPwd(cached.getLsnrPwd());
				} else {
					linfo.setInstances(cached.getInstances());
					linfo.setListenerIP(cached.getListenerIP());
					linfo.setTnsAdmin(cached.getTnsAdmin());
					linfo.setDiscovered(cached.isDiscovered());
				}
				// Selections for each instance carry over from the cached entry in both branches.
				Vector inss = cached.getInstances();
				for (int j = 0; j < inss.size(); j++) {
					String inst = (String)inss.elementAt(j);
					linfo.setSelected(inst, cached.isSelected(inst));
				}
				m_discLsnr.put(hostkey, linfo);
			}
		}
	}

	/**
	 * Get the list of Oracle resources in the local cluster. This method
	 * fetches the args string from each of the Oracle resource in the local
	 * cluster which can be used to check for conflicts with the Oracle
	 * Resource being created.
	 * @return a Vector containing args of all Oracle type resource in
	 *		VCS cluster
	 */
	public Vector getChildOracleResources(String systemName)
	{
		Vector oracleres = new Vector();
		Vector ores = getResourcesOfType(OracleUtils.ORACLETYPE);
		if (ores == null) {
			return oracleres;
		}
		for (int i = 0; i < ores.size(); i++) {
			ResourceLite rl = (ResourceLite)ores.elementAt(i);
			String rname = rl.getName();
			Resource res = (Resource)getRepository().
				getCluster().getResource(rname);
			if (res == null) {
				continue;
			}
			try {
				oracleres.addElement(getArgs(res.getAttr("Sid"), systemName));
			} catch (Exception e) {
				e.printStackTrace ();
			}
		}
		return oracleres;
	}

	/**
	 * Find the list of children mount resources and return the
	 * mountpoint and voluem attribute
	 *
	 * @param resname is the resource name
	 * @return a Vector of filesystem paths
	 */
	public Vector getChildMounts(String resname)
	{
		Vector mounts = new Vector();
		Resource res = (Resource)getRepository().getCluster().getResource(resname);
		// This throws if resname is not in the cluster, because res is not checked for null.
		ThorGraphObject[] chres = res.myChildren();
		if (chres == null) {
			return mounts;
		}
		for (int i = 0; i < chres.length; i++) {
			Resource child = (Resource)chres[i];
			String rtype = child.type ().name();
			if (rtype.equals("Mount") || rtype.equals("CFSMount")) {
				try {
					String mp =
						(String)child.getAttr("MountPoint").getValueOfAttribute();
					mounts.addElement(mp);
				} catch (Exception e) {
					e.printStackTrace ();
				}
			} else if (rtype.equals("Volume")) {
				try {
					String vol =
						(String)child.getAttr("Volume").getValueOfAttribute();
					String dg =
						(String)child.getAttr("DiskGroup").getValueOfAttribute();
					// Volume and CVMVolDg children are reported as raw device paths. For example,
					// disk group dg1 and volume v1 give "/dev/vx/rdsk/dg1/v1".
					mounts.addElement("/dev/vx/rdsk/" + dg + "/" + vol);
				} catch (Exception e) {
					e.printStackTrace ();
				}
			} else if (rtype.equals("CVMVolDg")) {
				try {
					Vector vols =
						(Vector)child.getAttr("CVMVolume").getValueOfAttribute();
					String dg =
						(String)child.getAttr("CVMDiskGroup").getValueOfAttribute();
					for (int j = 0; j < vols.size(); j++) {
						String vol = (String)vols.elementAt(j);
						mounts.addElement("/dev/vx/rdsk/" + dg + "/" + vol);
					}
				} catch (Exception e) {
					e.printStackTrace ();
				}
			}
		}
		return mounts;
	}

	/**
	 * Set the name of the database selected by the user to be configured
	 *
	 * @param seldb is the database name selected
	 */
	public void setSelectedDB(String seldb) {
		m_seldb = seldb;
	}

	/**
	 * Get the name of the selected database
	 *
	 * @return selected database name
	 */
	public String getSelectedDB() {
		return m_seldb;
	}

	/**
	 * Set the CVM Group Name
	 *
	 * @param grpName is the CVM group name
	 */
	public void setCVMGroupName(String grpName) {
		m_cvmgrpname = grpName;
	}

	/**
	 * Get the CVM Group Name
	 *
	 * @return CVM group name
	 */
	public String getCVMGroupName() {
		return m_cvmgrpname;
	}

	/**
	 * Set the Oracle Resource
	 *
	 * @param res is the Oracle resource being configured
	 */
	public void setOracleResource(ResourceLite res)
	{
		m_orares = res;
	}

	/**
	 * Get the Oracle Resource
	 *
	 * @return gets the Oracle Resource
	 */
	public ResourceLite getOracleResource()
	{
		return m_orares;
	}

	/**
	 * Set the selected Listener Resource
	 *
	 * @param res is the listener resource
	 */
	public void setLsnrResource(ResourceLite res)
	{
		m_lsnrres = res;
	}

	/**
	 * Get the selected Listener Resource
	 *
	 * @return the listener resource
	 */
	public ResourceLite getLsnrResource()
	{
		return m_lsnrres;
	}

	/**
	 * Should we show the network page
	 *
	 * @param show true to show network page
	 */
	public void setShowNetworkPage(boolean show) {
		m_shownwpage = show;
	}

	public boolean shouldShowNetworkPage() {
		return m_shownwpage;
	}

	/**
	 * Set the CRS resource
	 *
	 * @param crs the CRS resource
	 */
	public void setCRSResource(ResourceLite crs) {
		m_crsres = crs;
	}

	/**
	 * Get the CRS Resource
	 *
	 * @return CRS resource
	 */
	public ResourceLite getCRSResource()
	{
		// The first Application resource in the configuration is taken as the CRS resource and
		// cached.
		if (m_crsres == null) {
			// fall back to an existing Application resource in the configuration
			System.out.println("crs resource is null, trying to get exisiting res from config");
			Vector crs_res = getResourcesOfType("Application");
			if (crs_res != null && crs_res.size() > 0) {
				System.out.println("got crs resource from config");
				m_crsres = (ResourceLite) crs_res.firstElement();
			} else {
				System.out.println("could not get crs resource from config");
			}
		}
		return m_crsres;
	}

	/**
	 * Get the CFSfsckd Resource
	 *
	 * @return fsckd resource
	 */
	public ResourceLite getCFSfsckdResource()
	{
		if (m_fsckdres == null) {
			Vector fsckds =
				getResourcesOfType("CFSfsckd");
			if (fsckds != null) {
				// An empty but non-null vector makes firstElement() throw NoSuchElementException.
				m_fsckdres = (ResourceLite)fsckds.firstElement();
			}
		}
		return m_fsckdres;
	}

	/**
	 * Get the CVM cluster resource
	 *
	 * @return CVMCluster resource
	 */
	public ResourceLite getCVMClusterResource() {
		if (m_cvmclustres == null) {
			Vector cvmcs = getResourcesOfType("CVMCluster");
			if (cvmcs != null) {
				m_cvmclustres = (ResourceLite)cvmcs.firstElement();
			}
		}
		return m_cvmclustres;
	}

	public Vector getWizardGroups()
	{
		return RACUtils.getRACGroups(getRepository());
	}

	public Vector writeCommands()
	{
		Vector cmds = super.writeCommands();
		if (cmds == null) {
			return null;
		}
		// Make the new required resources of the CVM group non-critical
		Vector res = getResources();
		if (res != null) {
			String cvmgrp = getCVMGroupName();
			for (int r = 0; r < res.size(); r++) {
				ResourceLite rl = (ResourceLite)res.elementAt(r);
				// Only resources that are new, required and in the CVM group get Critical set to
				// 0; equalsIgnoreCase throws if the resource's group name is null.
				if (rl.isResourceNew() && rl.isResourceRequired() &&
					rl.getGroupName().equalsIgnoreCase(cvmgrp)) {
					String cmd = "hares -modify " +
						rl.getName() + " Critical 0";
					cmds.addElement(cmd);
				}
			}
		}

		// override the online retry limit of a new CRS resource and set it to 20
		ResourceLite crs = getCRSResource();
		if (crs != null && crs.isResourceNew()) {
			// The retry limit must be overridden at resource level before it can be modified.
			String cmd = "hares -override "
				+ crs.getName() + " OnlineRetryLimit";
			cmds.addElement (cmd);
			cmd = "hares -modify " +
				crs.getName() + " OnlineRetryLimit 20";
			cmds.addElement (cmd);
		}

		return cmds;
	}

	public void setLLTLinks(String caller, Vector links)
	{
		m_lltlinks.put(caller, links);
	}

	public Vector getLLTLinks(String caller)
	{
		return (Vector)m_lltlinks.get(caller);
	}

	public void setCRSHome(String crshome)
	{
		m_crshome = crshome;
	}

	public String getCRSHome()
	{
		return m_crshome;
	}

	public void addCRSMount(String path, String voldgres)
	{
		m_mounts.put(path, voldgres);
	}

	public Hashtable getCRSMounts()
	{
		return m_mounts;
	}

	public void setCRSIP(String system, String crsip)
	{
		m_crsips.put(system, crsip);
	}

	public String getCRSIP(String system)
	{
		return (String)m_crsips.get(system);
	}

	public void setPrivNICResource(ResourceLite res)
	{
		m_privnicres = res;
	}

	public ResourceLite getPrivNICResource()
	{
		if (m_privnicres == null) {
			System.out.println("priv nic resource is null, trying to get exisiting res from config");
			Vector privnic_res = getResourcesOfType(PRIVNICTYPE);
			if (privnic_res != null && privnic_res.size() > 0) {
				System.out.println("got priv nic resource from config");
				m_privnicres = (ResourceLite) privnic_res.firstElement();
			} else {
				System.out.println("could not get priv nic resource from config");
			}
		}
		return m_privnicres;
	}

	public String areTypesInstalled()
	{
		StringBuffer sb = new StringBuffer();
		String st = "";
		// This returns an empty string when all three types exist; otherwise it returns a
		// localized message listing each missing type, tab-indented, one per line.
		if (getRepository().getCluster().getType(OracleUtils.ORACLETYPE) == null) {
			sb.append("\t");
			sb.append(OracleUtils.ORACLETYPE);
		}
		if (getRepository().getCluster().getType(OracleUtils.NETLSNRTYPE) == null) {
			if (sb.length() != 0){
				sb.append("\n");
			}
			sb.append("\t");
			sb.append(OracleUtils.NETLSNRTYPE);
		}
		if (getRepository().getCluster().getType(PRIVNICTYPE) == null) {
			if (sb.length() != 0){
				sb.append("\n");
			}
			sb.append("\t");
			sb.append(PRIVNICTYPE);
		}
		if (sb.length () != 0) {
			st = GuiUtil.getLocalString("orawiz.notypes",
				new String[] {sb.toString()});
		}
		return st;
	}

}
