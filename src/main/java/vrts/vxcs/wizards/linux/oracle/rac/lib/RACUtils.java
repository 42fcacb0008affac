/*
 * Static helpers for an Oracle RAC configuration wizard. They read cluster state from a
 * Repository, run local commands such as vxdg list, vxprint and cat, and parse their text output.
 * They also build or update ResourceLite objects whose attribute values come from MountInfo or a
 * RACContext. Database discovery starts in discoverRACDatabases, which runs the discovery script
 * for one system and turns each database line into a DiscoveredObject via parseRACInstances;
 * getDBInfo then converts such an object into a DBInfo. The Oracle and Sqlnet update methods need
 * the context to already hold the selected database, its instances and their listeners.
 */
package vrts.vxcs.wizards.linux.oracle.rac.lib;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.prime.ThorList;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.MountInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleDiscovery;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.DiscoveryException;
import vrts.vxcs.wizards.util.LogWriter;

/**
 * This class encapsulates all the utility methods needed for doing Oracle RAC.
 */

public class RACUtils
{
    /**
     * The key searched for in the vxprint device line; its length is added to the lastIndexOf
     * result so the substring starts just after it.
     */
    private static final String PATH = "path=";
    /**
     * Attribute names used for the Application resource built by createCRSResource.
     */
    private static final String STARTPROGRAM = "StartProgram";	
    private static final String STOPPROGRAM = "StopProgram";
    private static final String CLEANPROGRAM = "CleanProgram";	
    private static final String MONITORPROGRAM = "MonitorProgram";

    /**
     * Return the RAC database that matches the given name from RAC
     * discover output
     * 
     * @param discObj is the DB discovered from discovery output
     *
     * @return the DBInfo corresponding to the DBName
     */
    public static DBInfo getDBInfo(DiscoveredObject discObj) 
    {
        // The keys read here are the ones parseRACInstances sets; "crsip" is only added there when
        // a token follows "10g".
        DBInfo db = new DBInfo();

        String dbname = (String)discObj.getAttrValue("DBName");
        Vector instances = (Vector)discObj.getAttrValue("Instances");
        String crsip = (String)discObj.getAttrValue("crsip");

        db.setDBName(dbname);
        db.setInstances(instances);
        db.setCRSIP( crsip );
        // The DBInfo is marked discovered even when discovery failed; a failure is recorded only
        // through the error message set below.
        db.setDiscovered(true);

        if (!discObj.isDiscoverySuccessful())
            db.setDiscoveryError(discObj.getErrMsg());
        
        return db;
    }

    /**
     * return a string vector of all RAC groups
     */
    public static Vector getRACGroups(Repository repository)
    {
        // Keeps the repository's group list order and filters it through isRACGroup.
        Vector groups = repository.getGroupList();

        Vector oraGroups = new Vector();

        Enumeration e = groups.elements();
        while(e.hasMoreElements()) {
            String group = (String)e.nextElement();
            
            if (isRACGroup(group, repository))
                oraGroups.addElement(group);
        }
        
        return oraGroups;
    }

    /**
     * checks if the given group is a RAC group
     */
    public static boolean isRACGroup(String group, Repository model)
    {        
        // A group counts as RAC only if its Parallel attribute is true and it has at least one
        // resource of type OracleUtils.ORACLETYPE; failing either check returns false. The group
        // and its Parallel attribute must exist, as both are dereferenced without checks.
        String oracleType = OracleUtils.ORACLETYPE; 
        
            String parallel = (String)model.getCluster().getGroup(group).getAttr("Parallel").getValueOfAttribute();
            
            boolean isParallel = CommonUtils.getBooleanValue(parallel);
            
            if (!isParallel)
            {
                return false;
            }
            
            // A null table of resources by type is treated as "not a RAC group" rather than an
            // error.
            SortedTable st = model.getCluster().getGroupResByType(group);
            
            if (st == null)
            {
                return false;
            }
            
            if (!st.exists(oracleType))
            { // check if at least one Oracle resource is in it
                return false;
            }
        
        return true;
    }

