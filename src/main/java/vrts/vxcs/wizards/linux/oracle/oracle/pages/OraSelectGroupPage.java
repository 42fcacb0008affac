/*
 * Turns the service group the user picks on this wizard page into wizard state for the later
 * pages. When the user chooses to modify a group, the group's existing resources are read back
 * from the context and rebuilt as records. Oracle instances, listeners, mounts and IP addresses
 * each get their own record type, and the four lists are stored back into the shared OracleContext
 * as the "discovered" lists. Otherwise the context is cleared. Either way, the instance selection
 * page is flagged to discover again, and the base class decides the next page.
 */
package vrts.vxcs.wizards.linux.oracle.oracle.pages;

import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.IPInfo;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.MountInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.GroupPage;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * This wizard page allows to select an existing service group for modification.
 */

public class OraSelectGroupPage extends GroupPage {

    /**
     * Page identifier; actOnNext returns it to keep the wizard on this page.
     */
    public static String PAGE_ID = "SELECTGROUPPAGE_ORACLE";

    protected OracleContext m_wizContext;
    private int m_instances;
    private int m_listeners;

    /**
     * This constructor invokes the base class constructor and stores the
     * Oracle context.
     *
     * @param context
     *            The opaque container that is passed from wizard to wizard page,
     *            and wizard page to wizard page
     * @param parentHandle
     *            The parent wizard
     * @param id
     *            The id assigned to this wizard page
     * @param title
     *            The title for this wizard page
     */
    public OraSelectGroupPage(OracleContext context, Wizard parentHandle, 
            String id, String title) {
        super(context, parentHandle, id, title);
        // The context is also passed to the base class; this typed copy gives access to the
        // Oracle-specific context calls used below.
        m_wizContext = context;
    }

