package vrts.vxcs.prime.cluster;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;

/**
 * The model of one cluster: its groups, resources, systems and resource types, its own
 * attributes, and the attribute definitions the engine sent, kept by owner (a resource type's
 * name, or "Group", "System" or "Cluster").
 */
public class Cluster extends ThorGraphObject
{
	private ThorGraphObjectList groups = new ThorGraphObjectList();
	private ThorGraphObjectList resources = new ThorGraphObjectList();
	private ThorList systems = new ThorList();
	private ThorGraphObjectList types = new ThorGraphObjectList();
	private Hashtable definitions = new Hashtable();
	private volatile String versionNo = null;
	/**
	 * Stays -1 until the engine's version is set, so supportsI18N() and supportsDR() are false
	 * before then.
	 */
	private volatile int majorVersion = -1;

	public Cluster(String name)
	{
		super(name, CLUSTER);
		// Holds the cluster's name before the engine has sent anything.
		Attribute clusterName = new Attribute("ClusterName", Attribute.GLOBAL, Attribute.SCALAR, Attribute.STRING);
		Vector value = new Vector();
		value.addElement(name);
		clusterName.apply(AttrValues.SET, null, value, null);
		putAttr(clusterName);
	}

	/* The engine's version, from the server information it sent on connecting. */
	public void setClusterVersion(int major, int minor)
	{
		majorVersion = major;
		// Joined as text, not added: 5 and 0 give "500", but 5 and 10 give "5100".
		versionNo = "" + major + minor + "0";
	}

	/* The engine's version such as "500", or null while unknown. */
	public String getClusterVersionNo()
	{
		return versionNo;
	}

	public boolean supportsI18N()
	{
		return majorVersion >= 4;
	}

	public boolean supportsDR()
	{
		return majorVersion >= 5;
	}

	/* True when the cluster attribute ReadOnly is "0". */
	public boolean isConfigReadWrite()
	{
		Attribute readOnly = getAttr("ReadOnly");
		// A missing or local ReadOnly, whose value is a Hashtable rather than a String, counts as
		// read-only.
		return readOnly != null && "0".equals(readOnly.getValueOfAttribute());
	}

	/* The command server's port; null for its default port. */
	public String getCmdServerPort()
	{
		return null;
	}

	/* The attribute definitions of that owner, made empty the first time. */
	public synchronized AttrList getDefinitions(String owner)
	{
		AttrList defs = (AttrList)definitions.get(owner);
		if (defs == null)
		{
			defs = new AttrList();
			definitions.put(owner, defs);
		}
		return defs;
	}

	public void removeDefinitions(String owner)
	{
		definitions.remove(owner);
	}

	public ThorGraphObjectList allGrpsList()
	{
		return groups;
	}

	public ThorGraphObjectList allResList()
	{
		return resources;
	}

	public ThorList getSysList()
	{
		return systems;
	}

	public ThorGraphObjectList allTypesList()
	{
		return types;
	}

	public Group getGroup(String name)
	{
		return name == null ? null : (Group)groups.get(name);
	}

	public Resource getResource(String name)
	{
		return name == null ? null : (Resource)resources.get(name);
	}

	public CSystem getSystem(String name)
	{
		return name == null ? null : (CSystem)systems.get(name);
	}

	/* The resource type, or null when it is not installed. */
	public Type getType(String name)
	{
		return name == null ? null : (Type)types.get(name);
	}

	/* The resources of the group; empty for an unknown group. */
	public ResourceList getGroupRes(String group)
	{
		ResourceList list = new ResourceList();
		Object[] all = resources.sortedValues();
		for (int i = 0; i < all.length; i++)
		{
			Resource res = (Resource)all[i];
			// Matched by name; a null group name matches nothing.
			if (res.group().name().equals(group))
				list.add(res);
		}
		return list;
	}

	/* The group's resources by type name, a ResourceList for each; null for an unknown group. */
	public SortedTable getGroupResByType(String group)
	{
		if (getGroup(group) == null)
			return null;
		SortedTable byType = new SortedTable();
		ResourceList list = getGroupRes(group);
		for (int i = 0; i < list.count(); i++)
		{
			Resource res = (Resource)list.elementAt(i);
			// Each type's list keeps the resources in the order getGroupRes gives them.
			ResourceList ofType = (ResourceList)byType.get(res.type().name());
			if (ofType == null)
			{
				ofType = new ResourceList();
				byType.put(res.type().name(), ofType);
			}
			ofType.add(res);
		}
		return byType;
	}

	/* The system names of the group's SystemList in priority order; empty when there are none. */
	public Vector getSystemListForGroup(String group)
	{
		Vector names = new Vector();
		Group grp = getGroup(group);
		Attribute systemList = grp == null ? null : grp.getAttr("SystemList");
		Object value = systemList == null ? null : systemList.getValueOfAttribute();
		if (!(value instanceof AssocList))
			return names;
		Vector priorities = new Vector();
		for (Enumeration e = ((AssocList)value).elements(); e.hasMoreElements(); )
		{
			Assoc assoc = (Assoc)e.nextElement();
			int priority;
			try
			{
				// A priority that is not a number sorts after all numbered ones.
				priority = Integer.parseInt(assoc.getValue().trim());
			}
			catch (NumberFormatException ex)
			{
				priority = Integer.MAX_VALUE;
			}
			int at = 0;
			// Stepping past equal priorities keeps ties in SystemList order: {A=1, B=0, C=1} gives
			// B, A, C.
			while (at < priorities.size() && ((Integer)priorities.elementAt(at)).intValue() <= priority)
				at++;
			priorities.insertElementAt(new Integer(priority), at);
			// Inserted at the same index as its priority so the two vectors stay parallel.
			names.insertElementAt(assoc.getKey(), at);
		}
		return names;
	}

	/* The names of the cluster's systems. */
	public Vector systemNames()
	{
		Vector names = new Vector();
		Object[] all = systems.sortedValues();
		for (int i = 0; i < all.length; i++)
			names.addElement(((ThorGraphObject)all[i]).name());
		return names;
	}
}
