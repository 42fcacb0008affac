package vrts.vxcs.wizards.solaris.application.pages;

import vrts.vxcs.wizards.linux.application.lib.ApplicationDepManPanel;
import vrts.vxcs.wizards.solaris.application.lib.ApplicationContext;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;

/**
 * Which applications each application depends on, as on Linux.
 */
public class ApplicationDependPage extends vrts.vxcs.wizards.linux.application.pages.ApplicationDependPage {

    public ApplicationDependPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
    }

    /**
     * This package's panel, with the page and the context as Solaris types; the cast needs the
     * context the Solaris wizard creates.
     */
    protected ApplicationDepManPanel createDepManPanel() {
        return new vrts.vxcs.wizards.solaris.application.lib.ApplicationDepManPanel(this,
                (ApplicationContext) m_wizContext);
    }

    /** a change of application, or of the lists, lists the application's dependencies again */
    protected void addListeners() {
        // One listener serves both the application combo and the panel, so either change lists the
        // dependencies again.
        ApplicationDependPage$ChangeValsListener change = new ApplicationDependPage$ChangeValsListener(this);
        m_appCombo.addActionListener(change);
        m_depPanel.addActionListener(change);
    }
}
