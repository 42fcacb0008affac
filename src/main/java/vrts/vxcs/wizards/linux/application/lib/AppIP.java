package vrts.vxcs.wizards.linux.application.lib;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An IP address the IP page offers: one discovered on the local system, or the address of the
 * group's IP resource. Also keeps, for every system, the network devices discovered there.
 */
public class AppIP
{
    /** system name to the Vector of device names discovered on it */
    protected static Hashtable s_devices = new Hashtable();

    protected String m_address;
    protected String m_nmask;
    /** the IP resource's name, null for an address that is not a resource */
    protected String m_ipName;
    /** system name to the device the address is on */
    protected Hashtable m_devices = new Hashtable();

    public AppIP(String address, String nmask, String ipName)
    {
	m_address = address;
	m_nmask = nmask;
	m_ipName = ipName;
    }

    public String address()
    {
	return m_address;
    }

    public String nmask()
    {
	return m_nmask;
    }

    public String ipName()
    {
	return m_ipName;
    }

    public boolean isResource()
    {
	return null != m_ipName;
    }

    public void setDevice(String sys, String device)
    {
	m_devices.put(sys, device);
    }

    /** the device on that system, or null when not known */
    public String deviceOf(String sys)
    {
	return (String) m_devices.get(sys);
    }

    /** the devices discovered on the system; empty, never null, before discovery */
    public static Vector getDiscoveredDevicesOf(String sys)
    {
	// A null system also gives an empty Vector, since Hashtable.get throws on a null key.
	Vector v = (null == sys) ? null : (Vector) s_devices.get(sys);
	// The stored Vector itself is returned, not a copy, so changing it changes the shared table.
	return (null == v) ? new Vector() : v;
    }

    public static void setDiscoveredDevicesOf(String sys, Vector devices)
    {
	// The table is static, so devices persist across AppIPs and across the context's clear(). A
	// null sys or devices throws, since Hashtable refuses nulls.
	s_devices.put(sys, devices);
    }
}
