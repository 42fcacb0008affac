package vrts.vxcs.wizards.solaris.nfs.pages;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.solaris.nfs.NFSWizard;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSContext;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * The virtual IP and its NIC on each system, as on Linux.
 */
public class NFSIPPage extends vrts.vxcs.wizards.linux.nfs.pages.NFSIPPage {

    public NFSIPPage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    /**
     * The model, listeners and threads are page classes of this package that are each handed the
     * page.
     */
    protected DefaultTableModel createTableModel(Vector cols) {
        return new NFSIPPage$2(this, cols, 0);
    }

    protected void addListeners() {
        m_nicListCombo.addActionListener(new NFSIPPage$1(this));
        m_ipDiscovery.addActionListener(new NFSIPPage$3(this));
        m_nicDiscovery.addActionListener(new NFSIPPage$4(this));
    }

    /**
     * Returns a new thread on each call, as a Thread cannot be started twice.
     */
    protected Thread createIPDiscoveryThread() {
        return new NFSIPPage$5(this, this);
    }

    protected Thread createNICDiscoveryThread() {
        return new NFSIPPage$6(this, this);
    }

    /**
     * These static accessors let this package's listener and thread classes, which are not
     * subclasses, reach members inherited from the Linux page. Several of the names return the
     * same member.
     */
    static JComboBox getIpCombo(NFSIPPage page) {
        return page.m_nicListCombo;
    }

    static Context getContext(NFSIPPage page) {
        return page.m_ctx;
    }

    static JTextField getMaskField(NFSIPPage page) {
        return page.m_maskTextLabel;
    }

    static Repository getClusterHolder(NFSIPPage page) {
        return page.m_ctx.getRepository();
    }

    static JTable getIpTable(NFSIPPage page) {
        return page.m_nicTable;
    }

    static Wizard getSetupPanel(NFSIPPage page) {
        return page.m_nicWiz;
    }

    static Wizard getDetailPanel(NFSIPPage page) {
        return page.m_nicWiz;
    }

    static Wizard getIpPanel(NFSIPPage page) {
        return page.m_nicWiz;
    }

    static Wizard getEditorPanel(NFSIPPage page) {
        return page.m_nicWiz;
    }

    static Context getRepairState(NFSIPPage page) {
        return page.m_ctx;
    }

    static Wizard getSysNameSource(NFSIPPage page) {
        return page.m_nicWiz;
    }

    static Context getSystemSource(NFSIPPage page) {
        return page.m_tableSysList;
    }

    static Wizard getNicPanel(NFSIPPage page) {
        return page.m_nicWiz;
    }

    static Context getIpContext(NFSIPPage page) {
        return page.m_ctx;
    }

    static Wizard getDiscoveryWizard(NFSIPPage page) {
        return page.m_wiz;
    }

    static Context getGroupSource(NFSIPPage page) {
        return page.m_tableSysList;
    }

    /**
     * Loads the discovered addresses into the page.
     */
    static void notifyIpDiscovered(NFSIPPage page) {
        page.loadDiscoveredIPs();
    }

    static void notifyDiscoveryDone(NFSIPPage page) {
        // Picks the default address once discovery is done.
        page.selectDefaultIP();
    }

    static void setDiscoveryBusy(NFSIPPage page, boolean busy) {
        page.m_IPDiscoveryThreadProgress = busy;
    }

    static Wizard getWaitWizard(NFSIPPage page) {
        return page.m_wiz;
    }

    static Context getNicContext(NFSIPPage page) {
        return page.m_ctx;
    }

    static Wizard getNicWizard(NFSIPPage page) {
        return page.m_nicWiz;
    }

    static Wizard getNicWaitWizard(NFSIPPage page) {
        return page.m_nicWiz;
    }
}
