/*
 * Holds a NIC name, an IP address and a net mask as plain strings; the setters store values as
 * given with no checks, and fields never set read as null.
 */
package vrts.vxcs.wizards.linux.oracle.util;

public class IPInfo {
    String m_nic;
    String m_ip;
    String m_netmask;
	
    public void setNIC(String nic) { 
	m_nic = nic; 
    }
	
    public String getNIC() { 
	return m_nic; 
    }
	
    public void setIP(String ip) { 
	m_ip = ip; 
    }
	
    public String getIP() { 
	return m_ip; 
    }
	
    public void setNetMask(String netmask) { 
	m_netmask = netmask; 
    }
	
    public String getNetMask() { 
	return m_netmask; 
    }
}
