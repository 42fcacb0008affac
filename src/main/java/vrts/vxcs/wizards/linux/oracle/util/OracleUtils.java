/*
 * Builds and refreshes in-memory Oracle database and listener resources for a configuration
 * wizard, and turns discovery results into InstanceInfo and LsnrInfo objects. Discovered objects
 * pass through getInstanceInfo or getListenerInfo, then through createOracleResource or
 * createSqlnetResource, which set identity fields, and later through the update methods, which
 * copy the remaining fields. The update methods expect a resource that already holds the
 * attributes the create methods add. Agent scripts under the VRTSagents Oracle directory run
 * locally through AttributeDiscoverer, and three option lists are built once and cached in static
 * fields.
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.CommandReturn;
import vrts.vxcs.prime.SortedTable;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;

public class OracleUtils 
{
    /**
     * Resource type names used both when building resources and when isOracleGroup checks a
     * group's contents.
     */
    public static String NETLSNRTYPE="Netlsnr";
    public static String ORACLETYPE = "Oracle";
    /**
     * Lazily filled caches shared by all callers; each stays null until its getter is first
     * called.
     */
    protected static Vector m_startUpOptions = null;
    protected static Vector m_shutDownOptions = null;
    protected static Vector m_monitorOptions = null;

    /**
     * Adds every attribute in attrList with an empty-string value first, so keys the wizard leaves
     * unset still exist, then overwrites only Sid, Owner, Pfile, Home and the two option fields
     * from info.
     */
    public static ResourceLite createOracleResource(InstanceInfo info)
    {
        ResourceLite res = new ResourceLite("oracle",ORACLETYPE);
        String attrList[] ={
            "Sid","Owner","Pfile","Home","EnvFile","StartUpOpt",
            "ShutDownOpt","AutoEndBkup","Encoding","User","Pword",
            "Table","MonScript","DetailMonitor","MonitorOption"};
        for(int i=0;i<attrList.length;i++)
        {
            AttributeLite attr = res.addAttribute(attrList[i], 2, 5, 12);
            Vector value = new Vector();
            value.addElement("");
            attr.setValue(value);
        }
        AttributeLite attr = res.getAttr("Sid");
        Vector value = new Vector();
        value.addElement(info.getSid());
        attr.setValue(value);
        
        attr = res.getAttr("Owner");
        value = new Vector();
        value.addElement(info.getOwner());
        attr.setValue(value);
        
        attr = res.getAttr("Pfile");
        value = new Vector();
        value.addElement(info.getPfile());
        attr.setValue(value);
        
        attr = res.getAttr("Home");
        value = new Vector();
        value.addElement(info.getHome());
        attr.setValue(value);
        
        attr = res.getAttr("StartUpOpt");
        value = new Vector();
        value.addElement(info.getStartUpOptions());
        attr.setValue(value);
        
        attr = res.getAttr("ShutDownOpt");
        value = new Vector();
        value.addElement(info.getShutDownOptions());
        attr.setValue(value);
        
        return res;
    }
    /**
     * Copies the editable fields from info onto res. Every getAttr result except MonitorOption is
     * used without a null check, so res must already carry those attributes, as one from
     * createOracleResource does.
     */
    public static void updateOracleResource(ResourceLite res,
        InstanceInfo info)
    {
        AttributeLite attr = res.getAttr("Pfile");
        Vector value = new Vector();
        value.addElement(info.getPfile());
        attr.setValue(value);
        
        attr = res.getAttr("StartUpOpt");
        value = new Vector();
        value.addElement(info.getStartUpOptions());
        attr.setValue(value);
        
        attr = res.getAttr("ShutDownOpt");
        value = new Vector();
        value.addElement(info.getShutDownOptions());
        attr.setValue(value);
        
        attr = res.getAttr("EnvFile");
        value = new Vector();
        value.addElement(info.getEnvFile());
        attr.setValue(value);
        
        attr = res.getAttr("AutoEndBkup");
        value = new Vector();
        // Booleans are stored as the strings "1" or "0"; for example, an enabled AutoEndBkup
        // becomes "1".
        value.addElement(info.getAutoEndBkup()?"1":"0");
        attr.setValue(value);
        
        attr = res.getAttr("DetailMonitor");
        value = new Vector();
        value.addElement(info.isDetailMonitorEnabled()?"1":"0");
        attr.setValue(value);
        
        attr = res.getAttr("User");
        value = new Vector();
        value.addElement(info.getUser());
        attr.setValue(value);
        
        attr = res.getAttr("Pword");
        value = new Vector();
        value.addElement(info.getPass());
        attr.setValue(value);
        
        attr = res.getAttr("Table");
        value = new Vector();
        value.addElement(info.getTable());
        attr.setValue(value);
        
        attr = res.getAttr("MonScript");
        value = new Vector();
        value.addElement(info.getMonScript());
        attr.setValue(value);

        attr = res.getAttr("Encoding");
        value = new Vector();
        value.addElement(info.getEncoding());
        attr.setValue(value);

        attr = res.getAttr("MonitorOption");
        // A resource without MonitorOption keeps its earlier updates and skips only this last one,
        // which is why this attribute comes last.
        if(attr==null) return;
        value = new Vector();
        // Unlike the other fields, this value is stored as an Integer, not a String.
        value.addElement(new Integer(info.getMonitorOption()));
        attr.setValue(value);
    }

    /**
     * Fills the listener resource the same way as createOracleResource: empty values for all eight
     * attributes, then Listener, Home, Owner and TnsAdmin from info.
     */
    public static ResourceLite createSqlnetResource(LsnrInfo info)
    {
        ResourceLite res = new ResourceLite("netlsnr",NETLSNRTYPE);
        String attrList[] ={
            "Listener","Owner","Home","TnsAdmin","EnvFile","Encoding",
            "MonScript","LsnrPwd"};
        for(int i=0;i<attrList.length;i++)
        {
            AttributeLite attr = res.addAttribute(attrList[i], 2, 5, 12);
            Vector value = new Vector();
            value.addElement("");
            attr.setValue(value);
        }
        AttributeLite attr = res.getAttr("Listener");
        Vector value = new Vector();
        value.addElement(info.getListenerName());
        attr.setValue(value);
        
        attr = res.getAttr("Home");
        value = new Vector();
        value.addElement(info.getHome());
        attr.setValue(value);

        attr = res.getAttr("Owner");
        value = new Vector();
        value.addElement(info.getOwner());
        attr.setValue(value);

        attr = res.getAttr("TnsAdmin");
        value = new Vector();
        value.addElement(info.getTnsAdmin());
        attr.setValue(value);
        
        return res;
    }
    /**
     * Sets the four listener fields that createSqlnetResource leaves empty; res must already have
     * all of them.
     */
    public static void updateSqlnetResource(ResourceLite res,
        LsnrInfo info)
    {

        AttributeLite attr = res.getAttr("EnvFile");
        Vector value = new Vector();
        value.addElement(info.getEnvFile());
        attr.setValue(value);

        attr = res.getAttr("Encoding");
        value = new Vector();
        value.addElement(info.getEncoding());
        attr.setValue(value);

        attr = res.getAttr("MonScript");
        value = new Vector();
        value.addElement(info.getMonScript());
        attr.setValue(value);

        attr = res.getAttr("LsnrPwd");
        value = new Vector();
        value.addElement(info.getLsnrPwd());
        attr.setValue(value);
    }
    /**
     * Returns -1 if the command could not run, exited non-zero, or printed nothing. Otherwise it
     * parses the first line of the trimmed output. For example, an output of "  3\nok\n" trims to
     * "3\nok" and returns 3. A first line that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static int checkOracleConf(String args)
    {
        int ret = -1;
        AttributeDiscoverer discoverer = new AttributeDiscoverer();
        // args is appended after a single space, so any quoting of its parts is up to the caller.
        String cmd = "/opt/VRTSagents/ha/bin/Oracle/OracleDiscovery.pl "+
            args;
        CommandReturn retVal = discoverer.runLocally(cmd);
        if(retVal!=null) {
            if(retVal.getReturnValue()==0) {
                String retValue = retVal.getReturnBuffer().trim();
                StringTokenizer tok = new StringTokenizer(retValue,"\n");
                if(tok.hasMoreTokens())
                    ret = Integer.parseInt(tok.nextToken());
            }
        } else {
        System.err.println(
        "Error in executing /opt/VRTSagents/ha/bin/Oracle/OracleDiscovery.pl");
        }
        return ret;
    }
    /**
     * The returned InstanceInfo is marked discovered whether discovery succeeded or not. Failure
     * is recorded through setDiscoveryError.
     */
    public static InstanceInfo getInstanceInfo(DiscoveredObject obj)
    {
        //Get all the pertinent information
        String sname = (String)obj.getAttrValue(
            "Sid");
        String owner = (String)obj.getAttrValue(
            "Owner");
        String home = (String)obj.getAttrValue(
            "Home");
        String vers = (String)obj.getAttrValue(
            "Version");
        String sys = obj.getSystem();
        InstanceInfo inst = new InstanceInfo();
        inst.init(sname,owner,home);
        inst.setVersion(vers);
        inst.setSystem(sys);
        if((obj.isDiscoverySuccessful())) {
            //store the mount points
                inst.setMounts((Vector)obj.getAttrValue("DBFiles"));
            
        } else {
            String oracleTyp = obj.getErrMsg();
            inst.setDiscoveryError(obj.getErrMsg());
            // On failure, the error text decides the mounts. If it equals "parallel", ignoring
            // case, the discovered DBFiles are kept anyway. Any other text leaves an empty mount
            // list.
            if(!oracleTyp.equalsIgnoreCase("parallel"))
                inst.setMounts(new Vector());
            else 
                inst.setMounts((Vector)obj.getAttrValue("DBFiles"));
        }
        // Spfile is optional, so it is set only when discovery returned one and otherwise keeps
        // the InstanceInfo default.
        String spFile = (String)obj.getAttrValue("Spfile");
        if(spFile!=null) 
            inst.setSpfile(spFile);
        inst.setDiscovered(true);
        return inst;
    }
    /**
     * Copies the listener's identity, system, instance list and IP list from obj, and marks the
     * result discovered. No success check is made here.
     */
    public static LsnrInfo getListenerInfo(DiscoveredObject obj)
    {
        String listener = (String)obj.getAttrValue("Listener");
        String owner = (String)obj.getAttrValue("Owner");
        String home = (String)obj.getAttrValue("Home");
        String tns = (String)obj.getAttrValue("TnsAdmin");
        String sys = obj.getSystem();
        Vector ips = (Vector)obj.getAttrValue("IP");
        LsnrInfo info = new LsnrInfo();
        info.init(listener,owner,home,tns);
        info.setInstances((Vector)obj.getAttrValue("Instances"));
        info.setListenerIP(ips);
        info.setDiscovered(true);
        info.setSystem(sys);
        return info;
    }
    /**
     * Builds the six start-up choices on first call, in display order. Later calls return that
     * same Vector, so changes made by any caller are seen by all.
     */
    public static Vector getStartUpOptions() 
    {
        if(m_startUpOptions==null) {
            m_startUpOptions = new Vector();
            m_startUpOptions.addElement("STARTUP_FORCE");
            m_startUpOptions.addElement("STARTUP");
            m_startUpOptions.addElement("RESTRICTED");
            m_startUpOptions.addElement("RECOVERDB");
            m_startUpOptions.addElement("SRVCTLSTART");
            m_startUpOptions.addElement("CUSTOM");
        }
        return m_startUpOptions; 
    }
    /**
     * Same caching as getStartUpOptions, holding four shut-down choices.
     */
    public static Vector getShutDownOptions() 
    {
        if(m_shutDownOptions==null) {
            m_shutDownOptions = new Vector();
            m_shutDownOptions.addElement("IMMEDIATE");
            m_shutDownOptions.addElement("TRANSACTIONAL");
            m_shutDownOptions.addElement("SRVCTLSTOP");
            m_shutDownOptions.addElement("CUSTOM");
        }
        return m_shutDownOptions; 
    }
    /**
     * Keeps the group names from the repository, in their original order, for which isOracleGroup
     * holds.
     */
    public static Vector getOracleGroups(Repository repos)
    {
        Vector groups = repos.getGroupList();
        Vector oracleGroups = new Vector();
        Enumeration enumList=groups.elements();
        while(enumList.hasMoreElements()){
            String grp=(String)enumList.nextElement();
            if(OracleUtils.isOracleGroup(grp,repos)){
                oracleGroups.addElement(grp);
            }
        }

        return oracleGroups;
    }
    
    /**
     * Entries are localized with GuiUtil on the first call only. Later calls return those same
     * strings even if the locale lookup would now give others.
     */
    public static Vector getMonitorOptions()
    {
        if(m_monitorOptions==null) {
            m_monitorOptions = new Vector();
            m_monitorOptions.addElement(GuiUtil.getLocalString(
                "monitoroption.process"));
            m_monitorOptions.addElement(GuiUtil.getLocalString(
                "monitoroption.oracleapi"));
        }
        return m_monitorOptions;
    }

    /**
     * A group counts only if its resources include both the Oracle type and the Netlsnr type. If
     * either type is absent, or the group has no type table, the result is false.
     */
    public static boolean isOracleGroup(String groupName,Repository repos)
    {
        repos.getCluster().getGroup(groupName);
        SortedTable stable=repos.getCluster().getGroupResByType(groupName);
        if(stable==null) return false;
        else {
          if(!stable.exists(ORACLETYPE))
             return false;
          if(!stable.exists(NETLSNRTYPE))
             return false;
        }
        return true;
    }
    
    /**
     * Runs the detail-monitor test script for info's settings and only prints its exit value and
     * output. Nothing is returned, so callers cannot tell success from failure.
     */
    public static void execDetailMonitorScript(InstanceInfo info) {
        AttributeDiscoverer discoverer = new AttributeDiscoverer();
        // Each value is one argument, as typed, so spaces or quotes in it stay in it.
        String[] cmd = { "/opt/VRTSagents/ha/bin/Oracle/SqlTest.pl", "wizres",
            info.getSid(), info.getOwner(), info.getHome(), info.getPfile(),
            info.getUser(), info.getPass(), info.getTable(), info.getMonScript(), "0",
            info.getEnvFile(), info.getEncoding() };
        // The array form of runLocally is used here, unlike the single-string command in
        // checkOracleConf.
        CommandReturn retVal = discoverer.runLocally(cmd);
        if(retVal==null) {
            System.err.println(
            "Error in executing /opt/VRTSagents/ha/bin/Oracle/SqlTest.pl");
            return;
        }
        System.out.println("retval "+retVal.getReturnValue());
        System.out.println("retbuf "+retVal.getReturnBuffer());
    }
    /**
     * Delegates directly to the InstanceInfo flag that updateOracleResource writes into
     * DetailMonitor as "1" or "0".
     */
    public static boolean isDetailMonitoringEnabled(InstanceInfo info) {
        return info.isDetailMonitorEnabled();
    }
}