    /**
     * return the numeric value of the given Oracle attribute discovered on
     * the given system. If it cannot be discovered or parsed, -1 is returned
     */

    public static int checkOracleConf(String type, String system, Repository model)
    {
        // Parses the first discovered value of the attribute named by type as a decimal int. Every
        // failure path gives -1: a discovery exception, a null or empty result, or a null or
        // non-numeric value. Callers therefore can't tell these cases apart. A value of "2"
        // returns 2, and "two" returns -1.
        Vector objs = null;
        try
        {
            objs = CommonUtils.discoverAttr("Oracle", type, system, model);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return -1;
        }
         
        if (objs == null)
        {
            return -1;
        }

        if (objs.size() == 0)
        { // attribute was not discovered
            return -1;
        }

        // Only the first discovered object is read; any others in the Vector are ignored.
        DiscoveredObject object  = (DiscoveredObject)objs.firstElement();
        String home = (String)object.getAttrValue(type);
        
        try
        {
            return Integer.parseInt(home);
        }
        catch (Exception ex)
        {
            return -1;
        }

    }
    
    
    /**
     * return an array of all systems
     */
    public static Vector getSystems(Repository model)
    {        
        // Collects the names, not the system objects, in the order of the cluster's system list.
        ThorList systemList = model.getCluster().getSysList();
        
        Vector systems = new Vector();
        
        for (int i =0; i<systemList.count(); i++)
        {
            systems.addElement(systemList.elementAt(i).name());
        }
        
        return systems;
    }
    
    /**
     * return the name of the CVM group 
     */
    public static String getCVMGroup(Repository model)
    {
        // Scans every resource in the cluster. If several have type CVMCluster, the group of the
        // last one met wins, and Hashtable key order is unspecified. Returns null when none
        // exists.
        Hashtable resTable = model.getCluster().allResList();

        Enumeration resources = resTable.keys();
        String cvmGroup = null;

        if (resources != null)
        {
            while (resources.hasMoreElements()) {
                Resource res = (Resource)resTable.get(resources.nextElement());
                
                if (res.type().name().equals("CVMCluster"))
                {
                    cvmGroup = res.group().name();
                }
            }
        }     
        
        return cvmGroup;
    }
    
