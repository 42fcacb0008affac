package vrts.vxcs.wizards.solaris.nfs.lib;

/**
 * An IP address as the Solaris IP page's listeners take it: a copy of the Linux one the context
 * keeps.
 */
public class NFSIP extends vrts.vxcs.wizards.linux.nfs.lib.NFSIP {

	/**
	 * Built only from the Linux address that the context returns.
	 */
	public NFSIP(vrts.vxcs.wizards.linux.nfs.lib.NFSIP ip) {
		super(ip);
	}
}
