package vrts.vxcs.wizards.linux.nfs.lib;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * The context of the NFS wizard. It keeps what the pages discover and what the user chooses:
 * the NFS server settings, the shares and the mounts under them, the virtual IP on a NIC and the
 * NFS restart settings. When the choices are made, buildResources turns them into the group's
 * resources and links; in repair mode readGroup first reads them back from the group.
 */
public class NFSContext extends Context {

	/** the resource types whose resources of the group the wizard manages */
	protected static final String[] TYPES = { NFSUtils.NFSTYPE, NFSUtils.SHARETYPE,
		NFSUtils.MOUNTTYPE, NFSUtils.IPTYPE, NFSUtils.NICTYPE, NFSUtils.RESTARTTYPE };

	/** the group readGroup read, or null */
	protected String m_readGroup;

	// the NFS server
	protected String m_nfsResName;
	/**
	 * "" rather than null, as buildResources writes it as the NServers value.
	 */
	protected String m_nservers = "";
	protected boolean m_nfsv4;

	// shares: those of the group, those discovered (in the share table's order), those chosen,
	// and the NFS version 4 root (fsid=0) shares
	protected Vector m_groupShares = new Vector();
	/**
	 * clearChoices leaves what was discovered (shares, roots, mounts, addresses) and forgets only
	 * the choices.
	 */
	protected Vector m_discShares = new Vector();
	protected Vector m_shares = new Vector();
	protected Vector m_fsid0Shares = new Vector();
	protected Share m_rootShare;
	protected boolean m_useRootShare;

	// mounts: those of the group, those discovered and those chosen
	protected Vector m_groupMounts = new Vector();
	protected Vector m_discMounts = new Vector();
	protected Vector m_mounts = new Vector();

	// the virtual IP: that of the group, those discovered by address, and the chosen one
	protected NFSIP m_groupIP;
	protected Hashtable m_discIP = new Hashtable();
	protected Vector m_discIPKeys = new Vector();
	protected NFSIP m_ip;
	protected String m_nicResName;

	// NFS restart
	protected String m_restartResName;
	protected boolean m_lockFailover;
	protected String m_locksPath = "";

	public NFSContext() {
		super(null);
	}

	/**
	 * Also forgets the choices, as the group page clears the context when another group is
	 * chosen.
	 */
	public void clear() {
		super.clear();
		clearChoices();
	}

	protected void clearChoices() {
		m_readGroup = null;
		m_nfsResName = null;
		m_nservers = "";
		m_nfsv4 = false;
		m_groupShares = new Vector();
		m_shares = new Vector();
		m_rootShare = null;
		m_useRootShare = false;
		m_groupMounts = new Vector();
		m_mounts = new Vector();
		m_groupIP = null;
		m_ip = null;
		m_nicResName = null;
		m_restartResName = null;
		m_lockFailover = false;
		m_locksPath = "";
	}

	/** true when the group being modified still has to be read back */
	public boolean needsGroupRead() {
		// In repair mode the group name must be set, or this throws.
		return isRepairMode() && !getGroupName().equals(m_readGroup);
	}

