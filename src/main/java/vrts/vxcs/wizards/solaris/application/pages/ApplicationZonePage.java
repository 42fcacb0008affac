package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.solaris.application.lib.AppIP;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.solaris.util.ZoneInfo;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The zone the applications run in: the global zone, or a non-global zone of this system; for the
 * latter, optionally a Zone resource that boots the zone before the applications start, on the
 * network device the zone uses on each system. A group's zone is kept when it is modified; only
 * the devices may change.
 */
public class ApplicationZonePage extends WizardPage implements PopupMenuListener {

    /**
     * The id the System and Option pages use to name this page as their neighbour.
     */
    public static final String PAGE_ID = "APPZONEPAGE";

    protected JComboBox m_zoneCombo;
    protected JButton m_discoverZoneButton;
    protected JCheckBox m_zoneCheck;
    protected JButton m_discoverNICButton;
    protected JTable m_zoneTable;
    protected DefaultTableModel m_model;
    /** the editor of the device column, which offers the devices discovered on the row's system */
    protected JComboBox m_deviceCombo;
    /**
     * Kept so the listeners can reach the cluster through the accessor.
     */
    protected Repository m_repository;
    /** the check box's listener, which enables the controls */
    protected ActionListener m_checkListener;

    /**
     * Layout comes first, because addListeners attaches to the controls it creates.
     */
    public ApplicationZonePage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        m_repository = ctx.getRepository();
        layoutComponents();
        addListeners();
    }

    /**
     * Accessors for this package's listener classes. Several return the same field.
     */
    static Context _access$000(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static JCheckBox _access$100(ApplicationZonePage p) {
        return p.m_zoneCheck;
    }

    /** enabled with the Zone resource: the button discovering the network devices again */
    static Component _access$200(ApplicationZonePage p) {
        return p.m_discoverNICButton;
    }

    static JTable _access$300(ApplicationZonePage p) {
        return p.m_zoneTable;
    }

    static JComboBox _access$400(ApplicationZonePage p) {
        return p.m_zoneCombo;
    }

    static Context _access$500(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Context _access$600(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Repository _access$700(ApplicationZonePage p) {
        return p.m_repository;
    }

    static Wizard _access$800(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$900(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    static Context _access$1000(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Context _access$1100(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Context _access$1200(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Wizard _access$1300(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$1400(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$1500(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    static Context _access$1600(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Context _access$1700(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Wizard _access$1800(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$1900(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    /** what zone discovery is given: the wizard, for its cursor and messages */
    static Wizard _access$2000(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    static Context _access$2100(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Context _access$2200(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Wizard _access$2300(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    /** what device discovery is given: the wizard, for its cursor and messages */
    static Wizard _access$2400(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    static Context _access$2500(ApplicationZonePage p) {
        return p.m_wizContext;
    }

    static Wizard _access$2600(ApplicationZonePage p) {
        return p.m_parentHandle;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    protected void layoutComponents() {
        setInfoText("application.zone.info");
        m_zoneCombo = new JComboBox();
        m_discoverZoneButton = new JButton(GuiUtil.getLocalString("application.zone.discoverzone"));
        m_zoneCheck = new JCheckBox(GuiUtil.getLocalString("application.zone.resource"));
        // Reuses the IP page's label for discovering network devices.
        m_discoverNICButton = new JButton(GuiUtil.getLocalString("application.ip.discovernic"), WizImages.DIS_NIC);

        JLabel lab = new JLabel(GuiUtil.getLocalString("application.zone.zone"));
        lab.setLabelFor(m_zoneCombo);
        JPanel zone = new JPanel(new BorderLayout(5, 0));
        zone.add(lab, BorderLayout.WEST);
        zone.add(m_zoneCombo, BorderLayout.CENTER);
        zone.add(m_discoverZoneButton, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        buttons.add(m_discoverNICButton);
        JPanel top = new JPanel(new BorderLayout(0, 5));
        top.add(zone, BorderLayout.NORTH);
        top.add(m_zoneCheck, BorderLayout.CENTER);
        top.add(buttons, BorderLayout.SOUTH);

        Vector cols = new Vector();
        // The system column reuses the IP page's label.
        cols.addElement(GuiUtil.getLocalString("application.ip.system"));
        cols.addElement(GuiUtil.getLocalString("application.zone.device"));
        // Column 0 holds the system and column 1 its device; the rest of the page reads them by
        // these indices.
        m_model = new ApplicationZonePage$3(this, cols, 0);
        m_zoneTable = new JTable(m_model);
        m_zoneTable.getTableHeader().setReorderingAllowed(false);
        m_deviceCombo = new JComboBox();
        // Editable, so a device that was not discovered can be typed in.
        m_deviceCombo.setEditable(true);
        m_zoneTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(m_deviceCombo));

        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout(0, 5));
        contents.add(top, BorderLayout.NORTH);
        contents.add(new JScrollPane(m_zoneTable), BorderLayout.CENTER);
        add(contents, BorderLayout.CENTER);
    }

    protected void addListeners() {
        m_checkListener = new ApplicationZonePage$1(this);
        m_zoneCheck.addActionListener(m_checkListener);
        m_zoneCombo.addActionListener(new ApplicationZonePage$2(this));
        m_discoverZoneButton.addActionListener(new ApplicationZonePage$4(this));
        m_discoverNICButton.addActionListener(new ApplicationZonePage$5(this));
        // The page refills the device list each time it opens.
        m_deviceCombo.addPopupMenuListener(this);
    }

    /**
     * Coming from the system page, the zones and devices are discovered and the group's zone (the
     * global zone for a new group) is chosen; its controls are set by their listeners, or here in
     * modify mode, where the zone and its resource stay as they are.
     */
    public boolean showing() {
        super.setHelpText("application.zone.moreinfo.hdr", "application.zone.moreinfo.msg");
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        // Done only when arriving from the System page; coming back from later pages keeps what
        // the user set.
        if (fromPrevPage()) {
            setFromPrevPage(false);
            // In repair mode the group is loaded first, so its zone and Zone resource are known
            // below.
            if (ctx.isRepairMode()) {
                ctx.loadGroup();
            }
            // Editing stops before the rows are replaced, so an open editor cannot write into a
            // new row.
            stopEditing();
            ctx.discoverNIC(m_parentHandle);
            ApplicationUtils.setDeviceRows(m_model, ctx.getSystemList());
            // The check box starts from whether the group has a Zone resource.
            m_zoneCheck.setSelected(!ctx.getResourcesOfType(ApplicationUtils.ZONE).isEmpty());
            m_zoneCombo.setSelectedItem(null);
            // doClick runs the discover listener at once, so the zones are listed before the
            // group's zone is selected.
            m_discoverZoneButton.doClick();
            // A non-editable combo ignores an item not in its list. A zone discovery did not find
            // leaves the combo empty, and Next then reports no zone.
            m_zoneCombo.setSelectedItem(ctx.getZone());
            boolean repair = ctx.isRepairMode();
            // In repair mode the zone cannot change.
            m_zoneCombo.setEnabled(!repair);
            m_discoverZoneButton.setEnabled(!repair);
            if (repair) {
                setTableVals();
                ZoneInfo zone = ctx.getDiscoveredZone(ctx.getKeyOfZone(ctx.getZone()));
                Resource res = (null == zone || !zone.isResource()) ? null
                        : m_repository.getCluster().getResource(zone.zoneName());
                // The devices stay editable only with a Zone resource whose resourceState is not
                // 2. When the zone has no resource in the cluster, null is passed.
                boolean editable = m_zoneCheck.isSelected() && 2 != ApplicationUtils.resourceState(res);
                // The check box stays disabled in repair mode, so the resource is neither added
                // nor removed.
                m_zoneCheck.setEnabled(false);
                m_discoverNICButton.setEnabled(editable);
                m_zoneTable.setEnabled(editable);
            }
        }
        // Runs on every showing. The listener gets a null event, so it must not read it.
        setButtons();
        m_checkListener.actionPerformed(null);
        return true;
    }

    /** the device of each system's row: the zone's device there, where it is known */
    void setTableVals() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        // A zone that was not discovered gives a null key and a null ZoneInfo; the loop then
        // changes nothing.
        ZoneInfo zone = ctx.getDiscoveredZone(ctx.getKeyOfZone((String) m_zoneCombo.getSelectedItem()));
        stopEditing();
        for (int row = 0; null != zone && row < m_model.getRowCount(); row++) {
            String dev = zone.deviceOf((String) m_model.getValueAt(row, 0));
            // Rows with no known device keep their value.
            if (null != dev) {
                m_model.setValueAt(dev, row, 1);
            }
        }
    }

    /** the device list opened offers the devices of the system being edited, and the row's own */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        int row = m_zoneTable.getEditingRow();
        // No row is being edited, so the list is left as it is.
        if (row < 0) {
            return;
        }
        // A new model on each opening, so every row shows its own system's devices.
        DefaultComboBoxModel devices = new DefaultComboBoxModel(
                AppIP.getDiscoveredDevicesOf((String) m_model.getValueAt(row, 0)));
        // The current text stays selected even when it is not one of the devices.
        devices.setSelectedItem(m_deviceCombo.getEditor().getItem());
        m_deviceCombo.setModel(devices);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    /**
     * Commits the open cell, so a typed device is in the model before it is read.
     */
    protected void stopEditing() {
        if (m_zoneTable.isEditing()) {
            m_zoneTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * An open edit is committed before leaving the page.
     */
    public String actOnPrevious() {
        stopEditing();
        return super.actOnPrevious();
    }

    /**
     * A zone must be chosen, and with a Zone resource every system needs a device.
     */
    public String actOnNext() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        stopEditing();
        String zone = (String) m_zoneCombo.getSelectedItem();
        // Null when nothing was chosen or when the group's zone was not discovered.
        if (null == zone) {
            return error("application.zone.nozone", null);
        }
        Hashtable devices = new Hashtable();
        // Only with the resource are devices needed. getDevices fills the table from system to
        // device and returns a system that lacks one; without the resource the table stays empty.
        String sys = m_zoneCheck.isSelected() ? ApplicationUtils.getDevices(m_model, devices) : null;
        if (null != sys) {
            return error("application.zone.nodevice", sys);
        }
        // The context changes only after both checks pass; a failed check stays on this page.
        ctx.configureZone(zone, m_zoneCheck.isSelected(), devices);
        // Marks the next page so that its showing loads from the context again.
        m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
        return getNextPage();
    }

    /**
     * Shows the message with its one argument (null for none) and returns this page's id, so the
     * wizard stays here.
     */
    private String error(String key, String arg) {
        DialogBox.showError(m_parentHandle, GuiUtil.getLocalString(key, new String[] { arg }),
                GuiUtil.getLocalString("common.error"));
        return PAGE_ID;
    }
}
