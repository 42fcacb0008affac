package vrts.vxcs.wizards.solaris.nfs.pages;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.solaris.nfs.NFSWizard;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSContext;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * The directories to share, as the Linux page shows them, without the client column: the
 * options of a Solaris share name its clients. Being the first NFS page, it reads the group
 * being modified back.
 */
public class NFSSharePage extends vrts.vxcs.wizards.linux.nfs.pages.NFSSharePage {

    public NFSSharePage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    protected void layoutComponents() {
        super.layoutComponents();
        // JTable.removeColumn removes the column from the view only. The model keeps it, so model
        // indexes, including COL_CLIENT, stay the same.
        m_clientsTable.removeColumn(m_clientsTable.getColumnModel().getColumn(COL_CLIENT));
    }

    protected DefaultTableModel createTableModel(Vector cols) {
        return new NFSSharePage$1(this, cols, 0);
    }

    protected void addListeners() {
        // The page itself listens to the model's changes.
        m_tableModel.addTableModelListener(this);
        m_clientsTable.addMouseMotionListener(new NFSSharePage$2(this));
        m_clientsTable.addMouseListener(new NFSSharePage$3(this));
        m_clientsTable.addKeyListener(new NFSSharePage$4(this));
        m_shareDiscovery.addMouseListener(new NFSSharePage$5(this));
        m_shareDiscovery.addKeyListener(new NFSSharePage$6(this));
    }

    public boolean showing() {
        // The group is read only when the page is entered from the previous page and the context
        // asks for it. This happens before super.showing(), which then works on what was read.
        if (fromPrevPage() && m_ctx.needsGroupRead()) {
            m_ctx.readGroup();
        }
        super.showing();
        setHelpText("nfsshare.moreinfo.hdr", "nfsshare.moreinfo.msg.solaris");
        return true;
    }

    /**
     * Static accessors for this package's listener classes.
     */
    static JTable getShareTable(NFSSharePage page) {
        return page.m_clientsTable;
    }

    static Wizard getShareCancelPage(NFSSharePage page) {
        return page.m_wiz;
    }

    static AbstractButton getShareDefaultButton(NFSSharePage page) {
        return page.m_shareDiscovery;
    }

    static void refreshShareState(NFSSharePage page) {
        page.enableDisableNextButton();
    }
}
