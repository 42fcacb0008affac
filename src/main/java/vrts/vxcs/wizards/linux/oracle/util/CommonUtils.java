/*
 * Static helpers for a Linux cluster configuration wizard: they turn discovered storage and
 * network details into lightweight resource descriptions, copy live cluster resources into those
 * descriptions, and run checks against cluster nodes. The mount, volume, disk reservation, LVM and
 * IP builders each create a ResourceLite and fill its attributes with single-element vectors taken
 * from a MountInfo or IPInfo. Remote checks open a GuiCmdClient per node using the repository's
 * command server port and credentials, send one shell command, clean up, and judge the result by
 * its exit code. Local lookups go through AttributeDiscoverer.runLocally and parse the text that
 * vxprint or ping return, while /etc/fstab is read on the cluster nodes. The class declares only
 * static final fields, so no call depends on an earlier one.
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.prime.ThorArgs;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.attr.Assoc;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.DiscoveryException;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.LogWriter;
import vrts.vxcs.wizards.wizard.Context;

/**
 * This class includes some common utility methods required by VCS Sub-system
 * Controller
 */
public class CommonUtils {
    /**
     * Marker that precedes the device path on the device line of vxprint -l output; the text after
     * its last occurrence is taken as that path.
     */
    private static final String PATH = "path=";
    public static final String LOCALDGNAME = "rootdg";
    public static final String LOCALDISK = "/dev/dsk/c0";
    public static final String RDC = "Replicated Data Cluster";
    public static final String APP = "application";
    public static final String NET = "network";
    public static final String STORAGE = "storage";
    public static final String APPLICATION = "Application";
    public static final String NFS = "NFS";
    public static final String ORACLE = "Oracle";
    public static final String RAC = "RAC";
    public static final String RAC10G = "RAC10g";
    public static final String CLUSTERSERVICE = "ClusterService";
    public static final String TAG = "Tag";
    public static final String PROBED = "Probed";

    /**
     * Names that isNameValid rejects; the match is exact and case-sensitive, so "Group" is
     * rejected while "GROUP" passes both tables.
     */
    public static final String[] resWords = {
        "ArgListValues",
        "Cluster",
        "ConfidenceLevel",
        "Group",
        "IState",
        "MonitorOnly",
        "Name",
        "Path",
        "Probed",
        "Signaled",
        "Start",
        "State",
        "System",
        "Type"
    };

    /**
     * Second rejection table for isNameValid, also compared case-sensitively; "group" is listed
     * here, separately from "Group" in resWords.
     */
    public static final String[] keyWords = {"NameRule", "action", "after", "before", "boolean", "cluster", "condition", "event", "false", "firm", "global", "group", "hard", "int", "keylist", "local", "offline", "online", "remote", "requires", "resource", "set", "soft", "start", "state", "static", "stop", "str", "system", "temp", "true", "type"};

    /**
     * Mount option that excludes an /etc/fstab entry from the automatic-mount search in
     * isPathInVfstab.
     */
    private static final String NOAUTO = "noauto";

    /**
     * Just creates a mount resource.
     */
    public static ResourceLite createMountResource(MountInfo m) {
        // Each attribute is given a single-element Vector filled from the matching MountInfo
        // getter; a fresh Vector is built for each attribute, so no two attributes are handed the
        // same list object.
        ResourceLite rMount = new ResourceLite("mount", "Mount");
        AttributeLite mountAttr = rMount.addAttribute("MountPoint",
                2, 5, 12);
        Vector v = new Vector();
        v.addElement(m.getMountPoint());
        mountAttr.setValue(v);
        mountAttr = rMount.addAttribute("BlockDevice", 2, 5, 12);
        v = new Vector();
        v.addElement(m.getBlockDev());
        mountAttr.setValue(v);
        mountAttr = rMount.addAttribute("FSType", 2, 5, 12);
        v = new Vector();
        v.addElement(m.getFSType());
        mountAttr.setValue(v);
        mountAttr = rMount.addAttribute("FsckOpt", 2, 5, 12);
        v = new Vector();
        v.addElement(m.getFsckOpt());
        mountAttr.setValue(v);
        mountAttr = rMount.addAttribute("MountOpt", 2, 5, 12);
        v = new Vector();
        v.addElement(m.getMountOpt());
        mountAttr.setValue(v);
        return rMount;
    }

    /**
     * Refreshes only FsckOpt and MountOpt on an existing mount resource. getAttr must find both
     * attributes, as createMountResource adds them, and MountPoint, BlockDevice and FSType keep
     * their old values.
     */
    public static void updateMountResource(ResourceLite rMount, MountInfo m) {
        AttributeLite mountAttr = rMount.getAttr("FsckOpt");
        Vector v = new Vector();
        v.addElement(m.getFsckOpt());
        mountAttr.setValue(v);
        mountAttr = rMount.getAttr("MountOpt");
        v = new Vector();
        v.addElement(m.getMountOpt());
        mountAttr.setValue(v);
    }

