package vrts.vxcs.wizards.solaris.application.pages;

import javax.swing.JDialog;

import vrts.vxcs.wizards.linux.application.lib.PathEditor;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationPidFile;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationProcess;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * The attributes of the current application, as on Linux.
 */
public class ApplicationDetailPage extends vrts.vxcs.wizards.linux.application.pages.ApplicationDetailPage {

    public ApplicationDetailPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    /**
     * Gives this package's listeners the wizard, which the page holds as a protected field of the
     * Linux class.
     */
    static Wizard _access$000(ApplicationDetailPage p) {
        return p.m_parentHandle;
    }

    protected PathEditor createPathEditor() {
        // The path starts empty; the wizard is the parent of the chooser.
        return new vrts.vxcs.wizards.solaris.application.lib.PathEditor(m_parentHandle, "");
    }

    protected void addListeners() {
        m_discoverUserButton.addActionListener(new ApplicationDetailPage$DiscoverUserListener(this));
    }

    /**
     * Each dialog adds to the model it is given, so PID files and processes land in the page's own
     * lists.
     */
    protected JDialog createPidFileDialog() {
        return new ApplicationPidFile(m_parentHandle, m_pidModel);
    }

    protected JDialog createProcessDialog() {
        return new ApplicationProcess(m_parentHandle, m_procModel);
    }
}
