package vrts.vxcs.wizards.linux.nfs.lib;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An IP address with its netmask and the device it is on, for each system. It is either
 * discovered on a system, or read from an IP resource of the group (then it has the resource's
 * name). The network devices discovered on each system are kept here too, for the device combo
 * boxes.
 */
public class NFSIP {

	/** system name -> Vector of the device names discovered on it */
	protected static Hashtable s_devices = new Hashtable();

	/**
	 * Mask is never null: a null mask is stored as "", so nmask() gives "" rather than null.
	 */
	protected String m_address;
	protected String m_mask;
	protected Hashtable m_devices = new Hashtable();
	protected String m_resName;

	public NFSIP(String address, String mask) {
		m_address = address;
		m_mask = null == mask ? "" : mask;
	}

	/** a copy of the address, with its devices and resource name */
	protected NFSIP(NFSIP ip) {
		this(ip.m_address, ip.m_mask);
		// The copy gets its own device table, so setDevice on either object leaves the other's
		// devices as they were.
		m_devices = new Hashtable(ip.m_devices);
		m_resName = ip.m_resName;
	}

	/**
	 * "ADDRESS NETMASK DEVICE", as hadiscover gives an address of that system; null for a line
	 * without all three.
	 */
	public static NFSIP parse(String line, String system) {
		// Trimming first keeps leading blanks from giving an empty first word. Words after the
		// third are ignored.
		String[] words = line.trim().split("\\s+");
		if (words.length < 3) {
			return null;
		}
		NFSIP ip = new NFSIP(words[0], words[1]);
		ip.setDevice(system, words[2]);
		return ip;
	}

	/** a copy of the devices discovered on the system; empty before discovery */
	public static Vector getDiscoveredDevicesOf(String system) {
		Vector devices = (Vector)s_devices.get(system);
		// Callers get a new Vector, so changing it leaves the stored list as it was. A system
		// never set gives an empty Vector, not null.
		return null == devices ? new Vector() : new Vector(devices);
	}

	public static void setDiscoveredDevicesOf(String system, Vector devices) {
		// The given Vector is stored as it is, so later changes the caller makes to it show here.
		s_devices.put(system, devices);
	}

	public String address() {
		return m_address;
	}

	public String nmask() {
		return m_mask;
	}

	/** the device on that system, or null when none is known */
	public String deviceOf(String system) {
		return (String)m_devices.get(system);
	}

	public void setDevice(String system, String device) {
		m_devices.put(system, device);
	}

	public boolean isResource() {
		return null != m_resName;
	}

	/** the name of the IP resource this address was read from */
	public String ipName() {
		return m_resName;
	}

	public void setIPName(String resName) {
		m_resName = resName;
	}

	public String toString() {
		return m_address;
	}
}
