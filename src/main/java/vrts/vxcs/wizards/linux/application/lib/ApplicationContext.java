package vrts.vxcs.wizards.linux.application.lib;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.LogWriter;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The context of the Application wizard: the group's applications, mounts, IP and NIC as
 * ResourceLite objects in the base resource table, linked as ResourceLite children; what was
 * discovered on the systems; and the commands that make the cluster hold it.
 */
public class ApplicationContext extends Context
{
    /** the attributes read back from the cluster for each type, all in the types' ArgList */
    public static final String[] MOUNT_ATTRS = { AttributeLite.MOUNTPOINT, AttributeLite.BLOCKDEVICE,
	    AttributeLite.FSTYPE, AttributeLite.MOUNTOPT, AttributeLite.FSCKOPT };
    public static final String[] IP_ATTRS = { AttributeLite.DEVICE, AttributeLite.ADDRESS,
	    AttributeLite.NETMASK };
    public static final String[] NIC_ATTRS = { AttributeLite.DEVICE };

    /** the Applications, in the order they were added or loaded */
    protected Vector m_apps = new Vector();
    protected Application m_currentApp;
    /** the existing group's resources were read into the table */
    protected boolean m_groupLoaded;
    /** address to AppIP, and the AppIPs in the order found */
    protected Hashtable m_discIPs = new Hashtable();
    protected Vector m_discIPList = new Vector();
    /** DiscoveredObjects of type Mount with MountPoint, BlockDevice, FSType and MountOpt */
    protected Vector m_discMounts = new Vector();
    protected Vector m_discUsers = new Vector();

    public ApplicationContext()
    {
	super(null);
    }

    /**
     * Also drops the applications and the group's addresses; GroupPage calls it when the group
     * changes.
     */
    public void clear()
    {
	super.clear();
	m_apps.clear();
	m_currentApp = null;
	// Reset so that loadGroup reads the next group's resources.
	m_groupLoaded = false;
	m_discIPs.clear();
	m_discIPList.clear();
    }

    // Applications

    public int numApplications()
    {
	return m_apps.size();
    }

    public Application applicationAt(int i)
    {
	return (Application) m_apps.elementAt(i);
    }

    /** a new Application resource of that (already checked) name */
    public Application addApplication(String name)
    {
	ResourceLite res = new ResourceLite(name, ApplicationUtils.APPLICATION);
	res.setResourceNew(true);
	addResource(res);
	// isResource false: this resource is only in the table until the commands run.
	Application app = newApplication(res, false);
	m_apps.addElement(app);
	return app;
    }

    /** drops the application; one already in the cluster is deleted at the end */
    public void removeApplication(Application app)
    {
	deleteResource(app.appName());
	m_apps.removeElement(app);
	if (m_currentApp == app)
	{
	    m_currentApp = null;
	}
    }

    public Application getCurrentApplication()
    {
	return m_currentApp;
    }

    public void setCurrentApplication(Application app)
    {
	m_currentApp = app;
    }

    protected Application newApplication(ResourceLite res, boolean isResource)
    {
	return new Application(res, isResource);
    }

    protected AppIP newAppIP(String address, String nmask, String ipName)
    {
	return new AppIP(address, nmask, ipName);
    }

    /**
     * In modify mode, reads the group's Application, Mount, IP and NIC resources and the links
     * between them into the table, once for the group.
     */
    public void loadGroup()
    {
	// Guarded so that revisiting a page does not add the applications again; clear() allows the
	// next group to load.
	if (m_groupLoaded)
	{
	    return;
	}
	m_groupLoaded = true;
	ResourceList list = getRepository().getCluster().getGroupRes(getGroupName());
	for (int i = 0; i < list.count(); i++)
	{
	    Resource res = (Resource) list.elementAt(i);
	    String type = res.type().name();
	    String[] attrs = attrsOf(type);
	    // Types the wizard does not handle stay out of the table, and so out of its links.
	    if (null == attrs)
	    {
		continue;
	    }
	    ResourceLite rl = moveResource2ResourceLite(res, attrs);
	    // Marked required so writeCommands includes it; every loaded resource is written back as
	    // well.
	    rl.setResourceRequired(true);
	    addResource(rl);
	    if (ApplicationUtils.APPLICATION.equals(type))
	    {
		m_apps.addElement(newApplication(rl, true));
	    }
	}
	// A second pass, because a link needs its parent in the table, and every resource is added in
	// the first pass.
	for (int i = 0; i < list.count(); i++)
	{
	    Resource res = (Resource) list.elementAt(i);
	    ThorGraphObject[] children = res.myChildren();
	    // Only parents that made it into the table are linked.
	    for (int j = 0; null != getResource(res.name()) && j < children.length; j++)
	    {
		linkResources(res.name(), children[j].name());
	    }
	}
    }

