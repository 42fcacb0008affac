package vrts.vxcs.prime.group;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.system.CSystem;

/**
 * A service group. Its state on each system is read from its local State attribute.
 */
public class Group extends ThorGraphObject
{
	private Cluster cluster;

	public Group(String name, Cluster cluster)
	{
		super(name, GROUP);
		this.cluster = cluster;
	}

	/* The cluster's systems named in the group's SystemList; null when it has none. */
	public ThorList getSysList()
	{
		Attribute systemList = getAttr("SystemList");
		Object value = systemList == null ? null : systemList.getValueOfAttribute();
		if (!(value instanceof AssocList))
			return null;
		ThorList systems = new ThorList();
		// Systems the cluster does not know are skipped, so the result can be shorter than
		// SystemList. It can be empty, but is not null past this point.
		for (Enumeration e = ((AssocList)value).elements(); e.hasMoreElements(); )
		{
			CSystem sys = cluster.getSystem(((Assoc)e.nextElement()).getKey());
			if (sys != null)
				systems.add(sys);
		}
		return systems;
	}

	/* 0 offline, 1 faulted, 2 online, 3 partial, 4 going online or offline, on that system. */
	public int stateBySystem(String sysName)
	{
		Hashtable codes = AttributeUtils.stateCodes(getAttr("State"));
		// With no entry for the system, the entry under ThorArgs.argString[2] is used. With
		// neither, the group counts as OFFLINE (0).
		Integer code = (Integer)codes.get(sysName == null ? ThorArgs.argString[2] : sysName);
		if (code == null)
			code = (Integer)codes.get(ThorArgs.argString[2]);
		return code == null ? AttributeUtils.OFFLINE : code.intValue();
	}

	/* 2 when the group is online on some system; see AttributeUtils.consolidate. */
	public int getConsolidatedState()
	{
		return AttributeUtils.consolidate(AttributeUtils.stateCodes(getAttr("State")));
	}
}
