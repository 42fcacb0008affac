package vrts.vxcs.wizards.linux.nfs.lib;

import java.util.Vector;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.LogWriter;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * Resource types and attributes of an NFS service group, and the discovery that the NFS context
 * runs on the group's systems.
 */
public class NFSUtils {

	// resource types
	public static final String NFSTYPE     = "NFS";
	public static final String SHARETYPE   = "Share";
	public static final String MOUNTTYPE   = "Mount";
	public static final String IPTYPE      = "IP";
	public static final String NICTYPE     = "NIC";
	public static final String RESTARTTYPE = "NFSRestart";

	// attributes not named in AttributeLite
	public static final String NFSV4SUPPORT  = "NFSv4Support";
	public static final String CLIENT        = "Client";
	public static final String NFSRES        = "NFSRes";
	public static final String LOCKFAILOVER  = "NFSLockFailover";
	public static final String LOCKSPATHNAME = "LocksPathName";

	// attributes hadiscover answers for the NFS type
	public static final String DISC_NIC      = "nic";
	public static final String DISC_IP       = "ip";
	public static final String DISC_MOUNT    = "mount";
	public static final String DISC_SHARE    = "share";
	public static final String DISC_NSERVERS = "nservers";

	/** the export option that makes a share the NFS version 4 root */
	public static final String FSID0 = "fsid=0";

	/**
	 * 2 when the resource is online, 1 when faulted, otherwise 0; also 0 for a resource the
	 * cluster does not have.
	 */
	public static int resourceState(Resource res) {
		// A missing resource gives 0, the same as one that is neither online nor faulted.
		if (null == res) {
			return 0;
		}
		return Utils.resourceState(res);
	}

	/**
	 * Runs hadiscover for the NFS type on the system, locally or through its command server, and
	 * gives the values found, one a line, trimmed; empty when nothing was found or discovery
	 * failed (the failure is logged).
	 */
	public static Vector discover(String attr, String system, Repository repository) {
		return discover(NFSTYPE, attr, system, repository);
	}

	/** the same for another resource type */
	public static Vector discover(String type, String attr, String system, Repository repository) {
		Vector found = new Vector();
		AttributeDiscoverer discoverer = new AttributeDiscoverer(attr, type, system, repository);
		try {
			discoverer.doDiscovery();
		} catch (Exception e) {
			LogWriter.writeLogMsg("NFSUtils.discover(): " + attr + " on " + system + ": " + e);
			return found;
		}
		Vector values = discoverer.getDiscoveredValues();
		// A null result counts as empty. Each value is trimmed and blank ones are dropped, so no
		// element is ever "".
		for (int i = 0; null != values && i < values.size(); i++) {
			String value = values.elementAt(i).toString().trim();
			if (value.length() > 0) {
				found.addElement(value);
			}
		}
		return found;
	}
}