    /** the attributes the wizard handles for a type, null for the types it leaves alone */
    protected String[] attrsOf(String type)
    {
	if (ApplicationUtils.APPLICATION.equals(type))
	    return Application.ATTRS;
	if (ApplicationUtils.MOUNT.equals(type))
	    return MOUNT_ATTRS;
	if (ApplicationUtils.IP.equals(type))
	    return IP_ATTRS;
	if (ApplicationUtils.NIC.equals(type))
	    return NIC_ATTRS;
	return null;
    }

    /** the resources of a type in the table, by name */
    public Vector getResourcesOfType(String type)
    {
	Vector found = new Vector();
	// Name order, so lookups and the generated commands come out the same on every run.
	Vector names = getSortedNames();
	for (int i = 0; i < names.size(); i++)
	{
	    ResourceLite res = getResource((String) names.elementAt(i));
	    if (res.getType().equals(type))
	    {
		found.addElement(res);
	    }
	}
	return found;
    }

    protected Vector getSortedNames()
    {
	// Sorting as Strings requires every key of m_resTable to be a String name.
	Vector names = new Vector(m_resTable.keySet());
	Collections.sort(names);
	return names;
    }

    // Links

    /** parent requires child; undoes an unlink of the pair recorded before */
    public void addLink(String parent, String child)
    {
	linkResources(parent, child);
	// Walked backwards so that removeElementAt does not shift pairs not yet visited.
	for (int i = m_unlinkPairs.size() - 1; i >= 0; i--)
	{
	    Vector pair = (Vector) m_unlinkPairs.elementAt(i);
	    if (pair.elementAt(0).equals(parent) && pair.elementAt(1).equals(child))
	    {
		m_unlinkPairs.removeElementAt(i);
	    }
	}
    }

    /** parent no longer requires child; a link already in the cluster is unlinked at the end */
    public void removeLink(String parent, String child)
    {
	ResourceLite p = getResource(parent);
	ResourceLite c = getResource(child);
	if (null != p && null != c && null != p.getChildList())
	{
	    p.getChildList().removeElement(c);
	}
	if (isLinked(parent, child))
	{
	    Vector pair = new Vector();
	    pair.addElement(parent);
	    pair.addElement(child);
	    // Vector.equals compares element by element, so a pair built here matches one already
	    // recorded.
	    if (!m_unlinkPairs.contains(pair))
	    {
		unlinkResources(parent, child);
	    }
	}
    }

    /** the cluster's configuration links parent to child */
    public boolean isLinked(String parent, String child)
    {
	Resource p = getRepository().getCluster().getResource(parent);
	Resource c = getRepository().getCluster().getResource(child);
	if (null == p || null == c)
	{
	    return false;
	}
	ThorGraphObject[] children = p.myChildren();
	for (int i = 0; i < children.length; i++)
	{
	    // Compared by reference, so c must be the very object held in the cluster's child list.
	    if (children[i] == c)
	    {
		return true;
	    }
	}
	return false;
    }

    public boolean isChildOf(String parent, String child)
    {
	ResourceLite p = getResource(parent);
	return null != p && p.isChild(child);
    }