    /**
     * Switches each of the thirteen Oracle attributes to local values for the context's systems.
     * Then, for each instance of the selected database, it writes that instance's settings under
     * the instance's own system. All thirteen attributes must exist on res, since getAttr results
     * are used unchecked. The same res is returned after being changed in place.
     */
    public static ResourceLite updateOracleResource(ResourceLite res, RACContext context)
    {     
        Vector systems = context.getSystemList();
        
        AttributeLite  sid = res.getAttr ("Sid"),
        pfile = res.getAttr ("Pfile"),
        environmentFile = res.getAttr ("EnvFile"),
        encoding = res.getAttr ("Encoding"),
        user = res.getAttr ("User"),
        pword = res.getAttr ("Pword"),
        table = res.getAttr ("Table"),
        monScript = res.getAttr ("MonScript"),
        startupOpt = res.getAttr ("StartUpOpt"),
        shutdownOpt = res.getAttr ("ShutDownOpt"),
        autoEndBkup = res.getAttr ("AutoEndBkup"),
        detailMonitor = res.getAttr ("DetailMonitor"),
        monitorOption = res.getAttr ("MonitorOption");
        
        // Each attribute is made local before the loop below calls the system-keyed setValue.
        sid.toLocal(systems);
        pfile.toLocal(systems);
        environmentFile.toLocal(systems);
        encoding.toLocal(systems);
        user.toLocal(systems);
        pword.toLocal(systems);
        table.toLocal(systems);
        monScript.toLocal(systems);
        startupOpt.toLocal(systems);
        shutdownOpt.toLocal(systems);
        autoEndBkup.toLocal(systems);
        detailMonitor.toLocal(systems);
        monitorOption.toLocal(systems);
        
        // Instance names from the selected database's DBInfo are looked up one by one in the
        // context. Each must resolve to an InstanceInfo, because the result is used without a null
        // check.
        Vector instances = context.getDBInfo(context.getSelectedDB()).getInstances();
        
        //for each instance of the selected database, set the local values for its system
        
        for (int i=0; i<instances.size(); i++)
        {
            InstanceInfo instance = context.getInstanceInfo((String)instances.elementAt(i));

            

            String system = instance.getSystem();

            // A new one-element Vector is built for every attribute, so no Vector instance is
            // passed to two setValue calls.
            Vector value = new Vector();
            value.addElement(instance.getSid());
            sid.setValue(system, value);

            value = new Vector();
            value.addElement(instance.getPfile());
            pfile.setValue(system, value);

            value = new Vector();
            value.addElement(instance.getEnvFile());
            environmentFile.setValue(system, value);


            value = new Vector();
            value.addElement(instance.getEncoding());
            encoding.setValue(system, value);

            value = new Vector();
            value.addElement(instance.getUser());
            user.setValue(system, value);

            value = new Vector();
            value.addElement(instance.getPass());
            pword.setValue(system, value);

            value = new Vector();
            value.addElement(instance.getTable());
            table.setValue(system, value);

            value = new Vector();
            value.addElement(instance.getMonScript());
            monScript.setValue(system, value);

            value = new Vector();
            value.addElement(instance.getStartUpOptions());
            startupOpt.setValue(system, value);

            value = new Vector();
            value.addElement(instance.getShutDownOptions());
            shutdownOpt.setValue(system, value);
            
            value = new Vector();
            // MonitorOption is held as an int and stored as its decimal string; for example, 1
            // becomes "1".
            value.addElement(Integer.toString(instance.getMonitorOption()));
            monitorOption.setValue(system, value);
            
            value = new Vector();
            // Boolean settings are stored as "1" for true and "0" for false; DetailMonitor below
            // follows the same rule.
            value.addElement(instance.getAutoEndBkup() ? "1":"0");
            autoEndBkup.setValue(system, value);
            
            value = new Vector();
            value.addElement(instance.isDetailMonitorEnabled() ? "1":"0");
            detailMonitor.setValue(system, value);
        }
        
        return res;
    }
    
    /**
     * Follows the same pattern as updateOracleResource, but for the listener resource. For each
     * instance, only the first listener the context reports for its Sid supplies the values. They
     * are stored under the listener's system, not the instance's.
     */
    public static ResourceLite updateSqlnetResource(ResourceLite res, RACContext context)
    {
        Vector systems = context.getSystemList();
        
        AttributeLite  listener = res.getAttr ("Listener"),
        environmentFile = res.getAttr ("EnvFile"),
        encoding = res.getAttr ("Encoding"),
        monScript = res.getAttr ("MonScript"),
        lsnrPwd = res.getAttr ("LsnrPwd"),
        tnsAdmin = res.getAttr ("TnsAdmin");
        
        listener.toLocal(systems);
        environmentFile.toLocal(systems);
        encoding.toLocal(systems);
        monScript.toLocal(systems);
        lsnrPwd.toLocal(systems);
        tnsAdmin.toLocal(systems);
        
        Vector instances = context.getDBInfo(context.getSelectedDB()).getInstances();
        
        for (int i=0; i< instances.size(); i++)
        {
            InstanceInfo info = context.getInstanceInfo((String)instances.elementAt(i));
            
            Vector lsntrs = context.getListenersFor(info.getSid());
            
            // Each instance must have at least one listener, because firstElement on an empty
            // Vector throws NoSuchElementException. If two instances resolve to listeners on the
            // same system, the later one overwrites the earlier values.
            LsnrInfo listenerInfo = context.getLsnrInfo((String)lsntrs.firstElement());
            
            String system = listenerInfo.getSystem();
            
            Vector value = new Vector();
            value.addElement(listenerInfo.getListenerName());
            listener.setValue(system, value);
            
            value = new Vector();
            value.addElement(listenerInfo.getEnvFile());
            environmentFile.setValue(system, value);
            
            value = new Vector();
            value.addElement(listenerInfo.getEncoding());
            encoding.setValue(system, value);
            
            value = new Vector();
            value.addElement(listenerInfo.getMonScript());
            monScript.setValue(system, value);
            
            value = new Vector();
            value.addElement(listenerInfo.getLsnrPwd());
            lsnrPwd.setValue(system, value);
            
            value = new Vector();
            value.addElement(listenerInfo.getTnsAdmin());
            tnsAdmin.setValue(system, value);
        }
        
        return res;
    }
    
