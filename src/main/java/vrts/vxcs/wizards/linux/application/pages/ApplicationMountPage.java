package vrts.vxcs.wizards.linux.application.pages;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.linux.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.CheckCellEditor;
import vrts.vxcs.wizards.util.CheckCellRenderer;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The file systems the applications need: the group's Mount resources and the file systems
 * mounted on the local system, one row each, selected rows becoming Mount resources every
 * application requires.
 */
public class ApplicationMountPage extends WizardPage {

    public static final String PAGE_ID = "APPMOUNTPAGE";
    /** column 6 holds CkptUmount, which only vxfs file systems have */
    public static final String VXFS = "vxfs";

    protected JPanel m_mountPanel;
    protected JTable m_mountTable;
    protected DefaultTableModel m_model;
    protected JLabel m_discoverLabel;
    protected boolean m_discovered;

    public ApplicationMountPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
        addListeners();
    }

    static Wizard wizard(ApplicationMountPage p) {
        return p.m_parentHandle;
    }

    static JTable mountTable(ApplicationMountPage p) {
        return p.m_mountTable;
    }

    /** the button Enter in the table presses: Next, which takes the rows selected */
    static AbstractButton newMountButton(ApplicationMountPage p) {
        return p.m_parentHandle.getControlBar().getNextButton();
    }

    static JPanel mountPanel(ApplicationMountPage p) {
        return p.m_mountPanel;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    protected void layoutComponents() {
        setInfoText("application.mount.info");
        Vector cols = new Vector();
        // The column order is fixed: 0 select (Boolean), 1 mount point, 2 block device, 3 fstype,
        // 4 options, 5 fsck, 6 CkptUmount; cells are read by these indices.
        String[] keys = { "select", "mountpoint", "blockdevice", "fstype", "mountopt", "fsckopt", "ckptumount" };
        for (int i = 0; i < keys.length; i++) {
            cols.addElement(GuiUtil.getLocalString("application.mount." + keys[i]));
        }
        m_model = createTableModel(cols);
        m_mountTable = new JTable(m_model);
        m_mountTable.getTableHeader().setReorderingAllowed(false);
        m_mountTable.getColumnModel().getColumn(0).setMaxWidth(40);
        m_mountTable.getColumnModel().getColumn(0).setCellRenderer(new CheckCellRenderer());
        m_mountTable.getColumnModel().getColumn(0).setCellEditor(new CheckCellEditor(m_mountTable));
        Utils.setTableCustomTextEditor(m_mountTable, 4);
        Utils.setTableComboBoxRenderer(m_mountTable, 5);

        m_discoverLabel = new JLabel(GuiUtil.getLocalString("application.mount.discover"), WizImages.DIS_MNT,
                JLabel.LEFT);
        // Focusable so that its key listener can start discovery from the keyboard.
        m_discoverLabel.setFocusable(true);
        m_mountPanel = new InsetPanel(Wizard.RIGHTPADDING, 10, 5, Wizard.RIGHTPADDING);
        m_mountPanel.setLayout(new BorderLayout(0, 5));
        m_mountPanel.add(new JScrollPane(m_mountTable), BorderLayout.CENTER);
        m_mountPanel.add(m_discoverLabel, BorderLayout.SOUTH);
        add(m_mountPanel, BorderLayout.CENTER);
    }

    protected DefaultTableModel createTableModel(Vector cols) {
        return new MountTableModel(this, cols, 0);
    }

    protected void addListeners() {
        // The fixed choices for the fsck column (5) and the CkptUmount column (6).
        Vector fsck = new Vector();
        fsck.addElement("-y");
        fsck.addElement("-n");
        Vector ckpt = new Vector();
        ckpt.addElement("1");
        ckpt.addElement("0");
        m_mountTable.getColumnModel().getColumn(5).setCellEditor(new MountComboBoxEditor(fsck));
        m_mountTable.getColumnModel().getColumn(6).setCellEditor(new MountComboBoxEditor(ckpt));
        m_mountTable.addMouseMotionListener(new MountToolTipListener(this));
        m_mountTable.addKeyListener(new MountKeyListener(this));
        m_discoverLabel.addMouseListener(new MountClickListener(this));
        m_discoverLabel.addKeyListener(new MountKeyDiscoverListener(this));
        m_mountPanel.addMouseListener(new MountFocusClickListener(this));
    }

    /** discovers the mounts again and rebuilds the rows */
    public void newMountDiscovery() {
        ((ApplicationContext) m_wizContext).discoverMounts(m_parentHandle);
        // Set so that later showings rebuild the rows without discovering again.
        m_discovered = true;
        fillTable();
    }

    public boolean showing() {
        super.setHelpText("application.mount.moreinfo.hdr", "application.mount.moreinfo.msg");
        // The first showing always discovers, whatever way the page was reached, and clears the
        // forward flag too.
        if (!m_discovered) {
            setFromPrevPage(false);
            newMountDiscovery();
        } else if (fromPrevPage()) {
            setFromPrevPage(false);
            fillTable();
        }
        setButtons();
        return true;
    }

    /** the group's Mount resources (selected), then the other file systems discovered */
    protected void fillTable() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        // Commits an open edit before every row is dropped.
        stopEditing();
        m_model.setRowCount(0);
        Vector mounts = ctx.getResourcesOfType(ApplicationUtils.MOUNT);
        // Mount points that the group's resources already use; a discovered file system with the
        // same point is not listed twice.
        Vector points = new Vector();
        for (int i = 0; i < mounts.size(); i++) {
            ResourceLite res = (ResourceLite) mounts.elementAt(i);
            String fstype = ApplicationUtils.getValue(res, AttributeLite.FSTYPE);
            String ckpt = "";
            if (VXFS.equals(fstype)) {
                // not in Mount's ArgList, so not read with the others
                ckpt = ApplicationUtils.getValue(res, ApplicationUtils.CKPTUMOUNT);
                // A resource not yet in the cluster has no cluster copy, so null is handled.
                Resource clusRes = ctx.getRepository().getCluster().getResource(res.getName());
                Attribute attr = (null == clusRes) ? null : clusRes.getAttr(ApplicationUtils.CKPTUMOUNT);
                // The resource's own value wins; the cluster's current value is used only when
                // that is empty.
                if (0 == ckpt.length() && null != attr) {
                    ckpt = String.valueOf(attr.getValueOfAttribute());
                }
            }
            points.addElement(ApplicationUtils.getValue(res, AttributeLite.MOUNTPOINT));
            addRow(Boolean.TRUE, (String) points.lastElement(), ApplicationUtils.getValue(res, AttributeLite.BLOCKDEVICE),
                    fstype, ApplicationUtils.getValue(res, AttributeLite.MOUNTOPT),
                    ApplicationUtils.getValue(res, AttributeLite.FSCKOPT), ckpt);
        }
        Vector disc = ctx.getDiscoveredMounts();
        for (int i = 0; i < disc.size(); i++) {
            DiscoveredObject mnt = (DiscoveredObject) disc.elementAt(i);
            String point = (String) mnt.getAttrValue(AttributeLite.MOUNTPOINT);
            if (!points.contains(point)) {
                addRow(Boolean.FALSE, point, (String) mnt.getAttrValue(AttributeLite.BLOCKDEVICE),
                        (String) mnt.getAttrValue(AttributeLite.FSTYPE), (String) mnt.getAttrValue(AttributeLite.MOUNTOPT),
                        "", "");
            }
        }
    }

    private void addRow(Boolean sel, String point, String device, String fstype, String opts, String fsck, String ckpt) {
        Vector row = new Vector();
        row.addElement(sel);
        row.addElement(point);
        row.addElement(device);
        row.addElement(fstype);
        row.addElement(opts);
        // An empty fsck option becomes "-y"; fsck must not be null.
        row.addElement(fsck.length() > 0 ? fsck : "-y");
        // A vxfs row with no value gets "1"; other types keep ckpt as given, "" for discovered
        // rows.
        row.addElement(VXFS.equals(fstype) && 0 == ckpt.length() ? "1" : ckpt);
        m_model.addRow(row);
    }

    protected void stopEditing() {
        if (m_mountTable.isEditing()) {
            m_mountTable.getCellEditor().stopCellEditing();
        }
    }

    public String actOnPrevious() {
        stopEditing();
        return super.actOnPrevious();
    }

    /**
     * A selected row becomes (or updates) a Mount resource every application requires; an
     * unselected row's resource is dropped.
     */
    public String actOnNext() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        stopEditing();
        // Rows are matched only against the resources that existed before this Next.
        Vector mounts = ctx.getResourcesOfType(ApplicationUtils.MOUNT);
        for (int row = 0; row < m_model.getRowCount(); row++) {
            String point = (String) m_model.getValueAt(row, 1);
            ResourceLite res = null;
            for (int i = 0; i < mounts.size(); i++) {
                ResourceLite m = (ResourceLite) mounts.elementAt(i);
                // If several resources share the mount point, the last one matched is used.
                if (point.equals(ApplicationUtils.getValue(m, AttributeLite.MOUNTPOINT))) {
                    res = m;
                }
            }
            // Column 0 must hold a Boolean; an unselected row deletes its matching resource, if
            // there is one.
            if (!((Boolean) m_model.getValueAt(row, 0)).booleanValue()) {
                if (null != res) {
                    ctx.deleteResource(res.getName());
                }
                continue;
            }
            if (null == res) {
                // The name is built from the group name and MOUNT, made unique by the context.
                res = new ResourceLite(ctx.getValidResourceName(ctx.getGroupName() + "_" + ApplicationUtils.MOUNT),
                        ApplicationUtils.MOUNT);
                res.setResourceNew(true);
                ctx.addResource(res);
            }
            String fstype = (String) m_model.getValueAt(row, 3);
            ApplicationUtils.setValue(res, AttributeLite.MOUNTPOINT, point);
            ApplicationUtils.setValue(res, AttributeLite.BLOCKDEVICE, (String) m_model.getValueAt(row, 2));
            ApplicationUtils.setValue(res, AttributeLite.FSTYPE, fstype);
            ApplicationUtils.setValue(res, AttributeLite.MOUNTOPT, (String) m_model.getValueAt(row, 4));
            ApplicationUtils.setValue(res, AttributeLite.FSCKOPT, (String) m_model.getValueAt(row, 5));
            // CkptUmount is written only for vxfs, in keeping with column 6.
            if (VXFS.equals(fstype)) {
                ApplicationUtils.setValue(res, ApplicationUtils.CKPTUMOUNT, (String) m_model.getValueAt(row, 6));
            }
            // Every application so far, including the ones configured on earlier loops, is made to
            // require the mount.
            for (int i = 0; i < ctx.numApplications(); i++) {
                ctx.addLink(ctx.applicationAt(i).appName(), res.getName());
            }
        }
        // Makes the next page reload from the context.
        m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
        return getNextPage();
    }
}