    /** parent requires child, directly or through other resources of the table */
    public boolean dependsOn(String parent, String child)
    {
	ResourceLite p = getResource(parent);
	Vector children = (null == p) ? null : p.getChildList();
	for (int i = 0; null != children && i < children.size(); i++)
	{
	    String name = ((ResourceLite) children.elementAt(i)).getName();
	    if (name.equals(child) || dependsOn(name, child))
	    {
		return true;
	    }
	}
	return false;
    }

    // Mounts, IP and NIC

    /**
     * Makes the group's IP resource hold the address, netmask and devices (system name to device),
     * on a NIC resource of the same devices, and every application require it.
     */
    public void configureIP(String address, String netmask, Hashtable devices)
    {
	// Reuses the group's IP and NIC resources when there are any, so calling this again updates
	// rather than adds.
	ResourceLite ip = addTypedResource(ApplicationUtils.IP);
	ApplicationUtils.setValue(ip, AttributeLite.ADDRESS, address);
	ApplicationUtils.setValue(ip, AttributeLite.NETMASK, netmask);
	setDevice(ip, devices);
	ResourceLite nic = addTypedResource(ApplicationUtils.NIC);
	setDevice(nic, devices);
	// IP requires NIC and every application requires IP. Only applications present now are linked;
	// addLink also cancels earlier recorded unlinks of these pairs.
	addLink(ip.getName(), nic.getName());
	for (int i = 0; i < numApplications(); i++)
	{
	    addLink(applicationAt(i).appName(), ip.getName());
	}
    }

    /** the group gets no IP: its IP and NIC resources go */
    public void removeIP()
    {
	Vector v = getResourcesOfType(ApplicationUtils.IP);
	// addAll is safe here because getResourcesOfType returns a fresh Vector on each call.
	v.addAll(getResourcesOfType(ApplicationUtils.NIC));
	for (int i = 0; i < v.size(); i++)
	{
	    deleteResource(((ResourceLite) v.elementAt(i)).getName());
	}
    }

    /** the first resource of the type, or a new one named after the group */
    protected ResourceLite addTypedResource(String type)
    {
	Vector v = getResourcesOfType(type);
	if (!v.isEmpty())
	{
	    return (ResourceLite) v.firstElement();
	}
	// The name starts as <group>_<type>, e.g. appgrp_ followed by the type, and goes through
	// getValidResourceName.
	ResourceLite res = new ResourceLite(getValidResourceName(getGroupName() + "_" + type), type);
	res.setResourceNew(true);
	return addResource(res);
    }

    /**
     * Device is global when every system of the group uses the same device, else local.
     */
    protected void setDevice(ResourceLite res, Hashtable devices)
    {
	Vector systems = getSystemList();
	// The system list must not be empty (firstElement throws), and devices needs an entry for the
	// first system, or first.equals throws.
	String first = (String) devices.get(systems.firstElement());
	boolean same = true;
	for (int i = 1; i < systems.size(); i++)
	{
	    // A system missing from devices makes the devices count as different.
	    same = same && first.equals(devices.get(systems.elementAt(i)));
	}
	if (same)
	{
	    ApplicationUtils.setValue(res, AttributeLite.DEVICE, first);
	    return;
	}
	AttributeLite attr = ApplicationUtils.getAttr(res, AttributeLite.DEVICE);
	if (null == attr)
	{
	    attr = res.addAttribute(AttributeLite.DEVICE);
	}
	// A global attribute is made local over these systems before the per-system values are set.
	if (AttributeLite.SCOPE_GLOBAL == attr.scope())
	{
	    attr.toLocal(systems);
	}
	for (int i = 0; i < systems.size(); i++)
	{
	    // Each system's value is a one-element Vector.
	    Vector v = new Vector();
	    v.addElement(devices.get(systems.elementAt(i)));
	    attr.setValue((String) systems.elementAt(i), v);
	}
    }

    // Discovery

