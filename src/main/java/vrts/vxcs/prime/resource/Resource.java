package vrts.vxcs.prime.resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.type.Type;

/**
 * A resource. Its type and group are found in the cluster by name, so that a type or group
 * added, replaced or renamed later is the one seen; while the cluster has none of that name, a
 * stand-in object of that name is given.
 */
public class Resource extends ThorGraphObject
{
	private Cluster cluster;
	private String typeName;
	private String groupName;
	private Type typeStandIn;
	private Group groupStandIn;

	public Resource(String name, Cluster cluster, String typeName, String groupName)
	{
		super(name, RESOURCE);
		this.cluster = cluster;
		this.typeName = typeName;
		this.groupName = groupName;
		// Made once here and again in setGroup, so the same objects are returned each time the
		// cluster lacks the name.
		typeStandIn = new Type(typeName);
		groupStandIn = new Group(groupName, cluster);
	}

	public Type type()
	{
		Type type = cluster.getType(typeName);
		return type != null ? type : typeStandIn;
	}

	public Group group()
	{
		Group group = cluster.getGroup(groupName);
		return group != null ? group : groupStandIn;
	}

	public synchronized void setGroup(String groupName)
	{
		this.groupName = groupName;
		// A new group object, since the one made for the old name would still carry that name.
		groupStandIn = new Group(groupName, cluster);
	}

	/* The resource's attributes named in its type's ArgList; empty when there are none. */
	public AttrList getArgAttrList()
	{
		AttrList args = new AttrList();
		Attribute argList = type().getAttr("ArgList");
		Object names = argList == null ? null : argList.getValueOfAttribute();
		if (names instanceof Vector)
		{
			for (Enumeration e = ((Vector)names).elements(); e.hasMoreElements(); )
			{
				// Names in ArgList that the resource has no attribute for are left out.
				Attribute attr = getAttr((String)e.nextElement());
				if (attr != null)
					args.put(attr.name(), attr);
			}
		}
		return args;
	}

	/* 2 when the resource is online on some system; see AttributeUtils.consolidate. */
	public int getConsolidatedState()
	{
		return AttributeUtils.consolidate(AttributeUtils.stateCodes(getAttr("State")));
	}

	/* A system the resource is online on, or null. */
	public String getOnlineSystemForRes()
	{
		Hashtable codes = AttributeUtils.stateCodes(getAttr("State"));
		// Hashtable order: with several online systems, which one is returned is not fixed.
		for (Enumeration e = codes.keys(); e.hasMoreElements(); )
		{
			String sys = (String)e.nextElement();
			if (((Integer)codes.get(sys)).intValue() == AttributeUtils.ONLINE)
				return sys;
		}
		return null;
	}

	public boolean isFaultedOnAnySystem()
	{
		// contains() checks the values, that is the state codes, not the system names.
		return AttributeUtils.stateCodes(getAttr("State")).contains(new Integer(AttributeUtils.FAULTED));
	}
}
