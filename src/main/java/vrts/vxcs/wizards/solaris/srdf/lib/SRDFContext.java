package vrts.vxcs.wizards.solaris.srdf.lib;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.wizard.Context;

/**
 * The choices of the SRDF wizard for an existing group: its ordered systems, the replication
 * home, the device group and the disk groups on it. createResources turns them into an SRDF
 * resource that the disk groups' DiskGroup resources require; a disk group the group already
 * has a resource for keeps that resource.
 */
public class SRDFContext extends Context {
	public static final String SRDF_TYPE = "SRDF";
	public static final String DISKGROUP_TYPE = "DiskGroup";

	private String m_symHome;
	private String m_deviceGroup;
	// the disk groups on the device group, as discovered
	private Vector m_dgDiskGroups;
	// the disk groups chosen; null until the disk group page is left
	private Vector m_diskGroups;

	public SRDFContext() {
		super(null);
		// The choices start out as they are after clear().
		clearChoices();
	}

	public void clear() {
		super.clear();
		clearChoices();
	}

	private void clearChoices() {
		// Starts as "" rather than null, because the device group page calls length() on it.
		m_symHome = "";
		m_deviceGroup = null;
		m_dgDiskGroups = new Vector();
		// Null until disk groups are chosen; createResources calls size() on it and needs it set.
		m_diskGroups = null;
	}

	public String getSymHome() {
		return m_symHome;
	}

	public void setSymHome(String symHome) {
		m_symHome = symHome;
	}

	public String getDeviceGroup() {
		return m_deviceGroup;
	}

	/**
	 * Another device group than before also forgets the disk groups chosen on it.
	 */
	public void setDeviceGroup(String deviceGroup, Vector diskGroups) {
		// deviceGroup must not be null. The first call, when no device group has been set yet,
		// also drops the chosen disk groups.
		if (!deviceGroup.equals(m_deviceGroup)) {
			m_diskGroups = null;
		}
		m_deviceGroup = deviceGroup;
		// The discovered disk groups are replaced even when the device group is unchanged.
		m_dgDiskGroups = diskGroups;
	}

	public Vector getDeviceGroupDiskGroups() {
		return m_dgDiskGroups;
	}

	public Vector getDiskGroups() {
		return m_diskGroups;
	}

	public void setDiskGroups(Vector diskGroups) {
		m_diskGroups = diskGroups;
	}

	/**
	 * The groups the wizard can replicate: all but ClusterService and those that already have an
	 * SRDF resource.
	 */
	public Vector getWizardGroups() {
		Vector groups = new Vector();
		Iterator it = getRepository().getCluster().allGrpsList().valueIterator();
		while (it.hasNext()) {
			String name = ((Group)it.next()).name();
			// With no attribute given, findResource matches any SRDF resource of the group.
			if (!name.equals("ClusterService") && null == findResource(name, SRDF_TYPE, null, null)) {
				groups.addElement(name);
			}
		}
		Collections.sort(groups);
		return groups;
	}

	/**
	 * The first resource of the type in the group, with the attribute's value if attr is given.
	 */
	public Resource findResource(String group, String type, String attr, String value) {
		ResourceList list = getRepository().getCluster().getGroupRes(group);
		// A group with no resource list yields null.
		for (int i = 0; null != list && i < list.count(); i++) {
			Resource res = (Resource)list.elementAt(i);
			if (res.type().name().equals(type)
				&& (null == attr || value.equals(res.getAttr(attr).getValueOfAttribute()))) {
				return res;
			}
		}
		return null;
	}

	/**
	 * Rebuilds the resources from the choices.
	 */
	public void createResources() {
		// Starts from an empty list, so calling this again after going back builds the resources
		// afresh.
		clearAllResList();
		// Example: group app gives app_srdf, passed through getValidResourceName.
		ResourceLite srdf = newResource(getGroupName() + "_srdf", SRDF_TYPE);
		setValue(srdf, "SymHome", m_symHome);
		setValue(srdf, "DeviceGroup", m_deviceGroup);
		for (int i = 0; i < m_diskGroups.size(); i++) {
			String dg = (String)m_diskGroups.elementAt(i);
			Resource res = findResource(getGroupName(), DISKGROUP_TYPE, "DiskGroup", dg);
			ResourceLite dgRes;
			// A disk group that the group already has a DiskGroup resource for keeps that resource
			// with its DiskGroup attribute, instead of getting a new one.
			if (null != res) {
				dgRes = addResource(moveResource2ResourceLite(res, new String[] { "DiskGroup" }));
			} else {
				dgRes = newResource(dg, DISKGROUP_TYPE);
				setValue(dgRes, "DiskGroup", dg);
			}
			// The disk group resource is linked as the parent of the SRDF resource.
			linkResources(dgRes.getName(), srdf.getName());
		}
	}

