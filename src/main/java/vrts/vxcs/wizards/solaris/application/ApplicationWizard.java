package vrts.vxcs.wizards.solaris.application;

import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.solaris.application.pages.ApplicationDependPage;
import vrts.vxcs.wizards.solaris.application.pages.ApplicationDetailPage;
import vrts.vxcs.wizards.solaris.application.pages.ApplicationIPPage;
import vrts.vxcs.wizards.solaris.application.pages.ApplicationLoopPage;
import vrts.vxcs.wizards.solaris.application.pages.ApplicationMountPage;
import vrts.vxcs.wizards.solaris.application.pages.ApplicationOptionPage;
import vrts.vxcs.wizards.solaris.application.pages.ApplicationZonePage;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.GroupPage;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.SystemPage;
import vrts.vxcs.wizards.wizard.WelcomePage;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The Solaris Application wizard: the Linux one, whose applications may run in a non-global zone
 * that a Zone resource boots. The pages are Welcome, Group, System, Zone, then as on Linux.
 */
public class ApplicationWizard extends vrts.vxcs.wizards.linux.application.ApplicationWizard {

    /**
     * The context must be the Solaris one, since the Solaris pages cast m_wizContext to it and
     * read its zone and page flow.
     */
    protected ApplicationContext createContext() {
        return new vrts.vxcs.wizards.solaris.application.lib.ApplicationContext();
    }

    /**
     * Each page names the pages before and after it, and each pair of neighbours must agree. The
     * Zone page sits between System and Option, so the System page's next id and the Option page's
     * previous id must both name it. Reordering means changing both neighbours.
     */
    protected void addWizardPages() {
        addWizardPages(new WizardPage[] {
                new GroupPage(m_wizContext, this, WelcomePage.PAGE_ID, SystemPage.PAGE_ID),
                new SystemPage(m_wizContext, this, GroupPage.PAGE_ID, ApplicationZonePage.PAGE_ID),
                new ApplicationZonePage(m_wizContext, this, SystemPage.PAGE_ID, ApplicationOptionPage.PAGE_ID),
                new ApplicationOptionPage(m_wizContext, this, ApplicationZonePage.PAGE_ID,
                        ApplicationDetailPage.PAGE_ID),
                new ApplicationDetailPage(m_wizContext, this, ApplicationOptionPage.PAGE_ID,
                        ApplicationLoopPage.PAGE_ID),
                new ApplicationLoopPage(m_wizContext, this, ApplicationDetailPage.PAGE_ID,
                        ApplicationMountPage.PAGE_ID),
                new ApplicationMountPage(m_wizContext, this, ApplicationLoopPage.PAGE_ID, ApplicationIPPage.PAGE_ID),
                new ApplicationIPPage(m_wizContext, this, ApplicationMountPage.PAGE_ID,
                        ApplicationDependPage.PAGE_ID),
                new ApplicationDependPage(m_wizContext, this, ApplicationIPPage.PAGE_ID, SummaryPage.PAGE_ID),
                new SummaryPage(m_wizContext, this, ApplicationDependPage.PAGE_ID, FinalPage.PAGE_ID) });
    }

    /**
     * The properties file is set before the wizard is built, because pages read their localized
     * strings while they are laid out.
     */
    public static void main(String argv[]) {
        GuiUtil.setPropertiesFile("application");
        new ApplicationWizard();
    }
}
