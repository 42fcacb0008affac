/*
 * Runs attribute discovery for mount data on one system and turns each returned value into a
 * DiscoveredObject of type Mount. discoverMountPoint_BlockDevice_FSType drives the discovery and
 * passes the first line of each value to parseMountInfo. parseMountInfo splits that line on white
 * space and calls getLVMDisks for any trailing disk list.
 */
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
 * Utility class to discover mount points, block devices and file systems.
 *   
 */
public class MountDiscovery {
    public static final String MOUNTPOINT_BLOCKDEVICE_FSTYPE = "mount";	
    public static final String MOUNTPOINT = "MountPoint";
    public static final String BLOCKDEVICE = "BlockDevice";		
    public static final String FSTYPE = "FSType";
    public static final String MOUNTOPTIONS = "MountOptions";
    public static final String MOUNT = "Mount";
    public static final String ORACLE = "Oracle";
    public static final String DISKS = "disks";

    public static Vector discoverMountPoint_BlockDevice_FSType(String system,
							       Repository repository) 
	throws ConnectException, IOException, DiscoveryException
    {
	// call attributeDiscoverer
	AttributeDiscoverer ad = new AttributeDiscoverer(
            MOUNTPOINT_BLOCKDEVICE_FSTYPE, ORACLE, system, repository);
	ad.doDiscovery();

	Vector result = ad.getDiscoveredValues();

	// A null result from the discoverer is passed on as null, which differs from the empty Vector
	// returned when it finds no values.
	if (result == null)
	    return null;

	String aResult = null;
	StringTokenizer st = null;
	DiscoveredObject d_obj = null;
	Vector devices = new Vector();

    	Enumeration result_enum = result.elements(); 

	while (result_enum.hasMoreElements()){
	    aResult = result_enum.nextElement().toString();
	    // Only the first line of each value is parsed, after trimming; a value made only of line
	    // breaks makes nextToken throw NoSuchElementException.
	    st = new StringTokenizer(aResult.toString(), "\r\n");
	    d_obj = parseMountInfo(st.nextToken().trim());
	    if (d_obj != null) {
		d_obj.setSystem(system);
		LogWriter.writeLogMsg("MountDiscovery." +
				      "discoverMountPoint_BlockDevice_FSType(): " + d_obj);
		devices.addElement(d_obj);
	    }
	}

	return devices;	
    }
	
    /**
     * This takes a line of discovery output and parses out:
     *   1. Mount point 
     *   2. Block device 
     *   3. File system type
     *   4. Mount options
     *   5. Disk names
     * Returns an instance of the DiscoveredObject class
     */
    private static DiscoveredObject parseMountInfo(String s) {
	StringTokenizer st = new StringTokenizer(s);
	String blkdevice = null;
	String mountpoint = null;
	String fstype = null;
	String mntopts = null;
	Vector disks = null;
	DiscoveredObject d_obj = new DiscoveredObject();
	// The first three tokens are required in this order; a line with fewer than three throws
	// NoSuchElementException.
	blkdevice = st.nextToken(); // block device
	mountpoint = st.nextToken(); // mount point
	fstype = st.nextToken(); // file system type
	if (st.hasMoreTokens()){ // mount options
	    String s1 = st.nextToken();
	    // For example, "/dev/sdb1 /u01 ext3 rw disks sdb sdc" gives options "rw" and disks [sdb,
	    // sdc]. "/dev/sdb1 /u01 ext3 disks sdb" leaves the options null, while a line of only
	    // three tokens sets them to "".
	    if (s1.equalsIgnoreCase(DISKS)) // disks
		disks = getLVMDisks(st);
	    else { // mount options
		mntopts = s1;
		if (st.hasMoreTokens()) {
		    // disks
		    if(st.nextToken().equalsIgnoreCase(DISKS))
			disks = getLVMDisks(st);
		}
	    }
	}
	else
	    mntopts = "";
	d_obj.setName(mountpoint);
	d_obj.setType(MOUNT);
	d_obj.addAttr(MOUNTPOINT, mountpoint);
	d_obj.addAttr(BLOCKDEVICE, blkdevice);
	d_obj.addAttr(FSTYPE, fstype);
	d_obj.addAttr(MOUNTOPTIONS, mntopts);
	d_obj.addAttr(DISKS, disks);	
	return d_obj;
    }
	
    private static Vector getLVMDisks(StringTokenizer st) {
	Vector disks = new Vector();
	while (st.hasMoreTokens())
	    disks.addElement(st.nextToken());
	return disks;
    }				
}
