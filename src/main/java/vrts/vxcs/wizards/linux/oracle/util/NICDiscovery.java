package vrts.vxcs.wizards.linux.oracle.util;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.DiscoveryException;
import vrts.vxcs.wizards.util.LogWriter;

/**
 * Utility class to discover NICs.
 * @see DiscoveredObject
 * 
 */

public class NICDiscovery { 

    public static final String DEVICE_IP_NETMASK = "ip";
    public static final String DEVICE = "Device";
    public static final String ADDRESS = "Address";
    public static final String NETMASK = "NetMask";	
    public static final String NIC = "NIC";
    public static final String ORACLE = "Oracle";
	
    /**
     * Function that calls AttributeDiscoverer to discover NICs
     *
     * @param system Agent where discovery needs to be performed
     * @param repository Repository of the Oracle configuration being edited 
     * @return A Vector of devices that are discovered
     * @see AttributeDiscoverer
     * @see DiscoveredObject
     */
    public static Vector discoverDevice_IP_NetMask(String system,
						   Repository repository) 
	throws ConnectException, IOException, DiscoveryException
    {
	AttributeDiscoverer ad = new AttributeDiscoverer(DEVICE_IP_NETMASK, 
							 ORACLE, system, 
							 repository);
	ad.doDiscovery();

	Vector result = ad.getDiscoveredValues();
	if (result == null)
	    return null;

	Vector devices = new Vector();

	String aResult = null;
	StringTokenizer st = null;
	DiscoveredObject d_obj = null;

	Enumeration result_enum = result.elements(); 

	while (result_enum.hasMoreElements()){
	    aResult = result_enum.nextElement().toString();
	    st = new StringTokenizer(aResult.toString(), "\r\n");
	    // As with mounts, only the first line of each result is read.
	    d_obj = parseNICInfo(st.nextToken().trim());
	    if (d_obj != null) {
		d_obj.setSystem(system);
		LogWriter.writeLogMsg("NICDiscovery." +
				      "discoverDevice_IP_NetMask(): " +
				      d_obj);
		devices.addElement(d_obj);
	    }
	}	

	return devices;

    }
	
    /**
     * The method takes a line of discovery output and parses out the
     * IP address, net mask and device name
     * Returns an instance of the DiscoveredObject class
     *
     */
    private static DiscoveredObject parseNICInfo(String s) {
	StringTokenizer st = new StringTokenizer(s);
	String netmask = null;
	String device = null;
	String ip = null;
	DiscoveredObject d_obj = new DiscoveredObject();
	ip = st.nextToken(); // First token is the IP address
	netmask = st.nextToken(); // Second token is the net mask
	device = st.nextToken(); // Third token is the device name
	// The IP address is used as the object's name, so two entries with the same IP share a name.
	d_obj.setName(ip);
	d_obj.setType(NIC);
	d_obj.addAttr(DEVICE, device);
	d_obj.addAttr(ADDRESS, ip);
	d_obj.addAttr(NETMASK, netmask);
	return d_obj;
    }
	
    public static String convertNetMask(String netmask) {
	// This fallback is returned only if the first substring or parse fails.
	String mask = "255.255.255.0";
	int i1;
	try {
	    // Get numeric value for first byte.
	    i1 = Integer.parseInt(netmask.substring(0, 2), 16);
	    mask = "" + i1;
	    // Get numeric value for second byte.
	    i1 = Integer.parseInt(netmask.substring(2, 4), 16);
	    mask += "." + i1;
	    // Get numeric value for third byte.
	    i1 = Integer.parseInt(netmask.substring(4, 6), 16);
	    mask += "." + i1;
	    // Get numeric value for fourth byte.
	    i1 = Integer.parseInt(netmask.substring(6, 8), 16);
	    mask += "." + i1;
	}
	catch (NumberFormatException e) {
	    System.err.println(e.getMessage() + " Returning netmask 255.255.255.0 ");
	}
	catch (Exception e) {
	    System.err.println(e.getMessage() + " Returning netmask 255.255.255.0 ");
	}
	return mask;
    }
}