	/**
	 * Reads the resources of the group being modified into the choices, so that the pages show
	 * the group as it is.
	 */
	public void readGroup() {
		// The choices are cleared first, which also resets m_readGroup, so the name is recorded
		// after the clear.
		clearChoices();
		m_readGroup = getGroupName();
		ResourceList list = getRepository().getCluster().getGroupRes(getGroupName());
		for (int i = 0; i < list.count(); i++) {
			Resource res = (Resource)list.elementAt(i);
			String type = res.type().name();
			if (type.equals(NFSUtils.NFSTYPE)) {
				m_nfsResName = res.name();
				m_nservers = valueOf(res, AttributeLite.NSERVERS, null);
				// Only the exact value "1" counts as true; a missing attribute reads as "" and
				// gives false.
				m_nfsv4 = "1".equals(valueOf(res, NFSUtils.NFSV4SUPPORT, null));
			} else if (type.equals(NFSUtils.SHARETYPE)) {
				Share share = new Share(valueOf(res, AttributeLite.PATHNAME, null));
				share.addClient(valueOf(res, NFSUtils.CLIENT, null), valueOf(res, AttributeLite.OPTIONS, null));
				share.setResName(res.name());
				// An fsid=0 share is kept apart as the root share and is not in the chosen list.
				// If the group has several, the last one read wins.
				if (share.isFsid0()) {
					m_rootShare = share;
					m_useRootShare = true;
				} else {
					// The same Share object is in both lists, so a change to the chosen share also
					// shows in the group's list.
					m_groupShares.addElement(share);
					m_shares.addElement(share);
				}
			} else if (type.equals(NFSUtils.MOUNTTYPE)) {
				NFSMount mount = new NFSMount(valueOf(res, AttributeLite.BLOCKDEVICE, null),
					valueOf(res, AttributeLite.MOUNTPOINT, null), valueOf(res, AttributeLite.FSTYPE, null),
					valueOf(res, AttributeLite.MOUNTOPT, null));
				mount.setFsckOpt(valueOf(res, AttributeLite.FSCKOPT, null));
				mount.setResName(res.name());
				m_groupMounts.addElement(mount);
				m_mounts.addElement(mount);
			} else if (type.equals(NFSUtils.IPTYPE)) {
				m_groupIP = new NFSIP(valueOf(res, AttributeLite.ADDRESS, null), valueOf(res, AttributeLite.NETMASK, null));
				m_groupIP.setIPName(res.name());
				// The system list must already be set, since Device is read once per system.
				for (int j = 0; j < getSystemList().size(); j++) {
					String sys = (String)getSystemList().elementAt(j);
					m_groupIP.setDevice(sys, valueOf(res, AttributeLite.DEVICE, sys));
				}
				// The chosen IP starts as the group's own object, not a copy.
				m_ip = m_groupIP;
			} else if (type.equals(NFSUtils.NICTYPE)) {
				m_nicResName = res.name();
			} else if (type.equals(NFSUtils.RESTARTTYPE)) {
				m_restartResName = res.name();
				m_lockFailover = "1".equals(valueOf(res, NFSUtils.LOCKFAILOVER, null));
				m_locksPath = valueOf(res, NFSUtils.LOCKSPATHNAME, null);
			}
		}
	}

	/**
	 * The attribute's value on the system, or for a global one its value; a local attribute read
	 * with no system gives its value on the local system. "" when it has none.
	 */
	protected String valueOf(Resource res, String attrName, String system) {
		Attribute attr = res.getAttr(attrName);
		Object value = (null == attr) ? null : attr.getValueOfAttribute();
		// A local attribute's value is a Hashtable keyed by system name. When the system has no
		// entry, the value of some other system is used, and Hashtable order decides which one.
		if (value instanceof Hashtable) {
			Hashtable bySystem = (Hashtable)value;
			value = bySystem.get(null != system ? system : getLocalSystem());
			if (null == value && !bySystem.isEmpty()) {
				value = bySystem.elements().nextElement();
			}
		}
		return null == value ? "" : value.toString();
	}

	// ---- the NFS server

	/** the number of NFS server threads configured on the local system, or null */
	public String discoverNservers(NFSWizard wiz) {
		Vector found = NFSUtils.discover(NFSUtils.DISC_NSERVERS, wiz.getSysName(), getRepository());
		// Only the first line found is used.
		return found.isEmpty() ? null : (String)found.firstElement();
	}

	public String getNservers() {
		return m_nservers;
	}

	public void setNservers(String nservers) {
		m_nservers = nservers;
	}

	public boolean isNFSv4() {
		return m_nfsv4;
	}

	public void setNFSv4(boolean nfsv4) {
		m_nfsv4 = nfsv4;
	}

	// ---- shares

	/**
	 * The shares for the share table: those of the group first, then the directories the local
	 * system exports. An export of a group share adds its clients to it. Exports with fsid=0 are
	 * kept apart, as NFS version 4 roots.
	 */
	public void discoverShares(NFSWizard wiz, String groupName) {
		// The vector is copied so that the group's list does not grow. Its Share objects are not
		// copied, though, so clients merged from the exports are added to the group's shares as
		// well.
		Vector shares = new Vector(m_groupShares);
		Vector roots = new Vector();
		readExports(wiz.getSysName(), shares, roots);
		m_discShares = shares;
		m_fsid0Shares = roots;
	}

