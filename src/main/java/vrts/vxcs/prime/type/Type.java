package vrts.vxcs.prime.type;

import vrts.vxcs.prime.graphobj.ThorGraphObject;

/**
 * A resource type. Its attributes are the static, type-level ones such as ArgList; the
 * attributes each resource of the type gets are defined in the cluster.
 */
public class Type extends ThorGraphObject
{
	public Type(String name)
	{
		// typeIndex TYPE is what thorTypeIndex() reports for every type object.
		super(name, TYPE);
	}
}
