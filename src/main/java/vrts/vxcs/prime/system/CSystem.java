package vrts.vxcs.prime.system;

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.attr.AttributeUtils;
import vrts.vxcs.prime.graphobj.ThorGraphObject;

/**
 * A system (node) of the cluster.
 */
public class CSystem extends ThorGraphObject
{
	public CSystem(String name)
	{
		super(name, SYSTEM);
	}

	/* The index of the system's SysState in AttributeUtils.m_SYSTEMSTATE; 11 is running. */
	public int getSystemState()
	{
		Attribute state = getAttr("SysState");
		Object value = state == null ? null : state.getValueOfAttribute();
		// A SysState value that is not a String is passed on as null.
		return AttributeUtils.systemStateIndex(value instanceof String ? (String)value : null);
	}
}
