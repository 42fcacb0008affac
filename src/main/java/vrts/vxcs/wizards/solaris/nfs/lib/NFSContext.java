package vrts.vxcs.wizards.solaris.nfs.lib;

import java.util.Vector;

import vrts.vxcs.wizards.linux.nfs.lib.Share;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;

/**
 * The context of the Solaris NFS wizard: that of Linux, with the shares of the system's
 * sharetab. A Solaris share has no client of its own, its options naming the clients
 * (rw=..., ro=...), so its Share resource has only a path and options; and as there is no NFS
 * server page, the NFS resource keeps the type's settings.
 */
public class NFSContext extends vrts.vxcs.wizards.linux.nfs.lib.NFSContext {

	/** the address discovered under that combo item, or null */
	public NFSIP getDiscoveredIPOf(String comboItem) {
		// Wraps the Linux address in the Solaris type that the IP page's listeners take; an
		// address not found stays null.
		vrts.vxcs.wizards.linux.nfs.lib.NFSIP ip = super.getDiscoveredIPOf(comboItem);
		return null == ip ? null : new NFSIP(ip);
	}

	/** the lines of the system's sharetab: path, resource, file system type, options, description */
	protected Vector discoverExportLines(String system) {
		return NFSUtils.discover(NFSUtils.SHARETYPE, NFSUtils.DISC_SHARETAB, system, getRepository());
	}

	/** an NFS share of the sharetab, its client "" as its options name the clients; else null */
	protected Share parseExport(String line) {
		// Example: "/export/data - nfs rw=sys1" gives the path "/export/data", type "nfs" and
		// options "rw=sys1". Lines with fewer than four words or another type are skipped, and
		// options cannot hold spaces.
		String[] words = line.trim().split("\\s+");
		if (words.length < 4 || !words[2].equals(NFSUtils.NFS_FSTYPE)) {
			return null;
		}
		Share share = new Share(words[0]);
		share.addClient("", words[3]);
		return share;
	}

	protected ResourceLite addNFSResource(String grp) {
		// No attribute names are passed and none are set, so the NFS resource keeps the type's
		// defaults.
		return addGroupResource(m_nfsResName, NFSUtils.NFSTYPE, grp + "_nfs", new String[0]);
	}

	protected ResourceLite addShareResource(Share share, String grp) {
		// Example: group g and path /export/a give the name g_share/export/a as passed here.
		ResourceLite res = addGroupResource(share.resName(), NFSUtils.SHARETYPE, grp + "_share" + share.path(),
			new String[] { AttributeLite.PATHNAME, AttributeLite.OPTIONS });
		setAttr(res, AttributeLite.PATHNAME, share.path());
		setAttr(res, AttributeLite.OPTIONS, share.options());
		return res;
	}
}
