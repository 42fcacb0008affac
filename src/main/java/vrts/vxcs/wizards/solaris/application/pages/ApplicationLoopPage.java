package vrts.vxcs.wizards.solaris.application.pages;

import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * Asks whether to configure another application or go on to the mounts, as on Linux.
 */
public class ApplicationLoopPage extends vrts.vxcs.wizards.linux.application.pages.ApplicationLoopPage {

    public ApplicationLoopPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    /**
     * Lets this package's listeners reach the wizard, a protected field of the Linux page.
     */
    static Wizard _access$000(ApplicationLoopPage p) {
        return p.m_parentHandle;
    }

    protected void addListeners() {
        // One listener serves both radios, so either choice moves focus on.
        ApplicationLoopPage$FocusNextListener focus = new ApplicationLoopPage$FocusNextListener(this);
        m_anotherRadio.addActionListener(focus);
        m_doneRadio.addActionListener(focus);
    }
}