    /**
     * The addresses on the local system, after the address of the group's IP resource.
     */
    public void discoverIP(Wizard wiz)
    {
	// Starts afresh on each call, so addresses no longer present drop out.
	m_discIPs.clear();
	m_discIPList.clear();
	Vector ips = getResourcesOfType(ApplicationUtils.IP);
	for (int i = 0; i < ips.size(); i++)
	{
	    ResourceLite res = (ResourceLite) ips.elementAt(i);
	    // Only IP resources already in the cluster are offered; one made in this session is not.
	    if (null == getRepository().getCluster().getResource(res.getName()))
	    {
		continue;
	    }
	    AppIP ip = newAppIP(ApplicationUtils.getValue(res, AttributeLite.ADDRESS),
		    ApplicationUtils.getValue(res, AttributeLite.NETMASK), res.getName());
	    for (int j = 0; j < getSystemList().size(); j++)
	    {
		String sys = (String) getSystemList().elementAt(j);
		if (null != deviceOf(res, sys))
		{
		    ip.setDevice(sys, deviceOf(res, sys));
		}
	    }
	    addDiscoveredIP(ip);
	}
	Vector lines = discover(wiz, "ip", getLocalSystem());
	for (int i = 0; i < lines.size(); i++)
	{
	    StringTokenizer st = new StringTokenizer((String) lines.elementAt(i));
	    // Each line is address, netmask and device, separated by whitespace. Shorter lines are
	    // skipped and extra tokens are ignored.
	    if (st.countTokens() < 3)
	    {
		continue;
	    }
	    AppIP ip = newAppIP(st.nextToken(), st.nextToken(), null);
	    ip.setDevice(getLocalSystem(), st.nextToken());
	    addDiscoveredIP(ip);
	}
    }

    /** the Device of the resource on the system, null when it has none */
    protected String deviceOf(ResourceLite res, String sys)
    {
	AttributeLite dev = ApplicationUtils.getAttr(res, AttributeLite.DEVICE);
	Vector v = (null == dev) ? null
		: dev.getValue(AttributeLite.SCOPE_GLOBAL == dev.scope() ? AttributeLite.GLOBAL : sys);
	return (null == v || v.isEmpty()) ? null : v.firstElement().toString();
    }

    protected void addDiscoveredIP(AppIP ip)
    {
	// The first AppIP for an address wins. Since the group's IP is added before the local ones, a
	// local address equal to it is dropped.
	if (!m_discIPs.containsKey(ip.address()))
	{
	    m_discIPs.put(ip.address(), ip);
	    m_discIPList.addElement(ip);
	}
    }

    /** the network devices of every system of the group, for the device table */
    public void discoverNIC(Wizard wiz)
    {
	for (int i = 0; i < getSystemList().size(); i++)
	{
	    String sys = (String) getSystemList().elementAt(i);
	    // Stored in AppIP's static table, not in this context, so clear() does not remove it.
	    AppIP.setDiscoveredDevicesOf(sys, discover(wiz, "nic", sys));
	}
    }

    /** the file systems mounted on the local system */
    public void discoverMounts(Wizard wiz)
    {
	m_discMounts.clear();
	Vector lines = discover(wiz, "mount", getLocalSystem());
	for (int i = 0; i < lines.size(); i++)
	{
	    StringTokenizer st = new StringTokenizer((String) lines.elementAt(i));
	    // Each line is device, mount point and file system type, then options if there are any;
	    // "/dev/sdb1 /data ext3" gets an empty MountOpt.
	    if (st.countTokens() < 3)
	    {
		continue;
	    }
	    String device = st.nextToken();
	    String mountPoint = st.nextToken();
	    DiscoveredObject mnt = new DiscoveredObject(ApplicationUtils.MOUNT, mountPoint, getLocalSystem());
	    mnt.addAttr(AttributeLite.BLOCKDEVICE, device);
	    mnt.addAttr(AttributeLite.MOUNTPOINT, mountPoint);
	    mnt.addAttr(AttributeLite.FSTYPE, st.nextToken());
	    mnt.addAttr(AttributeLite.MOUNTOPT, st.hasMoreTokens() ? st.nextToken() : "");
	    m_discMounts.addElement(mnt);
	}
    }

    /** the users who can log in on the local system */
    public void discoverUsers(Wizard wiz)
    {
	// The lines are kept as they come and replace the earlier list.
	m_discUsers = discover(wiz, "user", getLocalSystem());
    }