    /**
     * Re-initialises the base page and re-stores the context, so a reused page reads the current
     * context; it always reports success.
     */
    public boolean init(OracleContext context, Wizard ph, String id, 
            String title) {
        super.init(context, ph, id, title);

        m_wizContext = context;

        return true;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    /**
     * This method is invoked when the user chooses the 'next' button. This
     * method is overridden for this wizard page
     *
     * @return String If this method returns the identifier of this or any other
     *         wizard page then this wizard displays the page associated with the
     *         returned identifier. This method is useful if the next page has to
     *         be decided at run-time.
     */
    public String actOnNext() {
        // The base class runs first, and its result decides whether any group data is loaded at
        // all.
        String nextPage = super.actOnNext();

        if (PAGE_ID.equals(nextPage)) {
            // The base page wants to stay on this page
            return PAGE_ID;
        }
        // A non-empty string is taken as the error text to show; an empty string means the check
        // passed.
        String typesError = m_wizContext.areTypesInstalled();
        if (!typesError.equals("")) {
            DialogBox.showError(this, typesError,
                    GuiUtil.getLocalString("common.error"));
            return PAGE_ID;
        }
        // Earlier discovery results are dropped before either branch, so the lists never mix data
        // from two groups or from two visits to this page.
        m_wizContext.clearOracleDiscoveryInfo();
        if (isModifySelected()) {
            String selectedGroup = getSelectedGroup();
            // Loads the chosen group into the context first, because the four create methods below
            // read resources only from the context.
            CommonUtils.getGroupInformation(m_wizContext, selectedGroup);
            m_wizContext.restoreLinks(selectedGroup, OracleUtils.NETLSNRTYPE);
            // Each discovered list is replaced with records built from the group's configuration,
            // and every record is already marked as selected.
            Vector info = createInstanceInfoFromConf();
            m_wizContext.setDiscoveredInstances(info);
            Vector infoList = createLsnrInfoFromConf();
            m_wizContext.setDiscoveredListeners(infoList);
            info = createMountInfoFromConf();
            m_wizContext.setDiscoveredMounts(info);
            info = createIPInfoFromConf();
            m_wizContext.setDiscoveredIPs(info);
        } else {
            // A new group starts from an empty context.
            m_wizContext.clearAll();
        }

        // Refresh the instance selection page so that it discovers again
        try {
            // Any exception from the page lookup, the cast or the refresh is swallowed, so moving
            // to the next page does not depend on it.
            InstanceSelPage page = (InstanceSelPage)
                    m_parentHandle.getPage("INSTANCESELPAGE");
            page.refreshPage();
            // Forces the instance page to run discovery again the next time it is shown, because
            // the context has just been changed.
            page.setDiscoverAgain(true);
        } catch (Exception ex) {
        }

        // Determine the name of the next page and proceed to that page.
        nextPage = getNextPage();

        return nextPage;
    }

    /**
     * Builds one InstanceInfo for each Oracle resource in the context, or returns an empty list
     * when the context has none. Each attribute is read as the first element of its "GLOBAL"
     * value. An empty vector there makes firstElement throw NoSuchElementException. User, Pword,
     * Table, MonScript, EnvFile and Encoding turn null into "". Sid, Home, Owner, Pfile,
     * StartUpOpt and ShutDownOpt are passed on as read.
     */
    public Vector createInstanceInfoFromConf() {

        Vector instanceList = new Vector();
        Vector resList = m_wizContext.getResourcesOfType(OracleUtils.ORACLETYPE);
        if (resList == null) {
            return instanceList;
        }
        for (int i = 0; i < resList.size(); i++) {
            InstanceInfo sid = new InstanceInfo();
            ResourceLite res = (ResourceLite) resList.elementAt(i);
            String sidName = (String) ((Vector) res.getAttrValue(
                    "Sid").get("GLOBAL")).firstElement();
            String orahome = (String) ((Vector) res.getAttrValue(
                    "Home").get("GLOBAL")).firstElement();
            String oraOwner = (String) ((Vector) res.getAttrValue(
                    "Owner").get("GLOBAL")).firstElement();
            String oraPfile = (String) ((Vector) res.getAttrValue(
                    "Pfile").get("GLOBAL")).firstElement();
            String user = (String) ((Vector) res.getAttrValue(
                    "User").get("GLOBAL")).firstElement();
            if (user == null) {
                user = "";
            }
            String pwd = (String) ((Vector) res.getAttrValue(
                    "Pword").get("GLOBAL")).firstElement();
            if (pwd == null) {
                pwd = "";
            }
            String table = (String) ((Vector) res.getAttrValue(
                    "Table").get("GLOBAL")).firstElement();
            if (table == null) {
                table = "";
            }
            String monScript = (String) ((Vector) res.getAttrValue(
                    "MonScript").get("GLOBAL")).firstElement();
            if (monScript == null) {
                monScript = "";
            }
            String orastart = (String) ((Vector) res.getAttrValue(
                    "StartUpOpt").get("GLOBAL")).firstElement();
            String orastop = (String) ((Vector) res.getAttrValue(
                    "ShutDownOpt").get("GLOBAL")).firstElement();
            String envFile = (String) ((Vector) res.getAttrValue(
                    "EnvFile").get("GLOBAL")).firstElement();
            if (envFile == null) {
                envFile = "";
            }
            String encoding = (String) ((Vector) res.getAttrValue(
                    "Encoding").get("GLOBAL")).firstElement();
            if (encoding == null) {
                encoding = "";
            }
            // The attribute is stored as a string and converted through CommonUtils, so the record
            // holds a Boolean rather than text.
            Boolean autoEndBkup = CommonUtils.getBooleanValue((String)
                    ((Vector) res.getAttrValue("AutoEndBkup").get(
                    "GLOBAL")).firstElement());
            Boolean detailMon = CommonUtils.getBooleanValue((String)
                    ((Vector) res.getAttrValue("DetailMonitor").get(
                    "GLOBAL")).firstElement());
            sid.init(sidName, oraOwner, orahome, user, table, monScript, pwd);
            sid.setPfile(oraPfile);
            sid.setStartUpOptions(orastart);
            sid.setShutDownOptions(orastop);
            sid.setAutoEndBkup(autoEndBkup);
            sid.setDetailMonitorEnabled(detailMon);
            sid.setEncoding(encoding);
            sid.setEnvFile(envFile);
            // Records come from the existing configuration rather than discovery: they are flagged
            // as not discovered, as already in the configuration, and as selected on the local
            // system.
            sid.setDiscovered(false);
            sid.setInVCSConf(true);
            sid.setSelected(true);
            sid.setSystem("localhost");
            // Attaches the mounts returned for this Oracle resource's name, which ties each
            // instance to its storage.
            Vector mountPointList = m_wizContext.getChildMounts(res.getName());
            sid.setMounts(mountPointList);
            instanceList.addElement(sid);
        }
        return instanceList;
    }

    /**
     * Builds one LsnrInfo for each listener resource in the same way as the instances. MonScript,
     * EnvFile, Encoding and LsnrPwd turn null into "", while Listener, Home, Owner and TnsAdmin
     * are used as read.
     */
    public Vector createLsnrInfoFromConf() {
        Vector listenerList = new Vector();
        Vector reslist = m_wizContext.getResourcesOfType(OracleUtils.NETLSNRTYPE);
        if (reslist == null) {
            return listenerList;
        }
        for (int i = 0; i < reslist.size(); i++) {
            LsnrInfo lsnr = new LsnrInfo();
            ResourceLite res = (ResourceLite) reslist.elementAt(i);
            String name = (String) ((Vector) res.getAttrValue(
                    "Listener").get("GLOBAL")).firstElement();
            String oraHome = (String) ((Vector) res.getAttrValue(
                    "Home").get("GLOBAL")).firstElement();
            String oraOwner = (String) ((Vector) res.getAttrValue(
                    "Owner").get("GLOBAL")).firstElement();
            String tnsAdmin = (String) ((Vector) res.getAttrValue(
                    "TnsAdmin").get("GLOBAL")).firstElement();
            String monScript = (String) ((Vector) res.getAttrValue(
                    "MonScript").get("GLOBAL")).firstElement();
            if (monScript == null) {
                monScript = "";
            }
            String envFile = (String) ((Vector) res.getAttrValue(
                    "EnvFile").get("GLOBAL")).firstElement();
            if (envFile == null) {
                envFile = "";
            }
            String encoding = (String) ((Vector) res.getAttrValue(
                    "Encoding").get("GLOBAL")).firstElement();
            if (encoding == null) {
                encoding = "";
            }
            String lsnrpwd = (String) ((Vector) res.getAttrValue(
                    "LsnrPwd").get("GLOBAL")).firstElement();
            if (lsnrpwd == null) {
                lsnrpwd = "";
            }
            lsnr.init(name, oraOwner, oraHome, tnsAdmin, monScript);
            lsnr.setEncoding(encoding);
            lsnr.setEnvFile(envFile);
            lsnr.setLsnrPwd(lsnrpwd);
            lsnr.setDiscovered(false);
            lsnr.setInVCSConf(true);
            lsnr.setSelected(true);
            lsnr.setSystem("localhost");
            // Collects the Sid values of the Oracle resources returned for this listener; the IP
            // addresses are collected the same way just below, using the Address attribute.
            Vector dependentInstances = m_wizContext.getChildResourcesForLsnr(
                    res.getName(), OracleUtils.ORACLETYPE, "Sid", null);
            lsnr.setInstances(dependentInstances);
            // Marks every dependent Sid as selected within this listener. For example, with
            // dependents [ORA1, ORA2], both are set to true.
            for (int j = 0; j < dependentInstances.size(); j++) {
                lsnr.setSelected((String) dependentInstances.elementAt(j), true);
            }
            Vector listenerIps = m_wizContext.getChildResourcesForLsnr(res.getName(),
                    "IP", "Address", null);
            lsnr.setListenerIP(listenerIps);
            listenerList.addElement(lsnr);
        }
        return listenerList;
    }

    /**
     * Converts each Mount resource into a MountInfo built from mount point, block device and file
     * system type. Null mount or fsck options become "", and an empty list is returned when there
     * are no Mount resources.
     */
    public Vector createMountInfoFromConf() {
        Vector mounts = new Vector();
        Vector reslist = m_wizContext.getResourcesOfType("Mount");
        if (reslist == null) {
            return mounts;
        }
        for (int i = 0; i < reslist.size(); i++) {
            MountInfo mount = null;
            ResourceLite res = (ResourceLite) reslist.elementAt(i);
            String mntpoint = (String) ((Vector) res.getAttrValue(
                    "MountPoint").get("GLOBAL")).firstElement();
            String blkdevice = (String) ((Vector) res.getAttrValue(
                    "BlockDevice").get("GLOBAL")).firstElement();
            String fstype = (String) ((Vector) res.getAttrValue(
                    "FSType").get("GLOBAL")).firstElement();
            String mountOpt = (String) ((Vector) res.getAttrValue(
                    "MountOpt").get("GLOBAL")).firstElement();
            if (mountOpt == null) {
                mountOpt = "";
            }
            String fsckOpt = (String) ((Vector) res.getAttrValue(
                    "FsckOpt").get("GLOBAL")).firstElement();
            if (fsckOpt == null) {
                fsckOpt = "";
            }
            mount = new MountInfo(mntpoint, blkdevice, fstype);
            mount.setMountOpt(mountOpt);
            mount.setFsckOpt(fsckOpt);
            mounts.addElement(mount);
        }
        return mounts;
    }

    /**
     * Converts each IP resource into an IPInfo. Address and NetMask come from the lightweight
     * resource. Device is read from the full cluster resource, because its value can be set
     * separately for each system and must be resolved for the local host.
     */
    public Vector createIPInfoFromConf() {
        Vector ips = new Vector();
        Vector reslist = m_wizContext.getResourcesOfType("IP");
        m_wizContext.getSystemList();
        if (reslist == null) {
            return ips;
        }
        for (int i = 0; i < reslist.size(); i++) {
            IPInfo ip = null;
            ResourceLite res = (ResourceLite) reslist.elementAt(i);
            Resource r = m_wizContext.getRepository().getCluster().getResource(
                    res.getName());
            String addr = (String) ((Vector) res.getAttrValue(
                    "Address").get("GLOBAL")).firstElement();
            // Resolves the Device value for the local host through getArgs.
            String device = getArgs(r.getAttr("Device"),
                    m_wizContext.getLocalHostName());
            String netmask = (String) ((Vector) res.getAttrValue(
                    "NetMask").get("GLOBAL")).firstElement();
            ip = new IPInfo();
            ip.setIP(addr);
            ip.setNIC(device);
            ip.setNetMask(netmask);
            ips.addElement(ip);
        }
        return ips;
    }

    /**
     * Returns the attribute value for one system. A null value gives "", and a plain String is
     * returned unchanged. Any other value is cast to a Hashtable keyed by system name: with
     * {nodeA=eth0, nodeB=eth1} and sysname nodeA, the result is eth0. A system missing from the
     * table gives null.
     */
    private String getArgs(Attribute attr, String sysname) {
        String deviceName = "";
        Object obj = attr.getValueOfAttribute();
        if (obj != null) {
            if (obj instanceof String) {
                deviceName = (String) obj;
            } else {
                deviceName = (String) ((Hashtable)
                        attr.getValueOfAttribute()).get(sysname);
            }
        }
        return deviceName;
    }
}