    /**
     * Builds a new resource named "cfsmount" of type CFSMount. It has MountPoint, BlockDevice and
     * MountOpt attributes, all added with the same three numeric arguments, and each holds one
     * value taken from info.
     */
    public static ResourceLite createCFSMountResource(MountInfo info)
    {
        ResourceLite res;
        AttributeLite mountPt, blockDev, mountOpt;
        Vector value;
        
        res = new ResourceLite ("cfsmount", "CFSMount");
        
        mountPt  = res.addAttribute ("MountPoint",
                                 2,
                                 5,
                                 12);
        value = new Vector();
        value.addElement(info.getMountPoint());
        mountPt.setValue(value);

       blockDev = res.addAttribute ("BlockDevice",
                                 2,
                                 5,
                                 12);
       value = new Vector();
       value.addElement(info.getBlockDev());
       blockDev.setValue(value);
       
       mountOpt = res.addAttribute ("MountOpt",
                                    2,
                                    5,
                                    12);
       value = new Vector();
       value.addElement(info.getMountOpt());
       mountOpt.setValue(value);                           

        return res;
    }

    /**
     * Replaces only MountOpt on an existing CFSMount resource; the mount point and block device
     * stay as they were. The resource must already carry a MountOpt attribute.
     */
    public static void updateCFSMountResource(ResourceLite cfsmount, MountInfo info)
    {
        AttributeLite mountOpt = cfsmount.getAttr("MountOpt");
        Vector value = new Vector();
        value.addElement(info.getMountOpt());
        mountOpt.setValue(value);
    }
    
