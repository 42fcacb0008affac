package vrts.vxcs.wizards.linux.nfs.lib;

/**
 * A mounted file system that holds shared directories: block device, mount point, type and the
 * options of its Mount resource. It is either discovered on a system or read from a Mount
 * resource of the group (then it has the resource's name).
 */
public class NFSMount {

	/** the fsck option of a new Mount resource */
	public static final String DEFAULT_FSCKOPT = "-y";

	protected String m_blockDevice;
	protected String m_mountPoint;
	protected String m_fsType;
	protected String m_mountOpt;
	/**
	 * Stays "-y" until setFsckOpt is called; setFsckOpt(null) stores "", not the default.
	 */
	protected String m_fsckOpt = DEFAULT_FSCKOPT;
	protected String m_resName;

	public NFSMount(String blockDevice, String mountPoint, String fsType, String mountOpt) {
		m_blockDevice = blockDevice;
		m_mountPoint = mountPoint;
		m_fsType = fsType;
		m_mountOpt = null == mountOpt ? "" : mountOpt;
	}

	/**
	 * "BLOCKDEVICE MOUNTPOINT FSTYPE [OPTIONS]", as hadiscover gives a mount; null for a line
	 * without the first three.
	 */
	public static NFSMount parse(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length < 3) {
			return null;
		}
		// Only the fourth word becomes the options, e.g. "/dev/sdb1 /export ext4 rw,noatime" gives
		// "rw,noatime". A fifth word and later ones are dropped.
		return new NFSMount(words[0], words[1], words[2], words.length > 3 ? words[3] : "");
	}

	/** true when the path is the mount point or lies below it */
	public boolean holds(String path) {
		// The slash makes "/export" hold "/export/a" but not "/exports". A mount point of "/"
		// holds every absolute path.
		String dir = m_mountPoint.endsWith("/") ? m_mountPoint : m_mountPoint + "/";
		return path.equals(m_mountPoint) || path.startsWith(dir);
	}

	public String blockDevice() {
		return m_blockDevice;
	}

	public String mountPoint() {
		return m_mountPoint;
	}

	public String fsType() {
		return m_fsType;
	}

	public String mountOpt() {
		return m_mountOpt;
	}

	public void setMountOpt(String mountOpt) {
		m_mountOpt = null == mountOpt ? "" : mountOpt;
	}

	public String fsckOpt() {
		return m_fsckOpt;
	}

	public void setFsckOpt(String fsckOpt) {
		m_fsckOpt = null == fsckOpt ? "" : fsckOpt;
	}

	public boolean isResource() {
		return null != m_resName;
	}

	public String resName() {
		return m_resName;
	}

	public void setResName(String resName) {
		m_resName = resName;
	}

	public String toString() {
		return m_mountPoint;
	}
}
