package vrts.vxcs.wizards.solaris.nfs.lib;

/**
 * The Linux wizard's resource types, attributes and discovery, and the Solaris share discovery.
 */
public class NFSUtils extends vrts.vxcs.wizards.linux.nfs.lib.NFSUtils {

	/** the attribute hadiscover answers for the Share type: the lines of the system's sharetab */
	public static final String DISC_SHARETAB = "sharetab";

	/** the file system type of an NFS share in the sharetab */
	public static final String NFS_FSTYPE = "nfs";
}