    /**
     * Just creates a volume resource.
     */
    public static ResourceLite createVolumeResource(MountInfo m) {
        ResourceLite rVolume = new ResourceLite("volume", "Volume");
        AttributeLite mountAttr = rVolume.addAttribute("Volume", 2, 5, 12);
        AttributeLite mountAttr2 = rVolume.addAttribute("DiskGroup", 2, 5, 12);
        Vector v = new Vector();

        //If the block device holds the diskgroup.. just split it
        //else we need to actually find out the vol and diskgroup
        String blkdev = m.getBlockDev();
        // prefix is set only when the block device lives under /dev/vx/dsk/ or /dev/vx/rdsk/, so
        // this method needs a VxVM device path.
        String prefix=null;
        if(blkdev.startsWith("/dev/vx/dsk/"))
            prefix="/dev/vx/dsk/";
        else if(blkdev.startsWith("/dev/vx/rdsk/"))
            prefix="/dev/vx/rdsk/";

        String vol=blkdev.substring(prefix.length());
        int i = vol.indexOf('/');
        String dg = null;
        // For /dev/vx/dsk/datadg/vol01 the text after the prefix is datadg/vol01, which gives disk
        // group datadg and volume vol01. When only a bare name follows the prefix, indexOf returns
        // -1, substring throws, and the catch block instead asks vxprint for the volume's real
        // device path.
        try {
            dg = vol.substring(0, i);
            vol = vol.substring(i + 1);
        }catch(Exception e) {
            //Now discover for volume for bd
            //run "vxprint -l vol"
            //get this result from return buffer
            String cmd = "/usr/sbin/vxprint -l " + vol;
            AttributeDiscoverer ad = new AttributeDiscoverer();
            CommandReturn cr = ad.runLocally(cmd);
            // If vxprint fails or returns nothing, vol keeps the bare name and dg stays null, and
            // both are still stored in the resource.
            if(cr!=null && cr.getReturnValue() == 0) {
                String d = cr.getReturnBuffer();
                // The output is scanned line by line until a line starting with device: is found;
                // if there is no such line, nextToken throws NoSuchElementException out of this
                // method.
                StringTokenizer st = new StringTokenizer(d, "\n\r");
                //Lets get the device field
                String dline = st.nextToken();
                while(!dline.startsWith("device:"))
                    dline = st.nextToken();
                //Now we need to have the actual device
                int ind = dline.lastIndexOf(PATH);
                String part = dline.substring(ind+PATH.length());
                System.out.println("Found volume..... "+ part);
                if(part.startsWith("/dev/vx/dsk/"))
                    prefix="/dev/vx/dsk/";
                else if(part.startsWith("/dev/vx/rdsk/"))
                    prefix="/dev/vx/rdsk/";
                // The device path reported by vxprint is split the same way as the block device
                // above: the part after the vx prefix, up to the first slash, is the disk group,
                // and the rest is the volume.
                vol = part.substring(prefix.length());
                i = vol.indexOf('/');
                dg = vol.substring(0, i);
                vol = vol.substring(i + 1);
            }
        }
        v.addElement(vol);
        mountAttr.setValue(v);
        v = new Vector();
        v.addElement(dg);
        mountAttr2.setValue(v);
        return rVolume;
    }

    /**
     * Just creates a disk res resource.
     * Now for lvm volumes the disks for all pvs need to be included
     */
    public static ResourceLite createDiskResResource(MountInfo m) {
        ResourceLite rDiskRes = new ResourceLite("diskres", "DiskReservation");
        // Disks holds one raw disk per entry. For an LVM mount every physical volume contributes
        // its own entry, so /dev/sdb1 and /dev/sdc1 become /dev/sdb and /dev/sdc; otherwise only
        // the mount's block device is used.
        AttributeLite mountAttr = rDiskRes.addAttribute("Disks", 2, 8, 12);

        Vector pvs = m.getLVMDisks();
        if(pvs!=null && pvs.size()>0) {
            Vector v = new Vector();
            for (int i=0;i<pvs.size();i++) {
                String pv = (String)pvs.elementAt(i);
                String p = getRawDisk(pv);
                v.addElement(p);
            }
            mountAttr.setValue(v);
        }
        else {
            String pv = m.getBlockDev();
            pv = getRawDisk(pv);
            Vector v = new Vector();
            v.addElement(pv);
            mountAttr.setValue(v);
        }
        return rDiskRes;
    }

    /**
     * Strips trailing partition digits from a /dev path: "/dev/sdb12" loses '2', then '1', and
     * stops at 'b', giving "/dev/sdb". Null or empty input returns "", and anything outside /dev/
     * is returned unchanged. Because s is always a prefix of blkdev, reading blkdev at
     * s.length()-1 yields the last character of s.
     */
    public static String getRawDisk(String blkdev) {
        if( (null == blkdev) || blkdev.equals(""))
            return "";
        if(!blkdev.startsWith("/dev/"))
            return blkdev;

        char c;
        String s = blkdev;
        c = blkdev.charAt(s.length()-1);
        while(c >= '0' && c <= '9') {
            //strip the trailing partition digits
            s = s.substring(0,s.length()-1);
            c = blkdev.charAt(s.length()-1);
        }
        return s;
    }