    /**
       checks if the given diskgroup is sharable
     */
    public static boolean isDGShared(String diskGroup)
    {
        // Runs vxdg list locally and looks for lines whose first column equals diskGroup. Such a
        // line must have "shared" in its second column, or the method returns false at once. For
        // example, "datadg enabled,shared" passes and "datadg enabled" fails. A failed or null
        // command result also gives false.
        CommandReturn cr = (new AttributeDiscoverer()).runLocally ("/sbin/vxdg list");
        if (cr == null || cr.getReturnValue ()!= 0)
        {
            return false;
        }

        String rbuf = cr.getReturnBuffer();

        StringTokenizer tokenizer = new StringTokenizer (rbuf, "\n");
        while (tokenizer.hasMoreTokens ())
        {
            String line = tokenizer.nextToken().trim ();
            // A line with fewer than two tokens throws NoSuchElementException and is skipped. This
            // also covers a line of only spaces, which is empty after trim.
            try {
                StringTokenizer tok = new StringTokenizer (line);
                
                String mp = tok.nextToken();
                
                if (!mp.equals(diskGroup))
                    continue;
                
                mp = tok.nextToken();
                if (mp.indexOf("shared") < 0)
                {
                    System.out.println("diskgroup " + diskGroup + " is not shared");
                    return false;
                }	
            } catch (NoSuchElementException nse) {
                continue;
            }
        }
        // Reached when no matching line lacked "shared", which includes the case where diskGroup
        // appears on no line at all.
        System.out.println("diskgroup " + diskGroup + " is shared");
        return true;
    }


    
    /**
     * creates the CVMVolDg resource for the volume of the given mount
     */
    public static ResourceLite createCVMVolDgResource(MountInfo info)
    {
        // Splits the block device path into disk group and volume: "/dev/vx/dsk/oradg/oravol"
        // gives CVMDiskGroup "oradg" and CVMVolume "oravol". CVMActivation is always set to "sw".
        // The block device must start with one of the two prefixes below, otherwise volPrefix
        // stays null and length() throws.
        ResourceLite cvmVolDg = new ResourceLite("cvmvoldg", "CVMVolDg");
        
        AttributeLite volumeAttr = cvmVolDg.addAttribute(
            "CVMVolume",
            2,
            8,
            12);
        
        AttributeLite diskGroupAttr = cvmVolDg.addAttribute(
            "CVMDiskGroup",
            2,
            5,                                                          
            12);
        
        AttributeLite activationAttr = cvmVolDg.addAttribute(
            "CVMActivation",
            2, 
            5,
            12);
        
        Vector value = new Vector();
        
        String blockDev = info.getBlockDev();
        
        String volPrefix = null;
        
        // The raw prefix is accepted too, so "/dev/vx/rdsk/oradg/oravol" yields the same disk
        // group and volume as the block path.
        if (blockDev.startsWith("/dev/vx/dsk/"))
            volPrefix = "/dev/vx/dsk/";
        else if (blockDev.startsWith("/dev/vx/rdsk/"))
            volPrefix = "/dev/vx/rdsk/";
        
        String cvmVolume = blockDev.substring(volPrefix.length());
        // When no '/' remains after the prefix, index is -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. That exception is what sends control to the vxprint
        // fallback.
        int index = cvmVolume.indexOf('/');
        String cvmDiskGroup = null;
        
        try
        {
            cvmDiskGroup = cvmVolume.substring(0, index);
            cvmVolume = cvmVolume.substring(index+1);
        }
        catch (Exception exp) // failure in getting the volume info
        {
            // The name may be a symbolic one without a diskgroup part.
            // Do a vxprint and take the volume path from its device line.

            CommandReturn cr = (new AttributeDiscoverer()).runLocally 
                                                ("/sbin/vxprint -l " + cvmVolume); 

            // If vxprint fails, cvmDiskGroup stays null and cvmVolume keeps the text after the
            // prefix. Both are still written to the resource below.
            if (cr != null && cr.getReturnValue () == 0)
            {
                String rbuf = cr.getReturnBuffer ();

                StringTokenizer tokenizer = new StringTokenizer (rbuf, "\n\r");
                // Tokens are read until one starts with "device:". If none does,
                // NoSuchElementException propagates out of this method.
                String line = tokenizer.nextToken();

                while (!line.startsWith("device:"))
                    line = tokenizer.nextToken();

                // The volume path is everything after the last "path=" on the device line; a line
                // ending in path=/dev/vx/dsk/oradg/oravol yields "/dev/vx/dsk/oradg/oravol".
                index = line.lastIndexOf (PATH);
                String volume = line.substring (index + PATH.length());

                System.out.println("Found volume..... "+ volume);

                if (volume.startsWith("/dev/vx/dsk/"))
                    volPrefix = "/dev/vx/dsk/";
                else if (volume.startsWith("/dev/vx/rdsk/"))
                    volPrefix = "/dev/vx/rdsk/";

                // The resolved path is split exactly as in the try block, so it too needs a dsk or
                // rdsk prefix and a '/' after the disk group.
                cvmVolume = volume.substring(volPrefix.length());
                index = cvmVolume.indexOf('/');
                cvmDiskGroup = cvmVolume.substring(0, index);
                cvmVolume = cvmVolume.substring(index+1);
            }
        }
        
        value.addElement(cvmVolume);
        volumeAttr.setValue(value);
        
        value = new Vector();
        value.addElement(cvmDiskGroup);
        diskGroupAttr.setValue(value);
        
        value = new Vector();
        value.addElement("sw");
        activationAttr.setValue(value);
        
        return cvmVolDg;
    }
    