	/** the directories the local system exports with fsid=0, and the group's own such share */
	public void discoverSharefsid0(NFSWizard wiz, String groupName) {
		Vector roots = new Vector();
		// Non-root exports go into a vector that is thrown away.
		readExports(wiz.getSysName(), new Vector(), roots);
		m_fsid0Shares = roots;
	}

	protected void readExports(String system, Vector shares, Vector roots) {
		// The group's root share goes in first, so an export of the same path merges into it
		// rather than being added again.
		if (null != m_rootShare) {
			roots.addElement(m_rootShare);
		}
		Vector found = discoverExportLines(system);
		for (int i = 0; i < found.size(); i++) {
			Share export = parseExport((String)found.elementAt(i));
			if (null == export) {
				continue;
			}
			Vector into = export.isFsid0() ? roots : shares;
			Share known = findShare(into, export.path());
			if (null == known) {
				into.addElement(export);
				continue;
			}
			// Clients not listed yet are added with their options from the export; a client
			// already listed keeps its first options. For example, share /exp with client A and
			// export /exp with clients A and B gives /exp with A and B.
			for (int j = 0; j < export.clients().size(); j++) {
				String client = (String)export.clients().elementAt(j);
				if (!known.clients().contains(client)) {
					known.addClient(client, export.optionsOf(client));
				}
			}
		}
	}

	/** the lines hadiscover gives for the directories the system exports */
	protected Vector discoverExportLines(String system) {
		return NFSUtils.discover(NFSUtils.DISC_SHARE, system, getRepository());
	}

	/** a line of discoverExportLines as a Share, or null */
	protected Share parseExport(String line) {
		return Share.parse(line);
	}

	protected Share findShare(Vector shares, String path) {
		for (int i = 0; i < shares.size(); i++) {
			Share share = (Share)shares.elementAt(i);
			// Paths must match exactly, so "/exp" and "/exp/" are different shares.
			if (share.path().equals(path)) {
				return share;
			}
		}
		return null;
	}

	/** row i of the share table */
	public Share discoveredShareAt(int row) {
		return (Share)m_discShares.elementAt(row);
	}

	public int getDiscoveredShareCount() {
		return m_discShares.size();
	}

	public boolean isShareChosen(String path) {
		return null != findShare(m_shares, path);
	}

	public Vector getShares() {
		return m_shares;
	}

	public void setShares(Vector shares) {
		m_shares = shares;
	}

	public Vector getFsid0Shares() {
		return m_fsid0Shares;
	}

	/** the NFS version 4 root share the group exports, or null */
	public Share getRootShare() {
		// setRootShare(null) only stops the root share being used. The share is remembered, and
		// readExports still offers it.
		return m_useRootShare ? m_rootShare : null;
	}

	public void setRootShare(Share share) {
		m_useRootShare = (null != share);
		if (null != share) {
			m_rootShare = share;
		}
	}

	// ---- mounts

	public void discoverMount(NFSWizard wiz, String groupName) {
		Vector mounts = new Vector();
		Vector found = NFSUtils.discover(NFSUtils.DISC_MOUNT, wiz.getSysName(), getRepository());
		for (int i = 0; i < found.size(); i++) {
			NFSMount mount = NFSMount.parse((String)found.elementAt(i));
			if (null != mount) {
				mounts.addElement(mount);
			}
		}
		m_discMounts = mounts;
	}

	/** the mount points discovered, in order */
	public Vector getDiscoveredMounts() {
		Vector points = new Vector();
		for (int i = 0; i < m_discMounts.size(); i++) {
			points.addElement(((NFSMount)m_discMounts.elementAt(i)).mountPoint());
		}
		// The list is sorted by string order and built anew on each call, so callers may change
		// it.
		Collections.sort(points);
		return points;
	}