    /**
     * Just creates a lvmvg resource.
     */
    public static ResourceLite createLVMVolumeGroupResource(MountInfo m) {
        ResourceLite r = new ResourceLite("lvmvg", "LVMVolumeGroup");
        AttributeLite attr = r.addAttribute("VolumeGroup", 2, 5, 12);
        String vg = getLVMVolumeGroup(m.getBlockDev());
        Vector v = new Vector();
        v.addElement(vg);
        attr.setValue(v);
        return r;
    }

    /**
     * Reads the volume group from a device path shaped like /dev/mapper/vg01-lv01. The first two
     * slash-separated tokens are skipped and the third is cut at its first hyphen, giving vg01. A
     * path with fewer than three tokens makes nextToken throw NoSuchElementException.
     */
    private static String getLVMVolumeGroup(String bd) {
        StringTokenizer st = new StringTokenizer(bd, "/");
        st.nextToken();
        st.nextToken();
        String s = st.nextToken();
        st = new StringTokenizer(s, "-");
        return st.nextToken();
    }

    /**
     * Just creates a lvm resource.
     */
    public static ResourceLite createLVMVolumeResource(MountInfo m) {
        ResourceLite r = new ResourceLite("lvm", "LVMLogicalVolume");
        AttributeLite attrvg = r.addAttribute("VolumeGroup", 2, 5, 12);
        AttributeLite attrlv = r.addAttribute("LogicalVolume", 2, 5, 12);

        String bd = m.getBlockDev();
        String vg = getLVMVolumeGroup(bd);
        String lv = getLVMLogicalVolume(bd);
        Vector v = new Vector();
        v.addElement(vg);
        attrvg.setValue(v);
        v = new Vector();
        v.addElement(lv);
        attrlv.setValue(v);
        return r;
    }

    /**
     * Parses the path the same way as getLVMVolumeGroup but returns the second hyphen-separated
     * piece, so /dev/mapper/vg01-lv01 gives lv01; only the text between the first and second
     * hyphen is returned.
     */
    private static String getLVMLogicalVolume(String bd) {
        StringTokenizer st = new StringTokenizer(bd, "/");
        st.nextToken();
        st.nextToken();
        String s = st.nextToken();
        st = new StringTokenizer(s, "-");
        st.nextToken(); //vg
        return st.nextToken();
    }

    /**
     * Just creates an interface resource.
     */
    public static ResourceLite createIPResource(IPInfo ip) {
        // Address, Device and NetMask are filled from the IPInfo's address, NIC and netmask
        // respectively, each as a single-element vector.
        ResourceLite rIP = new ResourceLite("ip", "IP");
        AttributeLite ipAttr = rIP.addAttribute("Address", 2, 5, 12);
        AttributeLite deviceAttr = rIP.addAttribute("Device", 2, 5, 12);
        AttributeLite netmaskAttr = rIP.addAttribute("NetMask", 2, 5, 12);

        Vector v = new Vector();
        v.addElement(ip.getIP());
        ipAttr.setValue(v);
        v = new Vector();
        v.addElement(ip.getNetMask());
        netmaskAttr.setValue(v);
        v = new Vector();
        v.addElement(ip.getNIC());
        deviceAttr.setValue(v);
        return rIP;
    }

    /**
     * Checks if the path is already added to the group
     */
    public static boolean pathExistsInGroup(Vector v, String path) {
        // Each element of v must be a String[] whose first entry is a path; the comparison ignores
        // case, so /Data matches /data.
        for (int i = 0; i < v.size(); i++)
            if (((String[])v.elementAt(i))[0].equalsIgnoreCase(path))
                return true;
        return false;
    }

    /**
     * Checks if a path exists on the given system
     */
    public static boolean checkIfPathExists(String path, String sysName, Repository repos) {
        CommandReturn cr = null;
        GuiCmdClient cmdClient = null;

        try
        {
            // The connection uses the cluster's command server port and the repository's client
            // credentials; any failure here is logged and reported as the path not existing.
            cmdClient = new GuiCmdClient(sysName,
                    repos.getCluster().getCmdServerPort(),
                    repos.getCmdClientCredentials());
        }
        catch(Exception e)
        {
            LogWriter.writeLogMsg("CommonUtils.checkIfPathExists(2): Exception in " +
                    "connecting to system " + sysName);
            e.printStackTrace();
            return false;
        }

        // ls -ld lists the path itself without reading a directory's contents, so its exit status
        // alone tells whether the path exists. quoteArg keeps spaces and quotes in the path from
        // being split or interpreted by the shell.
        cr = cmdClient.sendCommand("/bin/ls -ld " + quoteArg(path), null, true);

        try {
            // The client is cleaned up before the result is examined; a cleanup failure is only
            // logged and does not change the answer.
            cmdClient.cleanup();
        }
        catch(Exception e) {
            LogWriter.writeLogMsg("CommonUtils.checkIfPathExists(2): Exception in " +
                    "closing command client");
            e.printStackTrace();
        }

        if(cr != null && cr.getReturnValue() == 0) {
            return true;
        }
        else
            return false;
    }