    /**
       checks if the given mount point is sharable
     */
    public static boolean isCFSMount(String mountPoint)
    {
        // Reads /etc/mtab, whose columns are device, mount point, file system type and options. A
        // mount counts as shared only if a line for mountPoint has "cluster" in its options. For
        // example, "/dev/vx/dsk/oradg/vol /oradata vxfs rw,cluster 0 0" returns true for
        // "/oradata". Command failure and an unmatched mount point both give false.
        CommandReturn cr = (new AttributeDiscoverer()).runLocally ("/bin/cat /etc/mtab");
        if (cr == null || cr.getReturnValue ()!= 0)
        {
            return false;
        }

        String rbuf = cr.getReturnBuffer();

        StringTokenizer tokenizer = new StringTokenizer (rbuf, "\n");
        while (tokenizer.hasMoreTokens ())
        {
            String line = tokenizer.nextToken().trim ();

            if (line.startsWith ("#")) {
                continue;
            }
            try {
                StringTokenizer tok = new StringTokenizer (line);

                // skip the device
                tok.nextToken();
                
                String mp = tok.nextToken();
                
                // Unlike isDGShared, a matching line without "cluster" does not end the search;
                // later lines for the same mount point are still checked.
                if (!mp.equals(mountPoint))
                    continue;
                
                // skip the file system type, check the mount options
                tok.nextToken();
                mp = tok.nextToken();
                if (mp.indexOf("cluster") >= 0)
                {
                    System.out.println("mount " + mountPoint + " is shared");
                    return true;
                }	
            } catch (NoSuchElementException nse) {
                // Lines with too few columns are skipped instead of ending the scan.
                continue;
            }
        }
        System.out.println("mount " + mountPoint + " is not shared");
        return false;
    }
    
    /**
     * Discover the SRVM volume that was used for this installation and
     * return its path. If its return null, the SRVM volume cannot be
     * discovered
     *
     */
    public static String discoverSRVMVolume()
    {
        // Returns null when srvConfig.loc is missing, the cat fails, no uncommented line starts
        // with srvconfig_loc, or the value has non-English characters. For example,
        // "srvconfig_loc=/dev/vx/rdsk/oradg/srvm" yields "/dev/vx/rdsk/oradg/srvm".
        String srvmvol = null;

        if (!(new File("/var/opt/oracle/srvConfig.loc")).exists())
        {
            System.err.println("Could not discover SRVM volume. File " +
                "/var/opt/oracle/srvConfig.loc does not exist.");

            return srvmvol;
        }
        
        CommandReturn cr = (new AttributeDiscoverer()).runLocally ("/bin/cat /var/opt/oracle/srvConfig.loc");
        if (cr == null || cr.getReturnValue ()!= 0)
        {
            System.out.println("error in discovering srvmvol");
            return srvmvol;
        }

        String rbuf = cr.getReturnBuffer();

        StringTokenizer tokenizer = new StringTokenizer (rbuf, "\n");
        while (tokenizer.hasMoreTokens ())
        {
            String line = tokenizer.nextToken().trim ();

            if (line.startsWith ("#")) {
                continue;
            }
            try {
                if (!line.startsWith ("srvconfig_loc"))
                    continue;

                // Splitting on "=" keeps only the second piece, so anything after a further '=' is
                // dropped. A line with nothing after the key throws before srvmvol is assigned and
                // moves on to the next line.
                StringTokenizer tok = new StringTokenizer (line, "=");

                // skip the key
                tok.nextToken();
                
                srvmvol = tok.nextToken().trim();
                System.out.println("discovered srvmvol " + srvmvol);
                
                if (CustomTextField.hasNonEnglishChar(srvmvol))
                {
                    System.out.println("srvmvol path has non-english chars. skipping. " + srvmvol);
                    srvmvol = null;
                }
                
                // The loop stops after the first line that gave a value, even if that value was
                // rejected above, so later srvconfig_loc lines are never tried.
                break;
            } catch (NoSuchElementException nse) {
                continue;
            }
        }
       
        return srvmvol;
    }

