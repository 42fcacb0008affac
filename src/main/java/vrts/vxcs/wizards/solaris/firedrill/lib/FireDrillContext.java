package vrts.vxcs.wizards.solaris.firedrill.lib;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.wizard.Context;

/**
 * The choices of the Fire Drill wizard: the replicated group to drill, and how its devices are
 * copied for the drill. createResources turns them into the FDSnap resource of the new fire-drill
 * group, which runs on the replicated group's systems and is never started automatically.
 */
public class FireDrillContext extends Context {
	public static final String SNAP_TYPE = "FDSnap";
	// the types of the resources that replicate a group's devices
	public static final String[] REPLICATION_TYPES = { "SRDF", "HTC" };
	/**
	 * These three strings are written as the SnapMethod attribute value, and the pages compare
	 * them with equals.
	 */
	public static final String CLONE = "Clone";
	public static final String SNAPSHOT = "Snapshot";
	public static final String SPLIT = "Split";

	private String m_sourceGroup;
	private String m_replicationRes;
	private String m_snapMethod;
	private String m_targetDeviceGroup;

	public FireDrillContext() {
		super(null);
		clearChoices();
	}

	public void clear() {
		super.clear();
		clearChoices();
	}

	private void clearChoices() {
		m_sourceGroup = null;
		m_replicationRes = null;
		// Clone with an empty target is the default, so the method page starts with Clone selected
		// and an empty field.
		m_snapMethod = CLONE;
		m_targetDeviceGroup = "";
	}

	public String getSourceGroup() {
		return m_sourceGroup;
	}

	public void setSourceGroup(String group) {
		m_sourceGroup = group;
		// The replication resource is looked up once, here, so it changes only when a group is set
		// again.
		m_replicationRes = getReplicationResource(group);
	}

	public String getSnapMethod() {
		return m_snapMethod;
	}

	public String getTargetDeviceGroup() {
		return m_targetDeviceGroup;
	}

	public void setSnapMethod(String method, String targetDeviceGroup) {
		m_snapMethod = method;
		m_targetDeviceGroup = targetDeviceGroup;
	}

	/**
	 * The name of the group's first replication resource, or null.
	 */
	public String getReplicationResource(String group) {
		ResourceList list = getRepository().getCluster().getGroupRes(group);
		// A group unknown to the cluster gives a null list, which ends the loop and returns null.
		// With several replication resources, the one earliest in the list wins.
		for (int i = 0; null != list && i < list.count(); i++) {
			Resource res = (Resource)list.elementAt(i);
			for (int j = 0; j < REPLICATION_TYPES.length; j++) {
				if (res.type().name().equals(REPLICATION_TYPES[j])) {
					return res.name();
				}
			}
		}
		return null;
	}

	/**
	 * The groups that can be drilled: those with a replication resource.
	 */
	public Vector getWizardGroups() {
		Vector groups = new Vector();
		Iterator it = getRepository().getCluster().allGrpsList().valueIterator();
		while (it.hasNext()) {
			String name = ((Group)it.next()).name();
			if (null != getReplicationResource(name)) {
				groups.addElement(name);
			}
		}
		// Sorted by name; the group page finds its selection by index in this Vector.
		Collections.sort(groups);
		return groups;
	}

	/**
	 * Rebuilds the fire-drill group's resource from the choices; Split copies nothing, so it has
	 * no target.
	 */
	public void createResources() {
		// Called on each Next from the method page, so the list is cleared before the one resource
		// is added.
		clearAllResList();
		// For the group app_fd the base name is app_fd_snap.
		ResourceLite snap = addResource(getValidResourceName(getGroupName() + "_snap"), SNAP_TYPE);
		snap.setResourceNew(true);
		setValue(snap, "ReplicationResource", m_replicationRes);
		setValue(snap, "SnapMethod", m_snapMethod);
		if (!SPLIT.equals(m_snapMethod)) {
			setValue(snap, "TargetDeviceGroup", m_targetDeviceGroup);
		}
	}

	private void setValue(ResourceLite res, String attr, String value) {
		Vector values = new Vector();
		values.addElement(value);
		res.addAttribute(attr).setValue(values);
	}

	public Hashtable getSortedResList() {
		Hashtable sorted = new Hashtable();
		sorted.put("application", new Vector());
		sorted.put("network", new Vector());
		// All resources go under storage; the other two categories are present but empty.
		sorted.put("storage", getResources());
		return sorted;
	}

	/**
	 * The new group on the replicated group's systems, without an AutoStartList, then its
	 * resource.
	 */
	public Vector writeCommands() {
		Vector cmds = new Vector();
		// haconf -makerw has to come before every other command; setConfRO(true) records that the
		// configuration was read-only.
		if (!getRepository().getCluster().isConfigReadWrite()) {
			cmds.addElement("haconf -makerw");
			setConfRO(true);
		}
		cmds.addElement("hagrp -add " + getGroupName());
		String systems = "";
		// Priorities follow list order from 0: systems sysA, sysB give "SystemList sysA 0 sysB 1".
		// An empty list gives "SystemList" with no values.
		for (int i = 0; i < getSystemList().size(); i++) {
			systems += " " + getSystemList().elementAt(i) + " " + i;
		}
		cmds.addElement("hagrp -modify " + getGroupName() + " SystemList" + systems);
		Enumeration e = m_resTable.elements();
		while (e.hasMoreElements()) {
			((ResourceLite)e.nextElement()).writeCommands(getGroupName(), cmds);
		}
		return cmds;
	}

	// The group's one resource has no links, and nothing is unlinked or deleted.
	public Vector writeLinkCommands(Vector cmds) {
		return cmds;
	}

	public Vector writeUnlinkCommands(Vector cmds) {
		return cmds;
	}

	public Vector writeDeleteCommands(Vector cmds) {
		return cmds;
	}

	public boolean isFireDrillGroup() {
		return true;
	}
}