    /**
     * Checks if a path exists on the local system
     */
    public static boolean checkIfPathExists(String path) {
        boolean result = false;

        try {
            // File.exists checks only the machine running this code; an exception, such as one
            // from a security check, is logged and yields false.
            File f = new File(path);
            if(f.exists()) {
                result = true;
            }
        }
        catch(Exception e) {
            LogWriter.writeLogMsg("CommonUtils.checkIfPathExists(1): " +
                    e.getMessage());
        }

        return result;
    }

    /**
     * Creates the directory and any missing parents on sysName with mkdir -p, which also exits 0
     * when the directory already exists. A connection failure returns false without logging.
     */
    public static boolean createPath(String path, String sysName, Repository repos) {
        GuiCmdClient cmdClient = null;

        try
        {
            cmdClient = new GuiCmdClient(sysName,
                    repos.getCluster().getCmdServerPort(),
                    repos.getCmdClientCredentials());
        }
        catch(Exception e)
        {
            return false;
        }

        CommandReturn cr = cmdClient.sendCommand("/bin/mkdir -p " + quoteArg(path), null, true);

        try
        {
            cmdClient.cleanup();
        }
        catch(Exception e)
        {
            System.out.println("Exception in closing command client " + e.getMessage());
        }
        return cr != null && cr.getReturnValue() == 0;
    }