    protected Vector discover(Wizard wiz, String attrName, String system)
    {
	return discover(wiz, ApplicationUtils.APPLICATION, attrName, system);
    }

    /**
     * The lines hadiscover gives for the attribute of the type on the system; on failure the
     * error is shown and the result is empty.
     */
    protected Vector discover(Wizard wiz, String attrType, String attrName, String system)
    {
	// The finally block restores the cursor on both the success and the failure return.
	wiz.setCursor(WizardPage.WAIT_CURSOR);
	try
	{
	    return ApplicationUtils.discover(attrType, attrName, system, getRepository());
	}
	catch (Exception e)
	{
	    LogWriter.writeLogMsg("ApplicationContext.discover(): " + attrName + " on " + system + ": " + e);
	    DialogBox.showError(wiz, GuiUtil.getLocalString("application.discovery.failed",
		    new String[] { attrName, system, String.valueOf(e.getMessage()) }),
		    GuiUtil.getLocalString("common.error"));
	    // Empty rather than null on failure, so callers simply loop zero times.
	    return new Vector();
	}
	finally
	{
	    wiz.setCursor(WizardPage.NORMAL_CURSOR);
	}
    }

    public String getKeyOfIP(String ip)
    {
	return (null != ip && m_discIPs.containsKey(ip)) ? ip : null;
    }

    public AppIP getDiscoveredIP(String key)
    {
	return (null == key) ? null : (AppIP) m_discIPs.get(key);
    }

    public Vector getDiscoveredIPs()
    {
	return m_discIPList;
    }

    /**
     * The netmask of a known address; for another address, that of a known address on the same
     * subnet; else null.
     */
    public String getNMaskOfIP(String ip)
    {
	AppIP known = getDiscoveredIP(getKeyOfIP(ip));
	if (null != known)
	{
	    return known.nmask();
	}
	long addr = toLong(ip);
	// toLong gives -1 for a non-address, which ends this loop before the first pass.
	for (int i = 0; addr >= 0 && i < m_discIPList.size(); i++)
	{
	    AppIP other = (AppIP) m_discIPList.elementAt(i);
	    long mask = toLong(other.nmask());
	    if (mask >= 0 && (addr & mask) == (toLong(other.address()) & mask))
	    {
		return other.nmask();
	    }
	}
	return null;
    }

    /** a dotted IPv4 address as a number, -1 when it is not one */
    static long toLong(String ip)
    {
	if (!Utils.isIPAddress(ip))
	{
	    return -1;
	}
	long value = 0;
	StringTokenizer st = new StringTokenizer(ip, ".");
	while (st.hasMoreTokens())
	{
	    value = (value << 8) | (Integer.parseInt(st.nextToken()) & 0xff);
	}
	return value;
    }

    public Vector getDiscoveredMounts()
    {
	return m_discMounts;
    }

    public Vector getDiscoveredUsers()
    {
	return m_discUsers;
    }

    // Context

    /** the groups holding an Application resource */
    public Vector getWizardGroups()
    {
	Vector groups = new Vector();
	// Every resource of the cluster is walked; a group is listed once, however many Application
	// resources it holds.
	Iterator it = getRepository().getCluster().allResList().valueIterator();
	while (it.hasNext())
	{
	    Resource res = (Resource) it.next();
	    Group grp = res.group();
	    if (ApplicationUtils.APPLICATION.equals(res.type().name()) && null != grp
		    && !groups.contains(grp.name()))
	    {
		groups.addElement(grp.name());
	    }
	}
	Collections.sort(groups);
	return groups;
    }

    public Hashtable getSortedResList()
    {
	Vector application = new Vector();
	Vector network = new Vector();
	Vector storage = new Vector();
	Vector names = getSortedNames();
	for (int i = 0; i < names.size(); i++)
	{
	    ResourceLite res = getResource((String) names.elementAt(i));
	    String type = res.getType();
	    if (ApplicationUtils.MOUNT.equals(type))
		storage.addElement(res);
	    else if (ApplicationUtils.IP.equals(type) || ApplicationUtils.NIC.equals(type))
		network.addElement(res);
	    else
		application.addElement(res);
	}
	Hashtable sorted = new Hashtable();
	sorted.put(Utils.APP, application);
	sorted.put(Utils.NET, network);
	sorted.put(Utils.STORAGE, storage);
	return sorted;
    }