	/**
	 * The mount under each chosen share: a Mount resource of the group, else the deepest
	 * discovered mount that holds it. A mount already chosen keeps its options.
	 */
	public Vector getMountsForShares() {
		Vector mounts = new Vector();
		for (int i = 0; i < m_shares.size(); i++) {
			String path = ((Share)m_shares.elementAt(i)).path();
			// A mount of the group is chosen over a discovered one, even when the discovered one
			// is deeper.
			NFSMount mount = deepestMount(m_groupMounts, path);
			if (null == mount) {
				mount = deepestMount(m_discMounts, path);
			}
			// Each mount point appears once. Shares /data/a and /data/b under the mount /data give
			// one entry.
			if (null == mount || null != findMount(mounts, mount.mountPoint())) {
				continue;
			}
			NFSMount chosen = findMount(m_mounts, mount.mountPoint());
			// A mount already chosen is returned in place of the new one, so that options the user
			// edited are kept.
			mounts.addElement(null != chosen ? chosen : mount);
		}
		return mounts;
	}

	/** the chosen mount that holds the path, or null */
	public NFSMount getChosenMountFor(String path) {
		return deepestMount(m_mounts, path);
	}

	protected NFSMount deepestMount(Vector mounts, String path) {
		NFSMount deepest = null;
		for (int i = 0; i < mounts.size(); i++) {
			NFSMount mount = (NFSMount)mounts.elementAt(i);
			if (mount.holds(path) && (null == deepest
					|| mount.mountPoint().length() > deepest.mountPoint().length())) {
				deepest = mount;
			}
		}
		return deepest;
	}

	protected NFSMount findMount(Vector mounts, String mountPoint) {
		for (int i = 0; i < mounts.size(); i++) {
			NFSMount mount = (NFSMount)mounts.elementAt(i);
			if (mount.mountPoint().equals(mountPoint)) {
				return mount;
			}
		}
		return null;
	}

	public Vector getMounts() {
		return m_mounts;
	}

	public void setMounts(Vector mounts) {
		m_mounts = mounts;
	}

	/** where NFS locks may be kept: the chosen mount points, then the others discovered */
	public Vector getLockMountPoints() {
		Vector points = new Vector();
		for (int i = 0; i < m_mounts.size(); i++) {
			points.addElement(((NFSMount)m_mounts.elementAt(i)).mountPoint());
		}
		// Chosen mount points come first, then discovered ones in sorted order, with no
		// duplicates.
		Vector discovered = getDiscoveredMounts();
		for (int i = 0; i < discovered.size(); i++) {
			if (!points.contains(discovered.elementAt(i))) {
				points.addElement(discovered.elementAt(i));
			}
		}
		return points;
	}

	// ---- the virtual IP

	/** the network devices of each system of the group */
	public void discoverNIC(NFSWizard wiz) {
		Vector systems = getSystemList();
		for (int i = 0; i < systems.size(); i++) {
			String sys = (String)systems.elementAt(i);
			// The devices are stored on NFSIP by system name, not in this context, so clear does
			// not drop them.
			NFSIP.setDiscoveredDevicesOf(sys, NFSUtils.discover(NFSUtils.DISC_NIC, sys, getRepository()));
		}
	}

	/**
	 * The addresses to offer: the group's own IP resource first, then the addresses of the local
	 * system.
	 */
	public void discoverIP(NFSWizard wiz, String groupName) {
		Hashtable ips = new Hashtable();
		Vector keys = new Vector();
		// The group's own address is offered only for the group readGroup read. groupName must not
		// be null.
		if (null != m_groupIP && groupName.equals(m_readGroup)) {
			ips.put(m_groupIP.address(), m_groupIP);
			keys.addElement(m_groupIP.address());
		}
		Vector found = NFSUtils.discover(NFSUtils.DISC_IP, wiz.getSysName(), getRepository());
		for (int i = 0; i < found.size(); i++) {
			NFSIP ip = NFSIP.parse((String)found.elementAt(i), wiz.getSysName());
			// Addresses are unique keys, so the group's IP wins over a discovered entry with the
			// same address. keys keeps the combo's order, since the Hashtable does not.
			if (null != ip && !ips.containsKey(ip.address())) {
				ips.put(ip.address(), ip);
				keys.addElement(ip.address());
			}
		}
		m_discIP = ips;
		m_discIPKeys = keys;
	}

