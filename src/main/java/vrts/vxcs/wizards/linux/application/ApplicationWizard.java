package vrts.vxcs.wizards.linux.application;

import java.awt.Dimension;

import vrts.vxcs.wizards.linux.application.lib.ApplicationContext;
import vrts.vxcs.wizards.linux.application.lib.ApplicationUtils;
import vrts.vxcs.wizards.linux.application.pages.ApplicationDependPage;
import vrts.vxcs.wizards.linux.application.pages.ApplicationDetailPage;
import vrts.vxcs.wizards.linux.application.pages.ApplicationIPPage;
import vrts.vxcs.wizards.linux.application.pages.ApplicationLoopPage;
import vrts.vxcs.wizards.linux.application.pages.ApplicationMountPage;
import vrts.vxcs.wizards.linux.application.pages.ApplicationOptionPage;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.ClusterWizard;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.GroupPage;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.SystemPage;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.WelcomePage;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The Application wizard: creates or modifies a service group of Application resources, with
 * their mounts, a virtual IP on a NIC, and the dependencies between the applications.
 * The pages are Welcome, Group, System, then Option, Detail and Loop for each application, then
 * Mount, IP, Depend (with two applications or more), Summary and Final.
 */
public class ApplicationWizard extends ClusterWizard {

    protected ApplicationContext m_wizContext;

    public ApplicationWizard() {
        String[] strArr = { GuiUtil.getLocalString("common.application") };
        super.setTitle(GuiUtil.getLocalString("common.title.vcs", strArr));

        Dimension d = GuiUtil.getSizeFromProp("wizard.width", "wizard.height");
        setSize(d.width, d.height);
        centerOnScreen();

        // init() builds the context and pages before connect(). createContext() thus runs during
        // construction, before a subclass's own field initializers have run.
        init();
        connect();
    }

    public void init() {
        m_wizContext = createContext();
        m_wizContext.setRepository(m_repository);
        m_wizContext.setGroupType(ApplicationUtils.APPLICATION);
        m_wizContext.setLocalSystem(Utils.getLocalHost());
        m_wizContext.setClearAllResList(false);
        addWizardPages();
    }

    protected ApplicationContext createContext() {
        return new ApplicationContext();
    }

    /**
     * Each page is given the ids of its previous and next pages, and this chain sets the order.
     * Adding or removing a page means changing its neighbours' ids as well.
     */
    protected void addWizardPages() {
        GroupPage p = new GroupPage(m_wizContext, this, WelcomePage.PAGE_ID, SystemPage.PAGE_ID);
        SystemPage p1 = new SystemPage(m_wizContext, this, GroupPage.PAGE_ID, ApplicationOptionPage.PAGE_ID);
        WizardPage p2 = new ApplicationOptionPage(m_wizContext, this, SystemPage.PAGE_ID,
                ApplicationDetailPage.PAGE_ID);
        WizardPage p3 = new ApplicationDetailPage(m_wizContext, this, ApplicationOptionPage.PAGE_ID,
                ApplicationLoopPage.PAGE_ID);
        WizardPage p4 = new ApplicationLoopPage(m_wizContext, this, ApplicationDetailPage.PAGE_ID,
                ApplicationMountPage.PAGE_ID);
        WizardPage p5 = new ApplicationMountPage(m_wizContext, this, ApplicationLoopPage.PAGE_ID,
                ApplicationIPPage.PAGE_ID);
        WizardPage p6 = new ApplicationIPPage(m_wizContext, this, ApplicationMountPage.PAGE_ID,
                ApplicationDependPage.PAGE_ID);
        WizardPage p7 = new ApplicationDependPage(m_wizContext, this, ApplicationIPPage.PAGE_ID,
                SummaryPage.PAGE_ID);
        WizardPage p8 = new SummaryPage(m_wizContext, this, ApplicationDependPage.PAGE_ID, FinalPage.PAGE_ID);
        addWizardPages(new WizardPage[] { p, p1, p2, p3, p4, p5, p6, p7, p8 });
    }

    /** the welcome page, the pages given, each also registered in the context, and the final page */
    protected void addWizardPages(WizardPage[] pages) {
        // The welcome page goes first and the final page last; only the pages in between are
        // registered in the context.
        m_wp = new WelcomePage(m_wizContext, this, GroupPage.PAGE_ID);
        m_wp.setPrerequisites("infopage.wizinfotext.application.vcs");
        addWizardPage(m_wp, WelcomePage.PAGE_ID);
        for (int i = 0; i < pages.length; i++) {
            addWizardPage(pages[i], pages[i].getPageId());
            // every page is flagged by the one before it, and some set their neighbours' ids
            m_wizContext.setPage(pages[i].getPageId(), pages[i]);
        }
        addWizardPage(new FinalPage(m_wizContext, this), FinalPage.PAGE_ID);
    }

    private void centerOnScreen() {
        Dimension d = this.getToolkit().getScreenSize();
        Dimension wD = getSize();
        // Half the screen less half the window on each axis; e.g. a 1280x1024 screen and an
        // 800x600 window give (240, 212).
        setLocation(d.width / 2 - wD.width / 2, d.height / 2 - wD.height / 2);
    }

    /**
     * The local system's name in the cluster, which the IP page compares with the group's
     * systems.
     */
    public String getSysName() {
        return m_wizContext.getLocalSystem();
    }

    public static void main(String argv[]) {
        // Must come before the constructor, which already reads sizes and strings through GuiUtil.
        GuiUtil.setPropertiesFile("application");
        new ApplicationWizard();
    }
}
