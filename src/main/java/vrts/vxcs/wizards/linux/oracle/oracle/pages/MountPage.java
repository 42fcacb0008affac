/*
 * Lists, for each Oracle instance the user selected, the shared storage paths it needs, lets the
 * user edit mount and fsck options for them, and then turns those paths into cluster resources.
 * updateInstanceInfo fills the instance list and marks the table stale. showing lays the page out
 * once and rebuilds the table from the context whenever it is stale. On Next, pending edits are
 * committed into the context's MountInfo records and the storage resource types are reset. Then,
 * for every path, a chain of Mount, Volume and DiskGroup resources, or of LVM and DiskReservation
 * resources, is created or reused and linked under the instance's Oracle resource; a failed check
 * shows an error and keeps the wizard on this page.
 */
package vrts.vxcs.wizards.linux.oracle.oracle.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.MountInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Dependency;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * MountPage allows user to add the mount options and fsck options for the mount resource for the given instances
 */

public class MountPage extends WizardPage {
    /** Page id of the page */
    public static final String PAGE_ID = "ORACLEMOUNTPAGE";
    /** root disk group name */
    public static final String LOCALDGNAME = "rootdg";
    /** local disk name */
    public static final String LOCALDISK = "/dev/dsk/c0";
    /** context class of the application */
    private OracleContext m_wizContext;
    /** flag to control refresh */
    private boolean m_refresh;
    /** flag indicating if this page is shown for the first time */
    private boolean m_firstShow;
    private boolean m_vmControl;
    /** flag indicating instance offline */
    private boolean m_isInstOffline;
    /** mount table */
    private JTable m_mntTable;
    /** datamodel for mount table */
    private DefaultTableModel m_mntTableModel;
    /** list of selected instances */
    private Vector m_sidList;

    /** constructs a MountPage */
    public MountPage() {
        // Both flags start true, so the first showing call lays the page out and fills the table.
        m_refresh = true;
        m_firstShow = true;
        m_isInstOffline = false;
    }

    /**
     * constructs a MountPage
     * @param context context class of the application
     * @param parentHandle reference to main window
     * @param pageId page id of this page
     * @param pageTitle title text of the page
     */
    public MountPage(OracleContext context, Wizard parentHandle, String pageId, String pageTitle) {
        super(context, parentHandle, pageId, pageTitle);
        m_refresh = true;
        m_firstShow = true;
        m_isInstOffline = false;
        // Kept with its OracleContext type so the page can call the Oracle-specific lookups; the
        // superclass receives the same object.
        m_wizContext = context;
    }

    /**
     * layout the components
     */
    public void layoutComponents() {
        setInfoText(GuiUtil.getLocalString("oramntpage.infotext"));
        InsetPanel mntTablePanel = new InsetPanel(11, 11, 1, 11);
        mntTablePanel.setLayout(new BorderLayout());
        // getMntTableScrollPane also creates m_mntTable and m_mntTableModel, so layoutComponents
        // must run before updateTable, updateOptions or stopTableEditing touch them.
        mntTablePanel.add("Center", getMntTableScrollPane());
        add("Center", mntTablePanel);
    }

    /**
     * invoked when the page is displayed
     * @return true if page was displayed succesfully
     */
    public boolean showing() {
        super.setHelpText("oramntpage.help.title", "oramntpage.help.msg");
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        setButtons();
        // Layout and the background thread happen only on the first display; later displays just
        // move focus to Next.
        if (m_firstShow) {
            layoutComponents();
            m_firstShow = false;
            // Runs this page's run method on a separate thread, and join makes showing wait until
            // that thread ends, so the table below is filled only afterwards; any exception from
            // join, such as an interrupt, is ignored.
            Thread resourceThread = new Thread(this);
            resourceThread.start();
            try {
                resourceThread.join();
            } catch (Exception e) {
            }
        } else
            m_parentHandle.getControlBar().getNextButton().requestFocus();
        // When nothing has set m_refresh since the last build, the rows and any edits typed into
        // them are kept as they are.
        if (m_refresh)
            updateTable();
        return true;
    }