	/** the address discovered under that combo item, or null */
	public NFSIP getDiscoveredIPOf(String comboItem) {
		return (null == comboItem) ? null : (NFSIP)m_discIP.get(comboItem);
	}

	public Vector getDiscoveredIPs() {
		return m_discIPKeys;
	}

	public NFSIP getIP() {
		return m_ip;
	}

	public void setIP(NFSIP ip) {
		m_ip = ip;
	}

	// ---- NFS restart

	public boolean isLockFailover() {
		return m_lockFailover;
	}

	public void setLockFailover(boolean lockFailover) {
		m_lockFailover = lockFailover;
	}

	public String getLocksPath() {
		return m_locksPath;
	}

	public void setLocksPath(String locksPath) {
		// null is stored as "".
		m_locksPath = null == locksPath ? "" : locksPath;
	}

	// ---- resources

	/**
	 * Turns the choices into the group's resources and links: the NFS resource; a Share resource
	 * for each share, requiring NFS and the mount under it; the Mount resources; the IP resource,
	 * requiring its NIC and the shares; and NFSRestart, requiring the IP. In repair mode the
	 * group's resources are reused, the managed ones no longer used are to be deleted and links
	 * no longer wanted are to be unlinked.
	 */
	public void buildResources() {
		clearAllResList();
		String grp = getGroupName();

		ResourceLite nfs = addNFSResource(grp);

		ResourceLite nic = addGroupResource(m_nicResName, NFSUtils.NICTYPE, grp + "_nic",
			new String[] { AttributeLite.DEVICE });
		// m_ip must be set and the system list must not be empty, since setDeviceAttr reads its
		// first element.
		setDeviceAttr(nic, m_ip);
		ResourceLite ip = addGroupResource(null == m_groupIP ? null : m_groupIP.ipName(), NFSUtils.IPTYPE,
			grp + "_ip", new String[] { AttributeLite.DEVICE, AttributeLite.ADDRESS, AttributeLite.NETMASK });
		setDeviceAttr(ip, m_ip);
		setAttr(ip, AttributeLite.ADDRESS, m_ip.address());
		setAttr(ip, AttributeLite.NETMASK, m_ip.nmask());
		// linkResources takes the parent first: the IP requires the NIC.
		linkResources(ip.getName(), nic.getName());

		Hashtable mountRes = new Hashtable();
		for (int i = 0; i < m_mounts.size(); i++) {
			NFSMount mount = (NFSMount)m_mounts.elementAt(i);
			// The base name joins the group name and the mount point: group "g" with mount point
			// "/data" gives "g_mnt/data", passed through getValidResourceName when the resource is
			// new.
			ResourceLite res = addGroupResource(mount.resName(), NFSUtils.MOUNTTYPE, grp + "_mnt" + mount.mountPoint(),
				new String[] { AttributeLite.MOUNTPOINT, AttributeLite.BLOCKDEVICE, AttributeLite.FSTYPE,
					AttributeLite.MOUNTOPT, AttributeLite.FSCKOPT });
			setAttr(res, AttributeLite.MOUNTPOINT, mount.mountPoint());
			setAttr(res, AttributeLite.BLOCKDEVICE, mount.blockDevice());
			setAttr(res, AttributeLite.FSTYPE, mount.fsType());
			setAttr(res, AttributeLite.MOUNTOPT, mount.mountOpt());
			setAttr(res, AttributeLite.FSCKOPT, mount.fsckOpt());
			// Keyed by mount point, so each share can be linked to its mount below.
			mountRes.put(mount.mountPoint(), res);
		}

		Vector shares = new Vector(m_shares);
		// The root share is added to a copy, so m_shares does not change.
		if (null != getRootShare()) {
			shares.addElement(getRootShare());
		}
		for (int i = 0; i < shares.size(); i++) {
			Share share = (Share)shares.elementAt(i);
			ResourceLite res = addShareResource(share, grp);
			linkResources(res.getName(), nfs.getName());
			NFSMount mount = getChosenMountFor(share.path());
			if (null != mount) {
				// getChosenMountFor searches m_mounts, and every mount of m_mounts was put in
				// mountRes above, so the lookup finds a resource.
				linkResources(res.getName(), ((ResourceLite)mountRes.get(mount.mountPoint())).getName());
			}
			// The dependency order is: NFSRestart requires the IP, the IP requires each share, and
			// each share requires NFS and its mount.
			linkResources(ip.getName(), res.getName());
		}

		ResourceLite restart = addGroupResource(m_restartResName, NFSUtils.RESTARTTYPE, grp + "_nfsrestart",
			new String[] { NFSUtils.NFSRES, NFSUtils.LOCKFAILOVER, NFSUtils.LOCKSPATHNAME });
		setAttr(restart, NFSUtils.NFSRES, nfs.getName());
		setAttr(restart, NFSUtils.LOCKFAILOVER, m_lockFailover ? "1" : "0");
		// With lock failover off, LocksPathName is not set here.
		if (m_lockFailover) {
			setAttr(restart, NFSUtils.LOCKSPATHNAME, m_locksPath);
		}
		linkResources(restart.getName(), ip.getName());

		// This must run last, as it decides what is unused from the resources added above.
		markUnused();
	}

