package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * An optional virtual IP address for the applications, as on Linux.
 */
public class ApplicationIPPage extends vrts.vxcs.wizards.linux.application.pages.ApplicationIPPage {

    public ApplicationIPPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    /**
     * These static accessors let this package's listener classes reach protected fields of the
     * Linux page, which code in another package cannot read through a reference. Several return
     * the same field.
     */
    static JCheckBox _access$000(ApplicationIPPage p) {
        return p.m_ipCheck;
    }

    static JComboBox _access$100(ApplicationIPPage p) {
        return p.m_ipCombo;
    }

    static JTextField _access$200(ApplicationIPPage p) {
        return p.m_netMask;
    }

    /** enabled with the IP controls: the button discovering the addresses again */
    static Component _access$300(ApplicationIPPage p) {
        return p.m_discoverIPButton;
    }

    /** enabled with the IP controls: the button discovering the network devices again */
    static Component _access$400(ApplicationIPPage p) {
        return p.m_discoverNICButton;
    }

    static JTable _access$500(ApplicationIPPage p) {
        return p.m_ipTable;
    }

    static Wizard _access$600(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Context _access$700(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Context _access$800(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Repository _access$900(ApplicationIPPage p) {
        return p.m_repository;
    }

    static Wizard _access$1000(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$1100(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Context _access$1200(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Context _access$1300(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Context _access$1400(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Wizard _access$1500(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$1600(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$1700(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Context _access$1800(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Context _access$1900(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Wizard _access$2000(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$2100(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    /** what address discovery is given: the wizard, for its cursor and messages */
    static Wizard _access$2200(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Context _access$2300(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Context _access$2400(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Context _access$2500(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Wizard _access$2600(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    /** what device discovery is given: the wizard, for its cursor and messages */
    static Wizard _access$2700(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    static Context _access$2800(ApplicationIPPage p) {
        return p.m_wizContext;
    }

    static Wizard _access$2900(ApplicationIPPage p) {
        return p.m_parentHandle;
    }

    /**
     * Rows use this package's table model, which is given this page.
     */
    protected DefaultTableModel createTableModel(Vector cols) {
        return new ApplicationIPPage$IPTableModel(this, cols, 0);
    }

    /** a system's device is, at first, that of the group's NIC there, which the zone may use */
    protected void loadValues() {
        super.loadValues();
        ApplicationContext ctx = (ApplicationContext) m_wizContext;
        // Column 0 holds the system and column 1 its device. A system whose NIC has no device
        // keeps the value the Linux load gave it.
        for (int row = 0; row < m_model.getRowCount(); row++) {
            String dev = ctx.getNICDevice((String) m_model.getValueAt(row, 0));
            if (null != dev) {
                m_model.setValueAt(dev, row, 1);
            }
        }
    }

    /**
     * Each control gets this package's listener, each given this page.
     */
    protected void addListeners() {
        m_ipCheck.addActionListener(new ApplicationIPPage$EnableFieldsListener(this));
        m_ipCombo.addActionListener(new ApplicationIPPage$IPChangeListener(this));
        m_discoverIPButton.addActionListener(new ApplicationIPPage$RefreshIPsListener(this));
        m_discoverNICButton.addActionListener(new ApplicationIPPage$DiscoverNICListener(this));
    }
}