    /**
     * fetch list of selected instances
     */
    public void updateInstanceInfo() {
        // Walks every discovered SID in context order and keeps only those whose InstanceInfo is
        // selected; getInstanceInfo must return an entry for every discovered SID.
        m_sidList = new Vector();
        Vector discoveredInstances = m_wizContext.getDiscoveredInstances();
        for (int i = 0; i < discoveredInstances.size(); i++) {
            String sidName = (String) discoveredInstances.elementAt(i);
            InstanceInfo instance = m_wizContext.getInstanceInfo(sidName);
            if (instance.isSelected())
                m_sidList.addElement(sidName);
        }

        // Marks the table stale, so the next showing call rebuilds it from this list.
        m_refresh = true;
    }

    /**
     * update the table data
     */
    public void updateTable() {
        // The row count is taken before the loop because removing row 0 each time shrinks the
        // model. m_sidList must already be filled by updateInstanceInfo.
        int rowCount = m_mntTableModel.getRowCount();
        int i = 0;
        Vector mountTemp = null;
        for (i = 0; i < rowCount; i++)
            m_mntTableModel.removeRow(0);

        for (i = 0; i < m_sidList.size(); i++) {
            // Holds the mount points already given a row for this instance, so duplicates within
            // one instance are dropped.
            Vector mounts = new Vector();
            String instName = (String) m_sidList.elementAt(i);
            InstanceInfo instance = m_wizContext.getInstanceInfo(instName);
            mountTemp = new Vector();
            // Candidate paths come in this order: the instance's own mounts, then its home, pfile
            // and spfile, each of the last three only when it lies off the local disk. An spfile
            // on a /dev/vx/rdsk raw volume is kept as is.
            mountTemp.addAll(instance.getMounts());
            MountInfo homeMount = m_wizContext.getMountPointFor(instance.getHome());
            if (!m_wizContext.isPathOnLocalDisk(homeMount.getMountPoint()))
                mountTemp.addElement(instance.getHome());
            String pfile = instance.getPfile();
            if (pfile != null && pfile.trim().length() != 0) {
                MountInfo pfileMount = m_wizContext.getMountPointFor(pfile);
                if (!m_wizContext.isPathOnLocalDisk(pfileMount.getMountPoint()))
                    mountTemp.addElement(pfile);
            }
            String spfile = instance.getSpfile();
            if (spfile != null) {
                if (spfile.startsWith("/dev/vx/rdsk"))
                    mountTemp.addElement(spfile);
                else {
                    MountInfo spfileMount = m_wizContext.getMountPointFor(spfile);
                    if (!m_wizContext.isPathOnLocalDisk(spfileMount.getMountPoint()))
                        mountTemp.addElement(spfile);
                }
            }
            for (int j = 0; j < mountTemp.size(); j++) {
                Vector mntInfo = new Vector();
                String mntPoint = (String) mountTemp.elementAt(j);
                Object homeStr = null;
                String mountOptions = "";
                // Defaults for a path with no existing resource: no mount options and fsck option
                // -n.
                String fsckOptions = "-n";
                String updMntPnt = null;
                // For discovered instances a path is mapped to the mount point that contains it,
                // and that mount's current options are taken. Raw volume paths and undiscovered
                // instances keep the path itself as the mount point. Example: a datafile under
                // /u01/oradata whose file system is mounted at /u01 yields the row /u01.
                if (instance.isDiscovered() && !mntPoint.startsWith("/dev/vx/rdsk/")) {
                    MountInfo mount = m_wizContext.getMountPointFor(mntPoint);
                    updMntPnt = mount.getMountPoint();
                    mountOptions = mount.getMountOpt();
                } else
                    updMntPnt = mntPoint;
                if (!mntPoint.startsWith("/dev/vx/rdsk/")) {
                    // If a Mount resource for this mount point already exists in the context, its
                    // GLOBAL MountOpt and FsckOpt values replace the defaults. A missing value
                    // becomes an empty string, not -n.
                    ResourceLite mountRes = m_wizContext.getResourceWithAttr("Mount", "MountPoint", updMntPnt);
                    if (mountRes != null) {
                        Vector mOpt = (Vector) mountRes.getAttrValue("MountOpt").get("GLOBAL");
                        if (mOpt != null)
                            mountOptions = (String) mOpt.firstElement();
                        else
                            mountOptions = "";
                        Vector fOpt = (Vector) mountRes.getAttrValue("FsckOpt").get("GLOBAL");
                        if (fOpt != null)
                            fsckOptions = (String) fOpt.firstElement();
                        else
                            fsckOptions = "";
                    }
                }
                // Several paths on one mount point give a single row. The check covers one
                // instance only, so two instances sharing a mount point each get a row.
                if (mounts.contains(updMntPnt))
                    continue;
                mounts.addElement(updMntPnt);
                // Only the row for the first path (j equal to 0) shows the instance name, and
                // later rows leave the SID column blank. Row 0 is never skipped, because mounts is
                // still empty then.
                if (j == 0)
                    mntInfo.addElement(instName);
                else
                    mntInfo.addElement("");
                mntInfo.addElement(updMntPnt);
                mntInfo.addElement(mountOptions);
                mntInfo.addElement(fsckOptions);
                // Column order is SID, mount point, mount options, fsck options, matching the
                // header built in getMntTableScrollPane and the indexes read back in
                // updateOptions.
                m_mntTableModel.addRow(mntInfo);
            }

        }

        m_refresh = false;
    }