	/** the NFS resource, with the thread count and NFS version 4 choice */
	protected ResourceLite addNFSResource(String grp) {
		ResourceLite nfs = addGroupResource(m_nfsResName, NFSUtils.NFSTYPE, grp + "_nfs",
			new String[] { AttributeLite.NSERVERS, NFSUtils.NFSV4SUPPORT });
		setAttr(nfs, AttributeLite.NSERVERS, m_nservers);
		setAttr(nfs, NFSUtils.NFSV4SUPPORT, m_nfsv4 ? "1" : "0");
		return nfs;
	}

	/** the Share resource of the share: its path, client and options */
	protected ResourceLite addShareResource(Share share, String grp) {
		ResourceLite res = addGroupResource(share.resName(), NFSUtils.SHARETYPE, grp + "_share" + share.path(),
			new String[] { AttributeLite.PATHNAME, NFSUtils.CLIENT, AttributeLite.OPTIONS });
		setAttr(res, AttributeLite.PATHNAME, share.path());
		setAttr(res, NFSUtils.CLIENT, share.client());
		setAttr(res, AttributeLite.OPTIONS, share.options());
		return res;
	}

	/**
	 * The group's resource of that name, with the attributes read from the cluster; else a new
	 * resource of the type, named after baseName.
	 */
	protected ResourceLite addGroupResource(String resName, String type, String baseName, String[] attrs) {
		// The name is looked up in the whole cluster, not only in this group.
		Resource existing = (null == resName) ? null : getRepository().getCluster().getResource(resName);
		ResourceLite res;
		if (null != existing) {
			res = moveResource2ResourceLite(existing, attrs);
			res.setResourceNew(false);
			res.setResourceRequired(true);
		} else {
			res = new ResourceLite(getValidResourceName(baseName), type);
			res.setResourceNew(true);
		}
		return addResource(res);
	}

	/** sets a global scalar attribute; it becomes dirty only when its value changes */
	protected void setAttr(ResourceLite res, String name, String value) {
		// A resource without an attribute list is treated as one without this attribute.
		AttributeLite attr = (null == res.getAttrList()) ? null : res.getAttr(name);
		if (null == attr) {
			attr = res.addAttribute(name);
		} else if (AttributeLite.SCOPE_LOCAL == attr.scope()) {
			attr.toGlobal();
		}
		Vector v = new Vector();
		v.addElement(null == value ? "" : value);
		attr.setValue(v);
	}