    /**
     * Wraps a value in single quotes so that it is passed to the shell
     * as one literal argument.
     */
    private static String quoteArg(String arg) {
        // For each embedded single quote this closes the quote, emits an escaped quote and reopens
        // it, so a'b becomes 'a'\''b', which the shell reads back as a'b.
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < arg.length(); i++) {
            char c = arg.charAt(i);
            if (c == '\'')
                sb.append("'\\''");
            else
                sb.append(c);
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Decides whether mountpt may be used as a new mount point. Root and anything beginning with
     * /tmp are rejected, including names like /tmpdata, followed by the system directories checked
     * by isMountPointValid. Each existing entry is then compared by prefix, whether it is a
     * ResourceLite with a PathName attribute, a String[] with the path first, or a plain String.
     * With mountpt /data, an existing /data/db or /database blocks it, but /backup does not. A
     * null list skips the comparison and allows the mount.
     */
    public static boolean canAddMount(Vector resources, String mountpt) {
        boolean result = true;
        System.out.println(mountpt + " Call to can add mount ");
        if(mountpt.equals("/") || mountpt.startsWith("/tmp") || mountpt.startsWith("/tmp/"))
            return false;
        if(!isMountPointValid(mountpt))
            return false;
        if(resources == null)
            return result;
        for(int i=0;i<resources.size();i++) {
            String newpath = null;
            Object o = resources.elementAt(i);
            if(o instanceof ResourceLite) {
                ResourceLite r = (ResourceLite)resources.elementAt(i);
                // The PathName value is read from the GLOBAL key of the attribute's value table,
                // and its first element is used as the path.
                Vector v = (Vector)r.getAttr("PathName").getValue().get("GLOBAL");
                newpath = v.firstElement().toString();
            }
            else if (o instanceof String[])
                newpath = (String)((String[])o)[0];
            else if (o instanceof String)
                newpath = (String)o;
            if (newpath.startsWith(mountpt)) {
                result = false;
                break;
            }
        }
        System.out.println("returning " + result);
        return result;
    }

    /**
     * Rejects /opt, /var, /usr, /proc and /dev and anything below them. Pairing equals with a
     * slash-terminated prefix means /optdata is still allowed, while /opt and /opt/x are not.
     */
    public static boolean isMountPointValid(String mountpt) {
        //system directories like /opt /var /usr /proc /dev are not valid
        if((mountpt.equals("/opt") || mountpt.startsWith("/opt/")) ||
                (mountpt.equals("/var") || mountpt.startsWith("/var/")) ||
                (mountpt.equals("/usr") || mountpt.startsWith("/usr/")) ||
                (mountpt.equals("/proc") || mountpt.startsWith("/proc/")) ||
                (mountpt.equals("/dev") || mountpt.startsWith("/dev/")) )
            return false;
        else
            return true;
    }

    /** 
        This method tests the string sent to it against various reserved
        VCS keywords and returns a boolean true
        if it is not matched; otherwise false
    */
    public static boolean isNameValid(String nameStr) {
        // Both tables are checked with exact equals, and no entry equals null, so a null name is
        // reported valid.
        for (int i = 0; i < resWords.length; i++) {
            if (resWords[i].equals(nameStr)) {
                return false;
            }
        }

        for(int i = 0; i < keyWords.length; i++) {
            if (keyWords[i].equals(nameStr)) {
                return false;
            }
        }

        return true;
    }


    /**
        This method uses an external command to identify if an ip address
        is already used. It checks it by pinging that address. If the ping 
        has a return code 0, It decides the address is used.
    */
    public static boolean isAddressUsed(String ipAddress) {
        //ping the address and find out if its already used
        String cmd = ("/bin/ping -c 1 " + ipAddress);
        System.out.println("Ping cmd is " + cmd);
        // A single echo request is sent. Exit code 0 means a reply came back and the address is
        // treated as in use; a null result or any non-zero exit, including an unreachable host,
        // counts as free.
        AttributeDiscoverer ad = new AttributeDiscoverer();
        CommandReturn cmdRet = ad.runLocally(cmd);
        if(cmdRet == null)
        {
            System.out.println("cr is null");
            return false;
        }
        System.out.println("retval is " + cmdRet.getReturnValue());

        if(cmdRet.getReturnValue() != 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Returns an empty string when every named system reports state 11, and otherwise the
     * localized message for the first system that does not. A null list gives the
     * all-systems-not-running message, and an empty list gives "". Each name must be known to the
     * cluster, because the result of getSystem is dereferenced directly.
     */
    public static String allSysRunning(Repository r, Vector sysNameList) {
        if (sysNameList == null)
            return GuiUtil.getLocalString("common.allsysnotrunning");

        // Проверяем, что каждая система из списка sysNameList
        // находится в состоянии running
        for (int i = 0; i < sysNameList.size(); i++) {
            final String sysName = (String)sysNameList.elementAt(i);
            final CSystem s = r.getCluster().getSystem(sysName);
            System.out.println(s.name() + " state is " + s.getSystemState());
            if(s.getSystemState()!= 11) {
                final String[] msgArg = new String[1];
                msgArg[0] = sysName;
                return GuiUtil.getLocalString("common.sysnotrunning", msgArg);
            }
        }
        // Все системы запущены
        return "";
    }

    /**
     * Probes each node by opening a GuiCmdClient with only the system name, and the first failure
     * ends the check. ConnectException is caught before its superclass IOException, so a refused
     * connection yields the not-running message and any other I/O error yields the not-accessible
     * one. An empty string means every node answered.
     */
    public static String allCmdServerRunning(Vector sysNameList) {
        if (sysNameList == null)
            return GuiUtil.getLocalString("common.allsysnotrunning");

        for (int i = 0; i < sysNameList.size(); i++) {
            // Получаем имена системы по очереди и делаем попытку GuiCmdClient соединиться с каждой из них.
            final String sysName = (String)sysNameList.elementAt(i);
            try {
                new GuiCmdClient(sysName);
                System.out.println("CmdServer on system " + sysName + " is running");
            } catch (ConnectException e) {
                final String[] msgArg = new String[1];
                msgArg[0] = sysName;
                System.out.println("CmdServer on system " + sysName + " is not running");
                return GuiUtil.getLocalString("common.cmdserver.notrunning", msgArg);
            } catch (IOException e) {
                final String[] msgArg = new String[1];
                msgArg[0] = sysName;
                System.out.println("CmdServer on system " + sysName + " is not running");
                return GuiUtil.getLocalString("common.cmdserver.notaccessible", msgArg);
            }
        }
        return "";
    }

    /**
     * Finds the VxVM disk group of a block device from its last path component. For
     * /dev/vx/dsk/datadg/vol01, the name vol01 is passed to vxprint -l and the line beginning
     * device: is found. The text after its last path= is taken, the vx prefix is stripped, and the
     * part before the next slash, datadg, is returned. Any parse error, a missing device line, a
     * non-zero exit or no result gives null.
     */
    public static String getDiskGroup(String blkdev) {
        StringTokenizer st = new StringTokenizer(blkdev, "/");
    // part ends up as the last slash-separated token, which is used as the volume name.
    String part = null;
        while(st.hasMoreTokens())
            part = st.nextToken();
        String vol = part;
    String dg = null;

    String cmd = "/usr/sbin/vxprint -l " + vol;
    AttributeDiscoverer ad = new AttributeDiscoverer();
    CommandReturn cr = ad.runLocally(cmd);
    if(cr!=null) { 
        if(cr.getReturnValue() == 0) {
            try {
                String prefix=null;
                String d = cr.getReturnBuffer();
                st = new StringTokenizer(d, "\n\r");
                //Lets get the device field
                String dline = st.nextToken();
                while(!dline.startsWith("device:"))
                    dline = st.nextToken();
                //Now we need to have the actual device
                int ind = dline.lastIndexOf(PATH);
                part = dline.substring(ind+PATH.length());
                System.out.println("Found volume..... "+ part);
                if(part.startsWith("/dev/vx/dsk/"))
                    prefix="/dev/vx/dsk/";
                else if(part.startsWith("/dev/vx/rdsk/"))
                    prefix="/dev/vx/rdsk/";
                vol = part.substring(prefix.length());
                ind = vol.indexOf('/');
                dg = vol.substring(0, ind);
            }catch(Exception e) {
                System.out.println("getDiskGroup Error: " +e);
                return null;
            }
        }
        else {
            System.out.println("getDiskGroup Error: CommandReturn value is not zero");
            return null;
        }
    }
    else {
        System.out.println("getDiskGroup Error: CommandReturn is null");
        return null;
    }
    return dg;
    }
    /** 
        Finds the first system on which the filesystem is mounted
        automatically, by reading /etc/fstab on each node in the list.
    */
    public static boolean isPathInVfstab(String pathName, Vector sysList, StringBuffer sysName, Repository repos) {
        GuiCmdClient cmdClient = null;

        // Nodes are tried in order. A node that cannot be connected or returns no result is
        // skipped, but a node whose cat command exits non-zero ends the whole search with false.
        for (int i = 0; i < sysList.size(); i++)
        {
            final String sys = (String)sysList.elementAt(i);

            try
            {
                cmdClient = new GuiCmdClient(sys,
                        repos.getCluster().getCmdServerPort(),
                        repos.getCmdClientCredentials());
            }
            catch(Exception e)
            {
                continue;
            }

            final CommandReturn cr = cmdClient.sendCommand("/bin/cat /etc/fstab", null, true);

            try 
            {
                cmdClient.cleanup();
            }
            catch(Exception e) {
                System.out.println("Exception in closing command client " + e.getMessage());
            }

            if(cr == null) {
                continue;
            }
            else
            {
                if(cr.getReturnValue() == 0)
                {
                    String outputBuffer = cr.getReturnBuffer();
                    if(outputBuffer != null)
                    {
                        StringTokenizer st = new StringTokenizer(outputBuffer, "\n");

                        while(st.hasMoreTokens())
                        {
                            try
                            {
                                final String line = st.nextToken();
                                final StringTokenizer currentLine = new StringTokenizer(line);
                                // Fields are split on whitespace: the first is the device, where a
                                // leading # marks a comment line; the second is the mount point,
                                // compared exactly with pathName; the third is the filesystem
                                // type; and the fourth holds the options.
                                String blockDev = currentLine.nextToken();
                                //Now find out if the values match and also find out
                                //the value of mount options
                                if(blockDev.startsWith("#"))
                                    continue;
                                blockDev = currentLine.nextToken();
                                if(blockDev.equals(pathName))
                                {
                                    blockDev = currentLine.nextToken();
                                    blockDev = currentLine.nextToken();
                                    // Wrapping the options in commas matches noauto only as a
                                    // whole option, in any position and any case: defaults,NoAuto
                                    // becomes ,defaults,noauto, and the line is skipped, while
                                    // noautofs would not match.
                                    if(("," + blockDev.toLowerCase() + ",").indexOf("," + NOAUTO + ",") >= 0)
                                        continue;
                                    // On a match the node name is appended to the caller's buffer,
                                    // which serves as an output parameter.
                                    sysName.append(sys);
                                    return true;
                                }
                            }
                            catch(NoSuchElementException e)
                            {
                                // A line with too few fields, including one made only of spaces,
                                // aborts the whole search with false instead of moving on to the
                                // next line or node.
                                e.printStackTrace();
                                return false;
                            }
                        }
                    }
                }
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * Checks the Probed attribute of every resource in the context's group. Its value is a table
     * mapping each system to a flag, and any flag other than "1" returns false at once. A resource
     * whose attribute cannot be read or cast is skipped by the empty catch, and a group with no
     * resource list returns true.
     */
    public static boolean allResProbed(Context ctx)
    {
        ResourceList r = ctx.getRepository().getCluster().getGroupRes(ctx.getGroupName());
        if(r != null) {
            Enumeration keys = null;
            for(int i = 0; i < r.count(); i++) {
                try {
                    Resource res = (Resource)r.elementAt(i);
                    Hashtable h = (Hashtable) res.getAttr(PROBED).getValueOfAttribute();
                    Object sysname;
                    String val;
                    for(keys = h.keys(); keys.hasMoreElements(); ) {
                        sysname = keys.nextElement();
                        val = (String)h.get(sysname);
                        if(!val.equals("1")) {
                            System.out.println("Resource " + res.name() + " is not probed on system " + sysname );
                            return false;
                        }
                    }
                }catch(Exception e)
                {
                }
            }
        }
        return true;
    }

    /**
        This function returns true if the string passed looks like an IPv4
        address: it must have 4 fields separated by '.', each of which
        parses as an integer. The range of the fields is not checked.
    */
    public static boolean isIPAddress(String ipAddress) {
        StringTokenizer st = new StringTokenizer(ipAddress, ".");

        if(st.countTokens() != 4)
            return false;

        String token = null;
        while(st.hasMoreTokens()) {
            token = st.nextToken();
            try {
                Integer.parseInt(token);
            }catch(NumberFormatException ne) {
                return false;
            }
        }
        return true;
    }

    /**
     *Given the host arg, get the ip address of the same
     */
    public static String resolveIP(String host) {
        String ip = null;
        try {

            // getByName resolves a host name or parses a literal address; any failure, such as an
            // unknown host, is swallowed and null is returned.
            InetAddress addr = InetAddress.getByName(host);
            ip = addr.getHostAddress();
        }catch(Exception e){}
        return ip;
    }

    /**
     * Check the block device of the disk obj
     * Return false if its disk group is rootdg or unknown, or it is on a local disk
     */
    public static boolean isPathOnSharedDisk(DiscoveredObject disk) {
        // A device counts as shared unless shown otherwise, and the BlockDevice attribute must be
        // present. VxVM devices need getDiskGroup, which runs vxprint locally, and a null disk
        // group or rootdg marks the device as local. Paths under /dev/dsk/c0 are also local, and
        // every other path counts as shared.
        boolean result = true;
        String bd = (String) disk.getAttrValue("BlockDevice");
        if(bd.startsWith("/dev/vx")) {
            String dg = CommonUtils.getDiskGroup(bd);
            if(dg == null || dg.equals(CommonUtils.LOCALDGNAME))
                result = false;
        }
        else if(bd.startsWith("/dev/dsk/c0"))
            result = false; //Local disk
        return result;
    }

    /**
     * Collects the names of the cluster's systems in the order of the cluster's system list.
     */
    public static Vector getSystemListForCluster(Repository repos) {
        Vector systems = new Vector();
        ThorList sysList = repos.getCluster().getSysList();
        for(int i=0;i<sysList.count();i++) {
            CSystem s = (CSystem)sysList.elementAt(i);
            systems.addElement(s.name());
        }
        return systems;
    }

    /**
     * Runs an AttributeDiscoverer for one attribute on one system and wraps each discovered value
     * as a DiscoveredObject. Only the first non-empty line of each value is kept, trimmed, and it
     * serves as both the object's name and the attribute value, so a value whose first line is "
     * /data " gives /data. A null discovery result is passed back as null.
     */
    public static Vector discoverAttr(String system, String attr, String cmdOrDep, Repository repos) throws ConnectException, IOException, DiscoveryException {
        AttributeDiscoverer ad = new AttributeDiscoverer(attr, system,
                cmdOrDep, repos);
        ad.doDiscovery();
        Vector vd = ad.getDiscoveredValues();
        if(vd == null)
            return null;
        Vector mounts = new Vector();
        DiscoveredObject mount = null;
        for(Enumeration e = vd.elements(); e.hasMoreElements(); )
        {
            String ss = e.nextElement().toString();

            // Now we need to cut the result at the \ns 
            StringTokenizer st = new StringTokenizer(ss, "\r\n");
            // Only the first line is used
            String basePart = st.nextToken();
            basePart=basePart.trim();

            //add DiscoveredObject to response
            mount = new DiscoveredObject(system, basePart, cmdOrDep);
            System.out.println("adding attr "+attr + "=" + basePart);
            mount.addAttr(attr, basePart);
            LogWriter.writeLogMsg("AttributeDiscoverer.discoverAttr(): " + mount);
            mounts.addElement(mount);
        }
        return mounts;
    }

    /**
     * Loads an existing group into the wizard context. The context's system list is set from the
     * group, and each resource of the group is added as a required ResourceLite tagged with the
     * group name, carrying the resource's argument attributes. Returns false only when the group
     * is not found.
     */
    public static boolean getGroupInformation(Context ctxt, String groupName) {
        Repository repos = ctxt.getRepository();
        Group g = ctxt.getRepository().getCluster().getGroup(groupName);
        if(g == null)
            return false;
        ResourceList resList = repos.getCluster().getGroupRes(groupName);
        ctxt.setSystemList(repos.getCluster().getSystemListForGroup(groupName));
        for(int i = 0; i < resList.count(); i++)
        {
            ResourceLite r = null;
            final Resource itr = (Resource)resList.elementAt(i);
            Vector props = new Vector();
            r = ctxt.addResource(itr.name(), itr.type().name());
            r.setResourceRequired(true);
            r.setGroupName(groupName);
            // Only the keys of the argument attribute list are collected, so other attributes of
            // the live resource are not transferred.
            for(Enumeration args = itr.getArgAttrList().getKeys(); args.hasMoreElements();) {
                props.addElement(args.nextElement());
            }
            convertResource(r, itr, props);
        }
        return true;
    }

    /**
     * Adds one attribute to target for each name, using the source attribute's name, scope,
     * dimension and type, and then copies its value. Each name must exist on source, because the
     * result of getAttr is used directly.
     */
    public static void convertResource(ResourceLite target, Resource source, Vector attrNames)
    {
        Enumeration e = attrNames.elements();
        while(e.hasMoreElements())
        {
            String attrName = (String)e.nextElement();
            final Attribute srcAttr = source.getAttr(attrName);
            final AttributeLite destAttr = target.addAttribute(
                    srcAttr.name(), srcAttr.scope(), srcAttr.dimension(),
                    srcAttr.type());
            setValueOfAttribute(srcAttr, destAttr);
        }
    }

    /**
     * A value that is not a table becomes one Vector, while a Hashtable value becomes a new
     * Hashtable with the same keys, each mapped to its own Vector. In both cases the attribute is
     * marked not dirty, so the copied value counts as unmodified.
     */
    public static void setValueOfAttribute(Attribute a, AttributeLite al) {
        Object value = a.getValueOfAttribute();
        if(!(value instanceof Hashtable)) {
            al.setValue(getArgs(value));
            al.setDirty(false);
        }
        else {
            Hashtable h = (Hashtable) value;
            String key=null;
            Enumeration keys = h.keys();
            Hashtable values = new Hashtable();
            while(keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                values.put(key, getArgs(h.get(key)));
            }
            al.setValue(values);
            al.setDirty(false);
        }
    }

    /**
     * returns the args in a format required by attribute lite
     */
    private static Vector getArgs(Object value)
    {
        // A String becomes a one-element Vector, a Vector is copied element by element, and an
        // AssocList is flattened in enumeration order into alternating key and value entries, so
        // a=1, b=2 becomes [a, 1, b, 2]. Any other type, including null, yields an empty Vector.
        Vector v = new Vector();
        if(value instanceof String)
        {
            v.addElement(value);
        }
        else if(value instanceof Vector)
        {
            Vector p = (Vector) value;
            for(int i = 0, size = p.size(); i < size; i++)
            {
                v.addElement(p.elementAt(i));
            }
        }
        else if(value instanceof AssocList)
        {
            AssocList as = (AssocList) value;
            for(Enumeration t = as.elements(); t.hasMoreElements(); )
            {
                Assoc p = (Assoc) t.nextElement();
                String key = p.getKey();
                String val = p.getValue();
                v.addElement(key);
                v.addElement(val);
            }
        }
        return v;
    }

    /**
     * Folds the group's per-system states into one value. State 2 on any system returns 2 at once.
     * States 3 or 4 set the result to 3, which later 1 or 5 states cannot lower, and 1 or 5 give 1
     * only while no 3 or 4 has been seen; other states leave the result unchanged. Systems in
     * states 1, 4 and 1 give 3. A null group or system list, or no system in a listed state, gives
     * 0.
     */
    public static int groupState(Group group) {
        if (null == group)
            return 0;

        final ThorList systemList = group.getSysList();
        if (null == systemList)
            return 0;

        int result = 0;

        for (Iterator systemListIT = systemList.valueIterator(); systemListIT.hasNext();) {
            final CSystem system = (CSystem)systemListIT.next();
            final int state = group.stateBySystem(system.name());

            switch (state) {
                case 2:
                    return 2;
                case 3:
                case 4:
                    result = 3;
                    break;
                case 5:
                case 1:
                    if (result != 3)
                        result = 1;
                    break;
            }
        }

        return result;
    }

    /**
     * "1" or "true" in any case give true; null and every other string give false.
     */
    public static Boolean getBooleanValue(String str) {
        if (str == null)
            return new Boolean(false);
        if (str.equals("1") || str.equalsIgnoreCase("true"))
            return new Boolean(true);
        else
            return new Boolean(false);
    }

    /**
     * Orders the group's SystemList by priority. The display values alternate a system name and
     * its priority index, and each name is placed at its index. A name whose index is already
     * taken goes to a separate list appended at the end. A null attribute or value array gives
     * null, and a priority that is not an integer throws NumberFormatException.
     */
    public static Vector getGroupSystemList(Group group) {
        final Attribute systemListAttr = group.getAttr("SystemList");
        if (null == systemListAttr)
            return null;

        final AttrValues values = (AttrValues)systemListAttr.values().get(ThorArgs.argString[2]);
        final String[] systemListArr = values.dispValue();
        if (null == systemListArr)
            return null;

        final Vector orderedSystemList = new Vector();
        final Vector unorderedSystemList = new Vector();

        // entries come in pairs: system name, priority index
        for (int i = 0; i < systemListArr.length; i += 2) {
            String sysName = systemListArr[i];
            int index = Integer.parseInt(systemListArr[i + 1]);

            // The list is padded with nulls so the target slot exists. For the pairs a 1, then b
            // 0, the list grows to [null, a], then b is inserted at 0, shifting it to [b, null,
            // a], and the result is [b, a]. For a 0, then b 0, a takes slot 0 and b is appended
            // after it, giving [a, b].
            if (orderedSystemList.size() < index + 1) {
                orderedSystemList.setSize(index + 1);
            }

            if (null == orderedSystemList.elementAt(index))
                orderedSystemList.insertElementAt(sysName, index);
            else
                unorderedSystemList.addElement(sysName);
        }

        final Vector ret = new Vector();

        // Null padding slots are dropped, so gaps in the priorities leave no holes in the returned
        // list.
        for (int i = 0; i < orderedSystemList.size(); i++) {
            final Object sysName = orderedSystemList.elementAt(i);
            if (null != sysName)
                ret.addElement(sysName);
        }

        for (int i = 0; i < unorderedSystemList.size(); i++)
            ret.addElement(unorderedSystemList.elementAt(i));

        return ret;
    }
}
