/*
 * Holds one mount point with its block device and file system type, plus mount and fsck options
 * that default to empty strings and an LVM disk list that stays null until setLVMDisks is called.
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.util.Vector;

public class MountInfo {
    private String m_mountpoint;
    private String m_blockdev;
    private String m_fstype;
    private String m_mountopt = "";
    private String m_fsckopt = "";
    private Vector m_disks;

    public MountInfo(String mntpt, String blkdev, String fstype){
	m_mountpoint = mntpt;
	m_blockdev = blkdev;
	m_fstype = fstype;
    }

    public void setMountOpt(String opt) {
	m_mountopt = opt;
    }

    public void setFsckOpt(String opt) {
	m_fsckopt = opt;
    }

    public String getMountPoint() { 
	return m_mountpoint; 
    }

    public String getBlockDev() { 
	return m_blockdev; 
    }

    public String getFSType() { 
	return m_fstype; 
    }

    public String getMountOpt() { 
	return m_mountopt; 
    }

    public String getFsckOpt() { 
	return m_fsckopt; 
    }

    public void setLVMDisks(Vector disks) {
	m_disks = disks;
    }

    public Vector getLVMDisks() {
	return m_disks;
    }

    /**
     * Returns the mount point, so a list or tree that labels items through toString shows the
     * mount point.
     */
    public String toString(){
	return m_mountpoint;
    }
}