    public Vector writeCommands()
    {
	Vector cmds = new Vector();
	if (!getRepository().getCluster().isConfigReadWrite())
	{
	    // haconf -makerw goes first so the later commands can change the configuration;
	    // setConfRO(true) records that it was read-only.
	    cmds.addElement("haconf -makerw");
	    setConfRO(true);
	}
	// In repair mode the group is taken as existing, so it is not added again.
	if (!isRepairMode())
	{
	    cmds.addElement("hagrp -add " + getGroupName());
	}
	// SystemList commands come before the resources', which follow in name order. Links, unlinks
	// and deletes come from the separate write methods below.
	writeSystemListCommands(cmds);
	Vector names = getSortedNames();
	for (int i = 0; i < names.size(); i++)
	{
	    ResourceLite res = getResource((String) names.elementAt(i));
	    // Only resources marked required are written; loadGroup marks every resource it loads.
	    if (res.isResourceRequired())
	    {
		res.writeCommands(getGroupName(), cmds);
	    }
	}
	return cmds;
    }

    /**
     * SystemList in the order chosen (the priority is the position); systems taken out of a
     * group are deleted from it. AutoStartList gets every system.
     */
    protected void writeSystemListCommands(Vector cmds)
    {
	String prefix = "hagrp -modify " + getGroupName() + " ";
	Vector systems = getSystemList();
	Vector old = null;
	if (isRepairMode())
	{
	    old = Utils.getGroupSystemList(getRepository().getCluster().getGroup(getGroupName()));
	}
	// Outside repair mode there is no old list, so every system gets -add.
	if (null == old)
	{
	    old = new Vector();
	}
	for (int i = 0; i < old.size(); i++)
	{
	    if (!systems.contains(old.elementAt(i)))
	    {
		// Deletes go first, so a removed system is gone before the rest are added or updated.
		cmds.addElement(prefix + "SystemList -delete " + old.elementAt(i));
	    }
	}
	String autoStart = prefix + "AutoStartList";
	for (int i = 0; i < systems.size(); i++)
	{
	    // Priority is the position: systems a, b, c give SystemList -add a 0, -add b 1, -add c 2,
	    // then AutoStartList a b c.
	    cmds.addElement(prefix + "SystemList " + (old.contains(systems.elementAt(i)) ? "-update " : "-add ")
		    + systems.elementAt(i) + " " + i);
	    autoStart += " " + systems.elementAt(i);
	}
	cmds.addElement(autoStart);
    }

    /** hares -link for each child not yet linked in the cluster */
    public Vector writeLinkCommands(Vector vec)
    {
	Vector names = getSortedNames();
	for (int i = 0; i < names.size(); i++)
	{
	    ResourceLite res = getResource((String) names.elementAt(i));
	    Vector children = res.getChildList();
	    for (int j = 0; null != children && j < children.size(); j++)
	    {
		String child = ((ResourceLite) children.elementAt(j)).getName();
		// Only links the cluster lacks get a command; table links already in the cluster need
		// none.
		if (!isLinked(res.getName(), child))
		{
		    vec.addElement("hares -link " + res.getName() + " " + child);
		}
	    }
	}
	return vec;
    }

    public Vector writeUnlinkCommands(Vector vec)
    {
	for (int i = 0; i < m_unlinkPairs.size(); i++)
	{
	    Vector pair = (Vector) m_unlinkPairs.elementAt(i);
	    vec.addElement("hares -unlink " + pair.elementAt(0) + " " + pair.elementAt(1));
	}
	return vec;
    }

    public Vector writeDeleteCommands(Vector vec)
    {
	for (Enumeration e = m_deletedRes.elements(); e.hasMoreElements();)
	{
	    vec.addElement("hares -delete " + e.nextElement());
	}
	return vec;
    }
}