    /**
     * discover the RAC databases on the given system. This method runs the
     * discovery script and parses its outputs.
     *
     * @param sys is a system
     * 
     * @param model is the repository
     */
    public static Vector discoverRACDatabases(String sys, Repository model)
        throws ConnectException, IOException, DiscoveryException
    {
        // Runs the "databases" discovery of type Oracle on sys and walks its values in order. A
        // value whose first line is STARTDB is followed by a database line or by ENDDB. The same
        // enumeration is then passed to OracleDiscovery.getDiscoveryStatus, so any values that
        // call consumes are not seen by this loop. Discovery errors from doDiscovery propagate to
        // the caller.
        AttributeDiscoverer dbDisc = new AttributeDiscoverer
            ("databases", "Oracle", sys, model);
        
        dbDisc.doDiscovery();

        Vector discoveredValues = dbDisc.getDiscoveredValues();

        // A null value list gives null, which differs from the empty Vector returned when no
        // database is found.
        if (discoveredValues == null)
            return null;

        Enumeration e;
        Vector discoveredDBs = new Vector();
        // Next 2 objects are really Strings just as Vector is a Vector of Strings
        Object discObj  = null;
        Object outputObj = null;

        e = discoveredValues.elements();
        while (e.hasMoreElements())
        {
            discObj = e.nextElement();

            String str = discObj.toString();
            StringTokenizer sttok = new StringTokenizer(str, "\r\n");

            // Only the first line of each value is compared with STARTDB, ignoring case; any other
            // value is skipped.
            str = sttok.nextToken().trim();
            if (!str.equalsIgnoreCase("STARTDB"))
                continue;

            // The value after STARTDB is read without a hasMoreElements check and cast to String.
            // The output must therefore not end right after a marker, and that value must be a
            // String.
            outputObj = e.nextElement();
            str = (String)outputObj;
            if (str.equalsIgnoreCase("ENDDB"))
                continue;

            // parseRACInstances returns null for non-10g or unparsable lines, and those databases
            // are dropped from the result.
            DiscoveredObject dbObj = parseRACInstances(str);

            if (dbObj != null)
            {
                OracleDiscovery.getDiscoveryStatus (e, dbObj);

			    // Each kept object records the system it was discovered on.
			    dbObj.setSystem(sys);
		                
                LogWriter.writeLogMsg
                    ("OracleDiscovery.discoverSid_Home_Owner(): " + dbObj);

                discoveredDBs.addElement(dbObj);
            }
        } // while (e.hasMoreElements())

        return discoveredDBs;
    }

