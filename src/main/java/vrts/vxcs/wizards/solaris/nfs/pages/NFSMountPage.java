package vrts.vxcs.wizards.solaris.nfs.pages;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import vrts.vxcs.wizards.solaris.nfs.NFSWizard;
import vrts.vxcs.wizards.solaris.nfs.lib.NFSContext;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * The mounts under the chosen shares, as on Linux.
 */
public class NFSMountPage extends vrts.vxcs.wizards.linux.nfs.pages.NFSMountPage {

    public NFSMountPage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    protected DefaultTableModel createTableModel(Vector cols) {
        return new NFSMountPage$1(this, cols, 0);
    }

    /**
     * The fsck option cells are edited through a combo box of the given options.
     */
    protected TableCellEditor createFsckOptEditor(Vector fsckOpts) {
        return new NFSMountPage$NFSComboBoxEditor(fsckOpts);
    }

    /**
     * The motion and key listeners go on the table, and the mouse listener goes on the contents
     * panel.
     */
    protected void addListeners(InsetPanel contents) {
        m_nfsTable.addMouseMotionListener(new NFSMountPage$2(this));
        m_nfsTable.addKeyListener(new NFSMountPage$3(this));
        contents.addMouseListener(new NFSMountPage$4(this));
        // Enter in the table clicks this button, so discovery hangs on its action.
        m_mountDiscovery.addActionListener(this);
    }

    /**
     * Static accessors for this package's listener classes. getMountPanel and getMountListPanel
     * return the same wizard.
     */
    static Wizard getMountPanel(NFSMountPage page) {
        return page.m_wiz;
    }

    static JTable getMountTable(NFSMountPage page) {
        return page.m_nfsTable;
    }

    static Wizard getMountControlPage(NFSMountPage page) {
        return page.m_nfsWiz;
    }

    static AbstractButton getMountDefaultButton(NFSMountPage page) {
        return page.m_mountDiscovery;
    }

    /**
     * Lets a listener recheck whether Next may be enabled after an edit.
     */
    static void refreshMountState(NFSMountPage page) {
        page.enableDisableNextButton();
    }

    static Wizard getMountListPanel(NFSMountPage page) {
        return page.m_wiz;
    }
}