	private ResourceLite newResource(String name, String type) {
		ResourceLite res = addResource(getValidResourceName(name), type);
		// Only resources built here are marked new; a moved existing resource is not.
		res.setResourceNew(true);
		return res;
	}

	private void setValue(ResourceLite res, String attr, String value) {
		Vector values = new Vector();
		values.addElement(value);
		// Each attribute is set as a one-value vector.
		res.addAttribute(attr).setValue(values);
	}

	/**
	 * All the resources are storage, in name order.
	 */
	public Hashtable getSortedResList() {
		// Example: names b and a give storage [a, b]. The application and network keys are present
		// but empty.
		Vector names = new Vector(m_resTable.keySet());
		Collections.sort(names);
		Vector storage = new Vector();
		for (int i = 0; i < names.size(); i++) {
			storage.addElement(m_resTable.get(names.elementAt(i)));
		}
		Hashtable sorted = new Hashtable();
		sorted.put("application", new Vector());
		sorted.put("network", new Vector());
		sorted.put("storage", storage);
		return sorted;
	}

	/**
	 * The group's systems in their new order, which also start it, then the new resources.
	 */
	public Vector writeCommands() {
		Vector cmds = new Vector();
		// A read-only configuration is opened first, and setConfRO(true) records that the wizard
		// opened it.
		if (!getRepository().getCluster().isConfigReadWrite()) {
			cmds.addElement("haconf -makerw");
			setConfRO(true);
		}
		String systems = "";
		String autoStart = "";
		for (int i = 0; i < getSystemList().size(); i++) {
			// Example: systems s1 and s2 give " s1 0 s2 1" and " s1 s2". The number is each
			// system's priority, with 0 for the first.
			systems += " " + getSystemList().elementAt(i) + " " + i;
			autoStart += " " + getSystemList().elementAt(i);
		}
		cmds.addElement("hagrp -modify " + getGroupName() + " SystemList" + systems);
		cmds.addElement("hagrp -modify " + getGroupName() + " AutoStartList" + autoStart);
		Enumeration e = m_resTable.elements();
		while (e.hasMoreElements()) {
			ResourceLite res = (ResourceLite)e.nextElement();
			// Only required resources write commands, in the Hashtable's order.
			if (res.isResourceRequired()) {
				res.writeCommands(getGroupName(), cmds);
			}
		}
		return cmds;
	}

	/**
	 * Links each resource to the children it does not have yet in the cluster.
	 */
	public Vector writeLinkCommands(Vector cmds) {
		Enumeration e = m_resTable.elements();
		while (e.hasMoreElements()) {
			ResourceLite parent = (ResourceLite)e.nextElement();
			Vector children = parent.getChildList();
			for (int i = 0; null != children && i < children.size(); i++) {
				String child = ((ResourceLite)children.elementAt(i)).getName();
				// Links that already exist in the cluster are skipped, so a reused DiskGroup
				// resource is not linked twice.
				if (!isLinked(parent.getName(), child)) {
					cmds.addElement("hares -link " + parent.getName() + " " + child);
				}
			}
		}
		return cmds;
	}

	private boolean isLinked(String parent, String child) {
		Resource res = getRepository().getCluster().getResource(parent);
		// A parent not yet in the cluster has no children, so all of its links are written.
		ThorGraphObject[] children = null == res ? new ThorGraphObject[0] : res.myChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].name().equals(child)) {
				return true;
			}
		}
		return false;
	}

	// The wizard unlinks and deletes nothing.
	public Vector writeUnlinkCommands(Vector cmds) {
		return cmds;
	}

	public Vector writeDeleteCommands(Vector cmds) {
		return cmds;
	}
}
