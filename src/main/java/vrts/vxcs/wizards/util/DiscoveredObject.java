package vrts.vxcs.wizards.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One entity found by discovery (an instance, a listener, a NIC, a mount ...): its name, type
 * and system, an error message if its discovery went wrong, and its attributes by name. Attribute
 * values are Strings or Vectors.
 */
public class DiscoveredObject {

	private String name;
	private String type;
	private String system;
	/** null while discovery of this object is successful */
	private String errMsg;
	/** attribute name to value; names are matched exactly */
	private Hashtable attrs = new Hashtable();

	public DiscoveredObject() {
	}

	/**
	 * The arguments come in the order type, name, system; toString prints name/type/system.
	 */
	public DiscoveredObject(String type, String name, String system) {
		this.type = type;
		this.name = name;
		this.system = system;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getSystem() {
		return system;
	}

	public void setErrorMsg(String msg) {
		errMsg = msg;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public boolean isDiscoverySuccessful() {
		// setErrorMsg(null) marks the object as successful again.
		return errMsg == null;
	}

	/**
	 * A null value is not stored, so the attribute then reads back as absent (null).
	 */
	public void addAttr(String attrName, Object value) {
		if (value == null) {
			// A Hashtable refuses null values, so a null value removes the attribute instead.
			attrs.remove(attrName);
		} else {
			attrs.put(attrName, value);
		}
	}

	/** returns null for an attribute that was never added */
	public Object getAttrValue(String attrName) {
		return attrs.get(attrName);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Unset fields print as "null".
		buf.append(name).append("/").append(type).append("/").append(system);
		if (errMsg != null) {
			buf.append("/error=").append(errMsg);
		}
		buf.append(" {");
		// Attributes come in the Hashtable's order, not in the order they were added.
		for (Enumeration e = attrs.keys(); e.hasMoreElements(); ) {
			Object key = e.nextElement();
			buf.append(" ").append(key).append("=").append(attrs.get(key));
		}
		buf.append(" }");
		return buf.toString();
	}
}