    /**
     * Obtain the contents of one line out of the database discovery output 
     * and parse it into the database name, its instances and the CRS IP.
     * Return a DiscoveredObject that represents the RAC database, or null
     * if it is not a 10g database or cannot be parsed.
     */
    public static DiscoveredObject parseRACInstances(String data)
    {
        // Parses a whitespace-separated line: the database name, then instance names up to a "10g"
        // token matched without regard to case, then an optional token stored as crsip. For
        // example, "orcl orcl1 orcl2 10g" gives DBName "orcl" and Instances [orcl1, orcl2] with no
        // crsip. A line with no "10g" token returns null, and so does an empty line, because the
        // first nextToken throws.
        System.out.println("parseRACInstances() " + data);

        StringTokenizer sttok = new StringTokenizer (data);

        DiscoveredObject dbInfo = null;
        Vector instanceVec = new Vector();
        String dbName = null;
        boolean is10g = false;

        try
        {
            // Get db name
            dbName = sttok.nextToken();
            System.out.println("db name " + dbName);

            dbInfo = new DiscoveredObject();
            dbInfo.setName(dbName);
            dbInfo.setType("RAC");
            dbInfo.addAttr("DBName", dbName);

            while (sttok.hasMoreTokens())
            {
                String token = sttok.nextToken();
                System.out.println("token is " + token);
                if (token.equalsIgnoreCase("10g"))
                {
                    is10g = true;
                    break;
                }
                instanceVec.addElement(token);
            }

            System.out.println("is10g " + is10g);
            if (!is10g)
                return null;

            // Only the single token after 10g is kept; any tokens beyond it are ignored.
            if (sttok.hasMoreTokens())
                dbInfo.addAttr("crsip", sttok.nextToken());

        } 
        catch (NoSuchElementException e)
        {
            LogWriter.writeLogMsg
                ("OracleDiscovery.parseRACInstances(): " +
                 "Exception in parsing RAC discovery output: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        // Instances is added after the try, so every non-null result carries it. The list is empty
        // when the name is followed directly by 10g.
        dbInfo.addAttr("Instances", instanceVec);

        return dbInfo;
    }

    /**
     * resolve the ip address of the given host, or null if it cannot be resolved
     */
    public static String resolveIP(String  host)
    {
        String ip = null;
        try {
            // Any exception, such as an unresolvable host, is swallowed and leaves ip null. A
            // literal address string is returned in its textual form.
            ip = InetAddress.getByName( host).getHostAddress();
        }catch(Exception ee){
        }
        return ip;
    }

    /**
     * create cssd resource
     */
    public static ResourceLite createCRSResource()
    {       
        // Builds an Application resource named "cssd". Its start, stop, clean and monitor programs
        // point at fixed cssd scripts under /opt/VRTSvcs/rac/bin, and each attribute holds a
        // single value.
        ResourceLite cssd = new ResourceLite("cssd", "Application");
        
        AttributeLite startProgram = cssd.addAttribute
            (STARTPROGRAM,
             2,
             5,
             12);
        
        Vector value = new Vector();
        value.addElement("/opt/VRTSvcs/rac/bin/cssd-online");
        startProgram.setValue(value);
        
        AttributeLite stopProgram = cssd.addAttribute (STOPPROGRAM,
                                                   2,
                                                   5,
                                                   12);
        
        value = new Vector();
        value.addElement("/opt/VRTSvcs/rac/bin/cssd-offline");
        stopProgram.setValue(value);
        
        AttributeLite cleanProgram = cssd.addAttribute (CLEANPROGRAM,
                                                        2,
                                                        5,
                                                        12);
        
        value = new Vector();
        value.addElement("/opt/VRTSvcs/rac/bin/cssd-clean");
        cleanProgram.setValue(value);
        
        AttributeLite monitorProgram = cssd.addAttribute (MONITORPROGRAM,
                                                      2,
                                                      5,
                                                      12);
        value = new Vector();
        value.addElement("/opt/VRTSvcs/rac/bin/cssd-monitor");
        monitorProgram.setValue(value);
        
        return cssd;
    }
    
    /**
     * checks if the given string is a dotted IPv4 address
     */
    public static boolean isIPAddress(String str)
    {
        StringTokenizer tokenizer = new StringTokenizer (str, ".");
            if (tokenizer.countTokens () != 4)
            {
                return false;
            }
            int ip;
            
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                try
                {
                    ip = Integer.parseInt (token);
                }
                catch (NumberFormatException exp)
                {
                    return false;
                }
                
                // Negative parts such as "-1" parse without error, so they are rejected here along
                // with values above 255.
                if (ip < 0 || ip > 255)
                {
                    return false;
                }
            }
            
            return true;
    }

 }
