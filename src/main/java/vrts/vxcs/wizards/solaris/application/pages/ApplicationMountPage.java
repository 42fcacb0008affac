package vrts.vxcs.wizards.solaris.application.pages;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * The file systems the applications need, as on Linux; when an application of a group is being
 * changed (the modify flow), which file systems the group has is kept.
 */
public class ApplicationMountPage extends vrts.vxcs.wizards.linux.application.pages.ApplicationMountPage {

    public ApplicationMountPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    /**
     * Accessors for this package's listener classes, which cannot read the Linux page's protected
     * fields directly. Several return the same field.
     */
    static Wizard _access$000(ApplicationMountPage p) {
        return p.m_parentHandle;
    }

    static Context _access$100(ApplicationMountPage p) {
        return p.m_wizContext;
    }

    static Context _access$200(ApplicationMountPage p) {
        return p.m_wizContext;
    }

    static JTable _access$300(ApplicationMountPage p) {
        return p.m_mountTable;
    }

    static Wizard _access$400(ApplicationMountPage p) {
        return p.m_parentHandle;
    }

    /** the button Enter in the table presses: Next, which takes the rows selected */
    static AbstractButton _access$500(ApplicationMountPage p) {
        return p.m_parentHandle.getControlBar().getNextButton();
    }

    static JPanel _access$600(ApplicationMountPage p) {
        return p.m_mountPanel;
    }

    static Wizard _access$700(ApplicationMountPage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$800(ApplicationMountPage p) {
        return p.m_parentHandle;
    }

    static Wizard _access$900(ApplicationMountPage p) {
        return p.m_parentHandle;
    }

    protected DefaultTableModel createTableModel(Vector cols) {
        return new ApplicationMountPage$MountTableModel(this, cols, 0);
    }

    protected void addListeners() {
        // Indices 5 and 6 follow the column order the table model is built with. Column 5 offers
        // only -y or -n, and column 6 only 1 or 0. Reordering the columns means changing these
        // indices.
        m_mountTable.getColumnModel().getColumn(5).setCellEditor(
                new ApplicationMountPage$ApplicationComboBoxEditor(new Vector(Arrays.asList("-y", "-n"))));
        m_mountTable.getColumnModel().getColumn(6).setCellEditor(
                new ApplicationMountPage$ApplicationComboBoxEditor(new Vector(Arrays.asList("1", "0"))));
        m_mountTable.addMouseMotionListener(new ApplicationMountPage$MouseMoveTooltipListener(this));
        // Keys in the table go to this package's listener; per the accessor above, Enter presses
        // Next.
        m_mountTable.addKeyListener(new ApplicationMountPage$CancelEnterKeyListener(this));
        // The discover label takes both mouse and key listeners, so the keyboard can use it too.
        m_discoverLabel.addMouseListener(new ApplicationMountPage$NewMountMouseListener(this));
        m_discoverLabel.addKeyListener(new ApplicationMountPage$NewMountKeyListener(this));
        // A click on the panel outside the table goes to its own listener.
        m_mountPanel.addMouseListener(new ApplicationMountPage$FocusNextMouseListener(this));
    }
}