	/** the Device attribute: global when every system uses the same device, else per system */
	protected void setDeviceAttr(ResourceLite res, NFSIP ip) {
		Vector systems = getSystemList();
		// Every system is compared with the first; two nulls count as equal. With eth0 on both
		// systems Device is global; with eth0 and eth1 it is set per system.
		String first = ip.deviceOf((String)systems.firstElement());
		boolean same = true;
		// With a single system the loop does not run, so Device is always global.
		for (int i = 1; i < systems.size(); i++) {
			String device = ip.deviceOf((String)systems.elementAt(i));
			same = same && (null == first ? null == device : first.equals(device));
		}
		if (same) {
			setAttr(res, AttributeLite.DEVICE, first);
			return;
		}
		AttributeLite attr = (null == res.getAttrList()) ? null : res.getAttr(AttributeLite.DEVICE);
		if (null == attr) {
			attr = res.addAttribute(AttributeLite.DEVICE);
		}
		if (AttributeLite.SCOPE_GLOBAL == attr.scope()) {
			attr.toLocal(systems);
		}
		for (int i = 0; i < systems.size(); i++) {
			String sys = (String)systems.elementAt(i);
			Vector v = new Vector();
			// A system with no device gets "".
			v.addElement(null == ip.deviceOf(sys) ? "" : ip.deviceOf(sys));
			attr.setValue(sys, v);
		}
	}

	/**
	 * Adds the group's managed resources that are no longer used, not required, so that they are
	 * deleted; and records an unlink for each link between managed resources that is no longer
	 * wanted.
	 */
	protected void markUnused() {
		ResourceList list = getRepository().getCluster().getGroupRes(getGroupName());
		for (int i = 0; i < list.count(); i++) {
			Resource res = (Resource)list.elementAt(i);
			// Managed resources of the group that were not built are added but not marked
			// required, so writeDeleteCommands deletes them. This pass must come before the link
			// pass, which looks them up by name.
			if (isManagedType(res.type().name()) && null == getResource(res.name())) {
				ResourceLite unused = new ResourceLite(res.name(), res.type().name());
				unused.setResourceNew(false);
				addResource(unused);
			}
		}
		for (int i = 0; i < list.count(); i++) {
			Resource res = (Resource)list.elementAt(i);
			ResourceLite parent = getResource(res.name());
			if (!isManagedType(res.type().name()) || null == parent) {
				continue;
			}
			ThorGraphObject[] children = res.myChildren();
			for (int j = 0; j < children.length; j++) {
				ResourceLite child = getResource(children[j].name());
				// A link is undone when either end is no longer required, or when the built
				// resources no longer hold it.
				if (null != child && (!parent.isResourceRequired() || !child.isResourceRequired()
						|| !parent.isChild(child.getName()))) {
					unlinkResources(parent.getName(), child.getName());
				}
			}
		}
	}

