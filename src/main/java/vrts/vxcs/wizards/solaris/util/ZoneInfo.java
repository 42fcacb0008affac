package vrts.vxcs.wizards.solaris.util;

import java.util.Hashtable;

/**
 * A zone a Solaris wizard offers: one discovered on the local system, or the zone of the group's
 * Zone resource; with the network device the zone uses on each system where it is known.
 */
public class ZoneInfo {

	/** the zone of the system itself */
	public static final String GLOBAL = "global";

	/**
	 * The zone's name, as getName returns it.
	 */
	protected String m_name;
	/** the Zone resource's name, null for a zone that is not a resource */
	protected String m_zoneName;
	/** system name to device */
	protected Hashtable m_devices = new Hashtable();

	/**
	 * zoneName is null for a zone that is not a Zone resource.
	 */
	public ZoneInfo(String name, String zoneName) {
		m_name = name;
		m_zoneName = zoneName;
	}

	/** the zone's name */
	public String getName() {
		return m_name;
	}

	/** the name of its Zone resource */
	public String zoneName() {
		return m_zoneName;
	}

	public boolean isResource() {
		// A zone is a resource exactly when it has a Zone resource name.
		return null != m_zoneName;
	}

	/** an unknown (null) device is not kept */
	public void setDevice(String sys, String device) {
		if (null != device) {
			// A later device for the same system replaces the earlier one.
			m_devices.put(sys, device);
		}
	}

	/** the device on that system, or null when it is not known */
	public String deviceOf(String sys) {
		// In this class only setDevice fills the table, so the values are Strings.
		return (String) m_devices.get(sys);
	}
}
