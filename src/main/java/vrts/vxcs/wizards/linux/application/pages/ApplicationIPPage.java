package vrts.vxcs.wizards.linux.application.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.application.lib.AppIP;
import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.linux.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * An optional virtual IP address for the applications: the address, its netmask and, for each
 * system of the group, the network device it is brought up on.
 */
public class ApplicationIPPage extends WizardPage {

    public static final String PAGE_ID = "APPIPPAGE";

    protected JCheckBox m_ipCheck;
    protected JComboBox m_ipCombo;
    protected JTextField m_netMask;
    protected JButton m_discoverIPButton;
    protected JButton m_discoverNICButton;
    protected JTable m_ipTable;
    protected DefaultTableModel m_model;
    protected Repository m_repository;

    public ApplicationIPPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        // Kept for the package accessor below.
        m_repository = ctx.getRepository();
        layoutComponents();
        addListeners();
    }

    static JCheckBox ipCheckBox(ApplicationIPPage p) {
        return p.m_ipCheck;
    }

    static JComboBox ipComboBox(ApplicationIPPage p) {
        return p.m_ipCombo;
    }

    static JTextField netMaskField(ApplicationIPPage p) {
        return p.m_netMask;
    }

    /** enabled with the IP controls: the button discovering the addresses again */
    static Component broadcastField(ApplicationIPPage p) {
        return p.m_discoverIPButton;
    }

    /** enabled with the IP controls: the button discovering the network devices again */
    static Component interfaceField(ApplicationIPPage p) {
        return p.m_discoverNICButton;
    }

    static JTable ipTable(ApplicationIPPage p) {
        return p.m_ipTable;
    }

    static Wizard wizard(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Context context(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Repository repository(ApplicationIPPage p) {
        return p.m_repository;
    }

    /** what address discovery is given: the wizard, for its cursor and messages */
    static Wizard selectedInterface(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    /** what device discovery is given: the wizard, for its cursor and messages */
    static Wizard selectedNic(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    protected void layoutComponents() {
        setInfoText("application.ip.info");
        m_ipCheck = new JCheckBox(GuiUtil.getLocalString("application.ip.configure"));
        m_ipCombo = new JComboBox();
        // Editable so that an address that was not discovered can be typed; actOnNext reads the
        // editor's text.
        m_ipCombo.setEditable(true);
        m_netMask = new JTextField(15);
        m_discoverIPButton = new JButton(GuiUtil.getLocalString("application.ip.discoverip"), WizImages.DIS_IP);
        m_discoverNICButton = new JButton(GuiUtil.getLocalString("application.ip.discovernic"), WizImages.DIS_NIC);

        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        JLabel lab = new JLabel(GuiUtil.getLocalString("application.ip.address"));
        lab.setLabelFor(m_ipCombo);
        fields.add(lab);
        fields.add(m_ipCombo);
        lab = new JLabel(GuiUtil.getLocalString("application.ip.netmask"));
        lab.setLabelFor(m_netMask);
        fields.add(lab);
        fields.add(m_netMask);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        buttons.add(m_discoverIPButton);
        buttons.add(m_discoverNICButton);
        JPanel top = new JPanel(new BorderLayout(0, 5));
        top.add(m_ipCheck, BorderLayout.NORTH);
        top.add(fields, BorderLayout.CENTER);
        top.add(buttons, BorderLayout.SOUTH);

        Vector cols = new Vector();
        cols.addElement(GuiUtil.getLocalString("application.ip.system"));
        cols.addElement(GuiUtil.getLocalString("application.ip.device"));
        m_model = createTableModel(cols);
        m_ipTable = new JTable(m_model);
        m_ipTable.getTableHeader().setReorderingAllowed(false);
        // Column 1 (device) shows a combo box; column 0 holds the system name, which setTableVals
        // looks up.
        Utils.setTableComboBoxRenderer(m_ipTable, 1);

        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout(0, 5));
        contents.add(top, BorderLayout.NORTH);
        contents.add(new JScrollPane(m_ipTable), BorderLayout.CENTER);
        add(contents, BorderLayout.CENTER);
    }

    protected DefaultTableModel createTableModel(Vector cols) {
        return new IPTableModel(this, cols, 0);
    }

    protected void addListeners() {
        m_ipCheck.addActionListener(new IPCheckListener(this));
        m_ipCombo.addActionListener(new IPSelectionListener(this));
        m_discoverIPButton.addActionListener(new IPDiscoverListener(this));
        m_discoverNICButton.addActionListener(new NICDiscoverListener(this));
    }

    /**
     * Coming from the mount page the devices and addresses are discovered again (the systems
     * may have changed), and the group's IP resource, if any, is shown.
     */
    public boolean showing() {
        super.setHelpText("application.ip.moreinfo.hdr", "application.ip.moreinfo.msg");
        if (fromPrevPage()) {
            setFromPrevPage(false);
            // Discovery runs again only on a forward arrival; coming back from a later page keeps
            // the edits.
            loadValues();
        }
        setButtons();
        // the check box's listener enables the controls, and decides whether Next may be used
        fireCheckBox();
        return true;
    }

    protected void loadValues() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        // Any open cell edit is committed before the rows are replaced, so it does not land in a
        // rebuilt or missing row.
        stopEditing();
        ctx.discoverNIC(m_parentHandle);
        ctx.discoverIP(m_parentHandle);
        // The rows are set before the combo is filled, because adding the first item selects it
        // and fires the combo's action listener.
        ApplicationUtils.setDeviceRows(m_model, ctx.getSystemList());
        m_ipCombo.removeAllItems();
        Vector ips = ctx.getDiscoveredIPs();
        for (int i = 0; i < ips.size(); i++) {
            m_ipCombo.addItem(((AppIP) ips.elementAt(i)).address());
        }
        Vector res = ctx.getResourcesOfType(ApplicationUtils.IP);
        // The box is checked only when the group already has an IP resource, and only the first
        // such resource is shown.
        m_ipCheck.setSelected(!res.isEmpty());
        if (!res.isEmpty()) {
            ResourceLite ip = (ResourceLite) res.firstElement();
            m_ipCombo.setSelectedItem(ApplicationUtils.getValue(ip, AttributeLite.ADDRESS));
            m_netMask.setText(ApplicationUtils.getValue(ip, AttributeLite.NETMASK));
        }
    }

    /** enables the controls as the check box says, through its listeners */
    protected void fireCheckBox() {
        ActionListener[] l = m_ipCheck.getActionListeners();
        for (int i = 0; i < l.length; i++) {
            // The listeners receive a null event, so each of them must work without one.
            l[i].actionPerformed(null);
        }
    }

    /** the device of each system's row: the address's device there, else the row's own */
    public void setTableVals(AppIP ip) {
        // Commits an open edit first, so it cannot overwrite the device set below.
        stopEditing();
        for (int row = 0; row < m_model.getRowCount(); row++) {
            String dev = ip.deviceOf((String) m_model.getValueAt(row, 0));
            // A system the address has no device for keeps the device already in its row.
            if (null != dev) {
                m_model.setValueAt(dev, row, 1);
            }
        }
    }

    protected void stopEditing() {
        if (m_ipTable.isEditing()) {
            m_ipTable.getCellEditor().stopCellEditing();
        }
    }

    public String actOnPrevious() {
        // Commits a pending cell edit before leaving, so the value is not lost.
        stopEditing();
        return super.actOnPrevious();
    }

    /**
     * The address and netmask must be IPv4 addresses and every system needs a device; the
     * dependency page follows only when there are applications to link.
     */
    public String actOnNext() {
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        stopEditing();
        if (!m_ipCheck.isSelected()) {
            // Unchecking drops the IP from the context; nothing else on the page is checked.
            ctx.removeIP();
        } else {
            String address = String.valueOf(m_ipCombo.getEditor().getItem()).trim();
            String mask = m_netMask.getText().trim();
            if (!Utils.isIPAddress(address)) {
                return error("application.ip.invalip", address);
            }
            // The netmask goes through the same IPv4 address test as the address.
            if (!Utils.isIPAddress(mask)) {
                return error("application.ip.invalmask", mask);
            }
            Hashtable devices = new Hashtable();
            // Fills devices from the table; a non-null result names a system that has no device.
            String sys = ApplicationUtils.getDevices(m_model, devices);
            if (null != sys) {
                return error("application.ip.nodevice", sys);
            }
            ctx.configureIP(address, mask, devices);
        }
        // With a single application there is nothing to link, so the dependency page is skipped.
        String next = (ctx.numApplications() > 1) ? getNextPage() : SummaryPage.PAGE_ID;
        // Back from the summary returns here when the dependency page is skipped, and to the
        // dependency page otherwise.
        m_wizContext.getPage(SummaryPage.PAGE_ID).setPrevPage(next.equals(SummaryPage.PAGE_ID) ? PAGE_ID : next);
        // Makes the chosen page reload from the context.
        m_wizContext.getPage(next).setFromPrevPage(true);
        return next;
    }

    private String error(String key, String arg) {
        DialogBox.showError(m_parentHandle, GuiUtil.getLocalString(key, new String[] { arg }),
                GuiUtil.getLocalString("common.error"));
        return PAGE_ID;
    }
}