	protected boolean isManagedType(String type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				return true;
			}
		}
		return false;
	}

	/** the required resources, in name order */
	protected Vector getRequiredResources() {
		// Sorting by name keeps the order of the written commands stable.
		Vector names = new Vector(m_resTable.keySet());
		Collections.sort(names);
		Vector required = new Vector();
		for (int i = 0; i < names.size(); i++) {
			ResourceLite res = getResource((String)names.elementAt(i));
			if (res.isResourceRequired()) {
				required.addElement(res);
			}
		}
		return required;
	}

	// ---- Context

	/** the groups that have an NFS resource */
	public Vector getWizardGroups() {
		Vector groups = new Vector();
		Iterator it = getRepository().getCluster().allResList().valueIterator();
		while (it.hasNext()) {
			Resource res = (Resource)it.next();
			// Each group is listed once, sorted by name.
			if (res.type().name().equals(NFSUtils.NFSTYPE) && !groups.contains(res.group().name())) {
				groups.addElement(res.group().name());
			}
		}
		Collections.sort(groups);
		return groups;
	}

	public Hashtable getSortedResList() {
		Vector application = new Vector();
		Vector network = new Vector();
		Vector storage = new Vector();
		Vector required = getRequiredResources();
		for (int i = 0; i < required.size(); i++) {
			ResourceLite res = (ResourceLite)required.elementAt(i);
			String type = res.getType();
			if (type.equals(NFSUtils.MOUNTTYPE) || type.equals(NFSUtils.SHARETYPE)) {
				storage.addElement(res);
			} else if (type.equals(NFSUtils.IPTYPE) || type.equals(NFSUtils.NICTYPE)) {
				network.addElement(res);
			} else {
				application.addElement(res);
			}
		}
		Hashtable sorted = new Hashtable();
		sorted.put(Utils.APP, application);
		sorted.put(Utils.NET, network);
		sorted.put(Utils.STORAGE, storage);
		return sorted;
	}

	/**
	 * Opens the configuration if it is read-only, adds a new group, sets its systems and writes
	 * the required resources.
	 */
	public Vector writeCommands() {
		Vector cmds = new Vector();
		if (!getRepository().getCluster().isConfigReadWrite()) {
			// It comes first so that every later command runs on a writable configuration.
			cmds.addElement("haconf -makerw");
			setConfRO(true);
		}
		// Only a new group is added; in repair mode the group already exists.
		if (!isRepairMode()) {
			cmds.addElement("hagrp -add " + getGroupName());
		}
		writeSystemListCommands(cmds);
		Vector required = getRequiredResources();
		for (int i = 0; i < required.size(); i++) {
			((ResourceLite)required.elementAt(i)).writeCommands(getGroupName(), cmds);
		}
		return cmds;
	}

	/**
	 * SystemList in the order chosen (a system's place is its priority) and AutoStartList; in
	 * repair mode the systems no longer chosen are removed from SystemList first.
	 */
	protected void writeSystemListCommands(Vector cmds) {
		String modify = "hagrp -modify " + getGroupName();
		Vector systems = getSystemList();
		Vector current = new Vector();
		Group grp = getRepository().getCluster().getGroup(getGroupName());
		if (isRepairMode() && null != grp && null != Utils.getGroupSystemList(grp)) {
			current = Utils.getGroupSystemList(grp);
		}
		// Systems no longer chosen are deleted before the others are added or updated.
		for (int i = 0; i < current.size(); i++) {
			if (!systems.contains(current.elementAt(i))) {
				cmds.addElement(modify + " SystemList -delete " + current.elementAt(i));
			}
		}
		String autoStart = modify + " AutoStartList";
		for (int i = 0; i < systems.size(); i++) {
			String sys = (String)systems.elementAt(i);
			// A system's index is its priority. For systems a then b this gives "SystemList -add a
			// 0" and "-add b 1", or "-update" for a system the group already has.
			cmds.addElement(modify + " SystemList " + (current.contains(sys) ? "-update " : "-add ") + sys + " " + i);
			autoStart += " " + sys;
		}
		// One command lists every system in order, e.g. "hagrp -modify g AutoStartList a b".
		cmds.addElement(autoStart);
	}

	/** links each required resource to the required children the cluster does not link yet */
	public Vector writeLinkCommands(Vector cmds) {
		Vector required = getRequiredResources();
		for (int i = 0; i < required.size(); i++) {
			ResourceLite parent = (ResourceLite)required.elementAt(i);
			Vector children = parent.getChildList();
			for (int j = 0; null != children && j < children.size(); j++) {
				ResourceLite child = (ResourceLite)children.elementAt(j);
				// Links the cluster already has are skipped, so they are not written again.
				if (child.isResourceRequired() && !isLinked(parent.getName(), child.getName())) {
					cmds.addElement("hares -link " + parent.getName() + " " + child.getName());
				}
			}
		}
		return cmds;
	}

	protected boolean isLinked(String parentName, String childName) {
		Resource parent = getRepository().getCluster().getResource(parentName);
		if (null == parent) {
			return false;
		}
		ThorGraphObject[] children = parent.myChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].name().equals(childName)) {
				return true;
			}
		}
		return false;
	}

	public Vector writeUnlinkCommands(Vector cmds) {
		for (int i = 0; i < m_unlinkPairs.size(); i++) {
			Vector pair = (Vector)m_unlinkPairs.elementAt(i);
			cmds.addElement("hares -unlink " + pair.elementAt(0) + " " + pair.elementAt(1));
		}
		return cmds;
	}

	/** deletes the group's resources that are no longer required */
	public Vector writeDeleteCommands(Vector cmds) {
		// Hashtable order is unspecified, so delete commands come in no fixed order.
		Enumeration names = m_resTable.keys();
		while (names.hasMoreElements()) {
			String name = (String)names.nextElement();
			// Only resources that exist in the cluster are deleted. New resources that are not
			// required are never written.
			if (!getResource(name).isResourceRequired()
					&& null != getRepository().getCluster().getResource(name)) {
				cmds.addElement("hares -delete " + name);
			}
		}
		return cmds;
	}
}