    /**
     * Commits an in-progress cell edit by copying the JTextField text into the model and removing
     * the editor, so a value typed but not yet confirmed survives navigation. Editors of other
     * types are left untouched.
     */
    private void stopTableEditing() {
        if (m_mntTable.isEditing()) {
            Component editor = m_mntTable.getEditorComponent();
            if (editor != null && editor instanceof JTextField) {
                String text = ((JTextField) editor).getText();
                m_mntTable.getModel().setValueAt(text, m_mntTable.getEditingRow(), m_mntTable.getEditingColumn());
                m_mntTable.removeEditor();
            }
        }
    }

    /**
     * get the mount table scrollpane
     * @return scrollpane containing the mount table
     */
    public JScrollPane getMntTableScrollPane() {
        // Starts empty; updateTable adds the rows later.
        Vector data = new Vector();
        Vector colNames = new Vector();
        colNames.addElement(GuiUtil.getLocalString("oramntpage.sid"));
        colNames.addElement(GuiUtil.getLocalString("oramntpage.mountpoint"));
        colNames.addElement(GuiUtil.getLocalString("oramntpage.mountopt"));
        colNames.addElement(GuiUtil.getLocalString("oramntpage.fsckopt"));
        m_mntTableModel = new DefaultTableModel(data, colNames) {

            // The SID and mount point columns are fixed, and the option columns are editable
            // except on rows whose mount point is a /dev/vx/rdsk volume. It reads m_mntTable,
            // which is assigned right after this model and before any cell can be queried.
            public boolean isCellEditable(int row, int column) {
                if (column == 0 || column == 1) {
                    return false;
                } else {
                    String mountPoint = (String) m_mntTable.getValueAt(row, 1);
                    // raw VxVM volumes have no mount or fsck options
                    if (mountPoint.startsWith("/dev/vx/rdsk"))
                        return false;
                    return true;
                }
            }

        };
        m_mntTable = new JTable(m_mntTableModel);
        // Mode 2 is JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS: widening a column takes space from the
        // columns to its right.
        m_mntTable.setAutoResizeMode(2);
        m_mntTable.getTableHeader().setReorderingAllowed(false);
        m_mntTable.sizeColumnsToFit(4);
        m_mntTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("oramntpage.table.accessiblename"));
        int editableColumns[] = {
            2, 3
        };
        // Columns 2 and 3 are the mount and fsck option columns, the only ones isCellEditable can
        // allow.
        Utils.setTableCustomTextEditor(m_mntTable, editableColumns);
        JScrollPane mountPane = new JScrollPane(m_mntTable);
        return mountPane;
    }

    /**
     * invoked when the page is hidden
     * @return true when the page hide is completed succesfully
     */
    public boolean hiding() {
        return true;
    }

    /**
     * perform action when previous button is pressed
     * @return name of the previous page
     */
    public String actOnPrevious() {
        // Open edits reach the table model here but not the context, since updateOptions runs only
        // on Next.
        super.actOnPrevious();
        stopTableEditing();
        return getPrevPage();
    }

    /**
     * invoked when next button is pressed
     * @return name of the next page
     */
    public String actOnNext() {
        // Order matters. The editor is closed first so updateOptions sees the last typed value,
        // and options are copied into MountInfo before CommonUtils builds Mount resources from it.
        // Resource types are reset before this pass re-adds or re-marks them.
        stopTableEditing();
        updateOptions();
        resetResources();
        for (int i = 0; i < m_sidList.size(); i++) {
            String instName = (String) m_sidList.elementAt(i);
            // The instance's Oracle resource must already be in the context; its name heads the
            // top link made for each path.
            ResourceLite instRes = m_wizContext.getResourceWithAttr(OracleUtils.ORACLETYPE, "Sid", instName);
            InstanceInfo instInfo = m_wizContext.getInstanceInfo(instName);
            ResourceLite mntRes = null;
            String vgName = null;
            ResourceLite vgRes = null;
            ResourceLite lvRes = null;
            // Set to 1 when a path gets a Mount resource and to 0 for a /dev/vx/rdsk path, which
            // gets none.
            int addmountres = 1;
            Vector mounts = new Vector();
            // Builds the same path list as updateTable, so every path behind a table row is
            // processed here.
            mounts.addAll(instInfo.getMounts());
            MountInfo homeMount = m_wizContext.getMountPointFor(instInfo.getHome());
            if (!m_wizContext.isPathOnLocalDisk(homeMount.getMountPoint()))
                mounts.addElement(instInfo.getHome());
            String pfile = instInfo.getPfile();
            if (pfile != null && pfile.trim().length() != 0) {
                MountInfo pfileMount = m_wizContext.getMountPointFor(pfile);
                if (!m_wizContext.isPathOnLocalDisk(pfileMount.getMountPoint()))
                    mounts.addElement(pfile);
            }
            String spfile = instInfo.getSpfile();
            if (spfile != null) {
                if (spfile.startsWith("/dev/vx/rdsk"))
                    mounts.addElement(spfile);
                else {
                    MountInfo spfileMount = m_wizContext.getMountPointFor(spfile);
                    if (!m_wizContext.isPathOnLocalDisk(spfileMount.getMountPoint()))
                        mounts.addElement(spfile);
                }
            }
            for (int j = 0; j < mounts.size(); j++) {
                String mount = (String) mounts.elementAt(j);
                // Each path resolves to its MountInfo, and the block device of that MountInfo
                // picks the storage chain below.
                MountInfo minfo = m_wizContext.getMountPointFor(mount);
                String diskgroup = minfo.getBlockDev();
                // A raw volume path gets no Mount resource and is linked straight to its Volume
                // further down.
                if (mount.startsWith("/dev/vx/rdsk"))
                    addmountres = 0;
                else {
                    addmountres = 1;
                    String basePath = minfo.getMountPoint();
                    // The mount point must exist on every cluster system; if it does not,
                    // checkIfPathExists has already shown an error and the page stays.
                    if (checkIfPathExists(basePath)) {
                        mntRes = CommonUtils.createMountResource(minfo);
                        Vector mountKeys = new Vector();
                        mountKeys.addElement("MountPoint");
                        // An existing Mount with the same MountPoint is updated from minfo, which
                        // carries the edited options, and then reused. Only a new one is
                        // validated, named and added to the service group.
                        ResourceLite dupMntRes = m_wizContext.checkDuplicateResource(mntRes, "Mount", mountKeys);
                        if (dupMntRes == null) {
                            if (validateMountPoint(mntRes)) {
                                System.out.println("ok to add resource");
                                mntRes.setResourceNew(true);
                                setMntResName(mntRes);
                                mntRes.setGroupName(m_wizContext.getGroupName());
                                m_wizContext.addResource(mntRes);
                            } else {
                                // Returning this page's id keeps the wizard here after the
                                // validation error dialog.
                                return PAGE_ID;
                            }
                        } else {
                            CommonUtils.updateMountResource(dupMntRes, minfo);
                            mntRes = dupMntRes;
                            mntRes.setResourceRequired(true);
                        }
                        // The resource name goes into this wizard's own resource list whether the
                        // resource is new or reused.
                        m_wizContext.addToMyResources(mntRes.getName());
                    } else {
                        return PAGE_ID;
                    }
                }
                System.out.println("blockdev is = " + diskgroup);
                // /dev/vx block devices take the VxVM chain. A Volume is matched on Volume and
                // DiskGroup together, and a DiskGroup on its name alone.
                if (diskgroup.startsWith("/dev/vx")) {
                    ResourceLite volRes = CommonUtils.createVolumeResource(minfo);
                    Vector volKeys = new Vector();
                    volKeys.addElement("Volume");
                    volKeys.addElement("DiskGroup");
                    ResourceLite dupVolRes = m_wizContext.checkDuplicateResource(volRes, "Volume", volKeys);
                    if (dupVolRes != null) {
                        volRes = dupVolRes;
                        volRes.setResourceRequired(true);
                    } else {
                        volRes.setResourceNew(true);
                        setVolResName(volRes);
                        volRes.setGroupName(m_wizContext.getGroupName());
                        m_wizContext.addResource(volRes);
                    }
                    m_wizContext.addToMyResources(volRes.getName());
                    // A temporary DiskGroup resource carries a copy of the Volume's DiskGroup
                    // attribute only so the disk group can be looked up or created. Its
                    // placeholder name dgres is replaced by setDGResName when it is new.
                    ResourceLite dgRes = new ResourceLite("dgres", "DiskGroup");
                    dgRes.addAttribute(volRes.getAttr("DiskGroup").duplicate());
                    Vector dgKeys = new Vector();
                    dgKeys.addElement("DiskGroup");
                    ResourceLite dupDgRes = m_wizContext.checkDuplicateResource(dgRes, "DiskGroup", dgKeys);
                    if (dupDgRes != null) {
                        dgRes = dupDgRes;
                        dgRes.setResourceRequired(true);
                    } else if (validateDiskGroup(dgRes)) {
                        System.out.println("ok to add resource");
                        dgRes.setResourceNew(true);
                        setDGResName(dgRes);
                        dgRes.setGroupName(m_wizContext.getGroupName());
                        m_wizContext.addResource(dgRes);
                    } else {
                        return PAGE_ID;
                    }
                    m_wizContext.addToMyResources(dgRes.getName());
                    // A raw path links the Oracle resource straight to the Volume. Otherwise
                    // Oracle links to Mount and Mount links to Volume. In both cases Volume links
                    // to DiskGroup.
                    if (addmountres == 0) {
                        m_wizContext.linkResources(instRes.getName(), volRes.getName(), Dependency.DEP_TYPE_NEW);
                    } else {
                        m_wizContext.linkResources(mntRes.getName(), volRes.getName(), Dependency.DEP_TYPE_NEW);
                        m_wizContext.linkResources(instRes.getName(), mntRes.getName(), Dependency.DEP_TYPE_NEW);
                    }
                    m_wizContext.linkResources(volRes.getName(), dgRes.getName(), Dependency.DEP_TYPE_NEW);
                } else {
                    // Other devices: /dev/mapper devices also get an LVM logical volume and volume
                    // group, and every device here gets a DiskReservation.
                    ResourceLite lvmLVRes = null;
                    // Cleared for each path, so a non-LVM device is not linked through the LVM
                    // resources of an earlier path.
                    lvRes = null;
                    vgRes = null;
                    if (diskgroup.startsWith("/dev/mapper/")) {
                        vgRes = CommonUtils.createLVMVolumeGroupResource(minfo);
                        Vector lvmvgKeys = new Vector();
                        lvmvgKeys.addElement("VolumeGroup");
                        ResourceLite dupVGRes = m_wizContext.checkDuplicateResource(vgRes, "LVMVolumeGroup", lvmvgKeys);
                        if (dupVGRes != null) {
                            vgRes = dupVGRes;
                            vgRes.setResourceRequired(true);
                        } else if (validateLVMVG(vgRes)) {
                            vgRes.setResourceNew(true);
                            setLVMVGResName(vgRes);
                            vgRes.setGroupName(m_wizContext.getGroupName());
                            m_wizContext.addResource(vgRes);
                        } else {
                            return getPageId();
                        }
                        m_wizContext.addToMyResources(vgRes.getName());
                        lvmLVRes = CommonUtils.createLVMVolumeResource(minfo);
                        Vector lvmlvKeys = new Vector();
                        lvmlvKeys.addElement("LogicalVolume");
                        // The logical volume is matched on LogicalVolume alone, and a new one is
                        // added without a usage check, unlike the volume group.
                        ResourceLite dupLVLRes = m_wizContext.checkDuplicateResource(lvmLVRes, "LVMLogicalVolume", lvmlvKeys);
                        if (dupLVLRes != null) {
                            lvRes = dupLVLRes;
                            lvRes.setResourceRequired(true);
                        } else {
                            lvRes = lvmLVRes;
                            lvRes.setResourceNew(true);
                            setLVMLVResName(lvRes);
                            lvRes.setGroupName(m_wizContext.getGroupName());
                            m_wizContext.addResource(lvRes);
                        }
                        m_wizContext.addToMyResources(lvRes.getName());
                        // Links the logical volume to its volume group.
                        m_wizContext.linkResources(lvRes.getName(), vgRes.getName(), Dependency.DEP_TYPE_NEW);
                    }
                    ResourceLite drRes = CommonUtils.createDiskResResource(minfo);
                    // The disk name is the first GLOBAL value of Disks on the freshly built
                    // resource.
                    String diskName = (String) ((Vector) drRes.getAttrValue("Disks").get("GLOBAL")).firstElement();
                    Vector drResources = m_wizContext.getResourcesOfType("DiskReservation");
                    Vector drKeys = new Vector();
                    drKeys.addElement("Disks");
                    ResourceLite dupDRRes = null;
                    // The first existing DiskReservation is reused, and the disk is appended only
                    // when it is absent, through a new Vector set on the attribute. Example: Disks
                    // [sda] plus sdb becomes [sda, sdb]; adding sda again changes nothing.
                    if (drResources != null) {
                        // a single DiskReservation resource collects all disks
                        dupDRRes = (ResourceLite) drResources.firstElement();
                        dupDRRes.setResourceRequired(true);
                        AttributeLite diskAttrib = dupDRRes.getAttr("Disks");
                        Vector disksValue = (Vector) diskAttrib.getValue().get("GLOBAL");
                        if (!disksValue.contains(diskName)) {
                            Vector newValue = new Vector();
                            newValue.addAll(disksValue);
                            newValue.addElement(diskName);
                            diskAttrib.setValue(newValue);
                        }
                    } else if (validateDiskRes(drRes)) {
                        dupDRRes = drRes;
                        dupDRRes.setResourceNew(true);
                        setDiskResName(dupDRRes);
                        dupDRRes.setGroupName(m_wizContext.getGroupName());
                        m_wizContext.addResource(dupDRRes);
                    } else {
                        return PAGE_ID;
                    }
                    m_wizContext.addToMyResources(dupDRRes.getName());
                    // With LVM, Mount links to the logical volume and the volume group links to
                    // the DiskReservation. Without LVM, Mount links directly to the
                    // DiskReservation. Oracle links to Mount in both cases.
                    if(lvRes!=null) {
	                    System.out.println("linking = " + mntRes.getName() + " and " + lvRes.getName());
	                    m_wizContext.linkResources(mntRes.getName(), lvRes.getName(), Dependency.DEP_TYPE_NEW);
	                    m_wizContext.linkResources(vgRes.getName(), dupDRRes.getName(), Dependency.DEP_TYPE_NEW);
                    }else {
                        System.out.println("linking = " + mntRes.getName() + " and " + dupDRRes.getName());
                        m_wizContext.linkResources(mntRes.getName(), dupDRRes.getName(), Dependency.DEP_TYPE_NEW);
                    }
                    m_wizContext.linkResources(instRes.getName(), mntRes.getName(), Dependency.DEP_TYPE_NEW);
                }
            }
        }

        // Reached only when every path of every selected instance was handled without an error.
        return m_nextPage;
    }

    private void updateOptions() {
        // Copies each non-raw row's option cells into the MountInfo the context holds for that
        // mount point, treating null as empty and trimming. actOnNext later builds the Mount
        // resources from these values.
        int rowCount = m_mntTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String mountPoint = (String) m_mntTable.getValueAt(i, 1);
            if (!mountPoint.startsWith("/dev/vx/rdsk")) {
                String mountOpt = (String) m_mntTable.getValueAt(i, 2);
                if (mountOpt == null)
                    mountOpt = "";
                String fsckOpt = (String) m_mntTable.getValueAt(i, 3);
                if (fsckOpt == null)
                    fsckOpt = "";
                mountOpt = mountOpt.trim();
                fsckOpt = fsckOpt.trim();
                // getMountInfo must return an entry for every mount point shown in column 1.
                MountInfo info = m_wizContext.getMountInfo(mountPoint);
                info.setMountOpt(mountOpt);
                info.setFsckOpt(fsckOpt);
            }
        }

    }

    /**
     * Covers every storage resource type this page creates, and runs before actOnNext re-adds or
     * re-marks resources of those types.
     */
    private void resetResources() {
        m_wizContext.resetResourcesOfType("Mount");
        m_wizContext.resetResourcesOfType("Volume");
        m_wizContext.resetResourcesOfType("LVMLogicalVolume");
        m_wizContext.resetResourcesOfType("LVMVolumeGroup");
        m_wizContext.resetResourcesOfType("DiskGroup");
        m_wizContext.resetResourcesOfType("DiskReservation");
    }

    /**
     * Checks the path on each system in list order, stops at the first system where it is missing,
     * and names that path and system in an error dialog.
     */
    private boolean checkIfPathExists(String basePath) {
        Vector allSystems = m_wizContext.getSystemList();
        for (int i = 0; i < allSystems.size(); i++) {
            String sysName = (String) allSystems.elementAt(i);
            boolean exists = CommonUtils.checkIfPathExists(basePath, sysName, m_wizContext.getRepository());
            if (!exists) {
                DialogBox.showError(this, GuiUtil.getLocalString("oramntpage.path.notfound", new String[] {
                    basePath, sysName
                }), GuiUtil.getLocalString("common.error"));
                return false;
            }
        }

        return true;
    }

    /**
     * Rejects a new Mount in two cases, each shown in an error dialog. The first is a mount point
     * listed in a file-system table on any system; CommonUtils fills badSystems with those systems
     * for the message. The second is a mount point the context reports as used by a Mount
     * resource.
     */
    private boolean validateMountPoint(ResourceLite mntRes) {
        String mountPoint = (String) ((Vector) mntRes.getAttrValue("MountPoint").get("GLOBAL")).firstElement();
        Vector allSystems = m_wizContext.getSystemList();
        StringBuffer badSystems = new StringBuffer();
        boolean inVfStab = CommonUtils.isPathInVfstab(mountPoint, allSystems, badSystems, m_wizContext.getRepository());
        if (inVfStab) {
            DialogBox.showError(this, GuiUtil.getLocalString("oramntpage.pathinfstab.linux", new String[] {
                mountPoint, badSystems.toString()
            }), GuiUtil.getLocalString("common.error"));
            return false;
        }
        boolean used = m_wizContext.isResourceUsed("Mount", "MountPoint", mountPoint);
        if (used) {
            DialogBox.showError(this, GuiUtil.getLocalString("oramntpage.mount.used", new String[] {
                mountPoint
            }), GuiUtil.getLocalString("common.error"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects a new DiskGroup resource when the context reports its disk group name as used,
     * showing that name in the error.
     */
    private boolean validateDiskGroup(ResourceLite dgRes) {
        String diskgroup = (String) ((Vector) dgRes.getAttrValue("DiskGroup").get("GLOBAL")).firstElement();
        boolean used = m_wizContext.isResourceUsed("DiskGroup", "DiskGroup", diskgroup);
        if (used) {
            DialogBox.showError(this, GuiUtil.getLocalString("oramntpage.diskgroup.used", new String[] {
                diskgroup
            }), GuiUtil.getLocalString("common.error"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects a new LVMVolumeGroup resource when the context reports its volume group as used,
     * showing the group name in the error.
     */
    private boolean validateLVMVG(ResourceLite vgRes) {
        String vgName = (String) ((Vector) vgRes.getAttrValue("VolumeGroup").get("GLOBAL")).firstElement();
        boolean used = m_wizContext.isResourceUsed("LVMVolumeGroup", "VolumeGroup", vgName);
        if (used) {
            DialogBox.showError(this, GuiUtil.getLocalString("oramntpage.lvmvg.used", new String[] {
                vgName
            }), GuiUtil.getLocalString("common.error"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects a new DiskReservation when the context reports its first disk as used, showing the
     * disk name in the error.
     */
    private boolean validateDiskRes(ResourceLite drRes) {
        String diskName = (String) ((Vector) drRes.getAttrValue("Disks").get("GLOBAL")).firstElement();
        boolean used = m_wizContext.isResourceUsed("DiskReservation", "Disks", diskName);
        if (used) {
            DialogBox.showError(this, GuiUtil.getLocalString("oramntpage.disk.used", new String[] {
                diskName
            }), GuiUtil.getLocalString("common.error"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * sets the name of mount resource
     * @param mntRes mount resource
     */
    public void setMntResName(ResourceLite mntRes) {
        // Slashes become dashes after the Mount prefix: /u01/oradata gives Mount-u01-oradata,
        // which getValidResourceName may still adjust.
        String mntPoint = (String) ((Vector) mntRes.getAttrValue("MountPoint").get("GLOBAL")).firstElement();
        mntPoint = mntPoint.replace('/', '-');
        String resName = "Mount" + mntPoint;
        resName = m_wizContext.getValidResourceName(resName);
        mntRes.setName(resName);
    }

    /**
     * sets the name of volume resource
     * @param volRes volume resource
     */
    public void setVolResName(ResourceLite volRes) {
        // Disk group oradg and volume vol1 give Volume-oradg-vol1 before getValidResourceName
        // adjusts it.
        String vol = (String) ((Vector) volRes.getAttrValue("Volume").get("GLOBAL")).firstElement();
        String dg = (String) ((Vector) volRes.getAttrValue("DiskGroup").get("GLOBAL")).firstElement();
        String resname = "Volume-" + dg + "-" + vol;
        resname = m_wizContext.getValidResourceName(resname);
        volRes.setName(resname);
    }

    /**
     * sets the name of lvm volume group resource
     * @param vgRes lvm volume group resource
     */
    public void setLVMVGResName(ResourceLite vgRes) {
        // Volume group vg01 gives LVMVG-vg01 before getValidResourceName adjusts it.
        String groupName = (String) ((Vector) vgRes.getAttrValue("VolumeGroup").get("GLOBAL")).firstElement();
        String resName = "LVMVG-" + groupName;
        resName = m_wizContext.getValidResourceName(resName);
        vgRes.setName(resName);
    }

    /**
     * sets the name of lvm volume resource
     * @param lvRes lvm volume resource
     */
    public void setLVMLVResName(ResourceLite lvRes) {
        // Volume group vg01 and logical volume lv01 give LVMLV-vg01-lv01.
        String vgName = (String) ((Vector) lvRes.getAttrValue("VolumeGroup").get("GLOBAL")).firstElement();
        String lvName = (String) ((Vector) lvRes.getAttrValue("LogicalVolume").get("GLOBAL")).firstElement();
        String resName = "LVMLV-" + vgName + "-" + lvName;
        resName = m_wizContext.getValidResourceName(resName);
        lvRes.setName(resName);
    }

    /**
     * sets the name of disk group resource
     * @param dgRes disk group resource
     */
    public void setDGResName(ResourceLite dgRes) {
        // Disk group oradg gives DG-oradg before getValidResourceName adjusts it.
        String resName = "DG-" + (String) ((Vector) dgRes.getAttrValue("DiskGroup").get("GLOBAL")).firstElement();
        resName = m_wizContext.getValidResourceName(resName);
        dgRes.setName(resName);
    }

    /**
     * sets the name of diskres resource
     * @param diskRes diskres resource
     */
    public void setDiskResName(ResourceLite diskRes) {
        // Named after the service group rather than a disk, because one DiskReservation collects
        // all the group's disks: group oragrp gives DiskRes-oragrp.
        String resName = "DiskRes-" + m_wizContext.getGroupName();
        resName = m_wizContext.getValidResourceName(resName);
        diskRes.setName(resName);
    }

    /**
     * perform action when skip button is pressed
     * @return always null
     */
    public String actOnSkip() {
        return null;
    }

    /**
     * perform action when cancel button is pressed
     */
    public void actOnCancel() {
        // Closes the main window and then ends the whole JVM with status 0.
        m_parentHandle.dispose();
        System.exit(0);
    }

    /**
     * perform action when finish button is pressed
     */
    public void actOnFinish() {
    }

    /**
     * perform action when help button is pressed
     */
    public void actOnHelp() {
    }

    /**
     * perform action when user moves focus to this page
     */
    public void actOnFocus() {
    }

    /**
     * perform action when a custom action event is triggered
     */
    public void actOnCustomAction(Object reason) {
    }

    /**
     * get name of the next page
     * @return name of the next page
     */
    public String getNextPage() {
        return m_nextPage;
    }

    /**
     * get name of the previous page
     * @return name of the previous page
     */
    public String getPrevPage() {
        return m_prevPage;
    }

    /**
     * set name of the next page
     * @param nextPage name of the next page
     */
    public void setNextPage(String nextPage) {
        m_nextPage = nextPage;
    }

    /**
     * set name of the previous page
     * @param prevPage name of the previous page
     */
    public void setPrevPage(String prevPage) {
        m_prevPage = prevPage;
    }

    /**
     * get the page id of the page
     * @return page id of the page
     */
    public String getPageId() {
        // The same constant that actOnNext returns when a check fails, so those returns keep the
        // wizard on this page.
        return PAGE_ID;
    }

    public void reset() {
    }

}
