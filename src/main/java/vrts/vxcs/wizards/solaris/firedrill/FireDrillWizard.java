package vrts.vxcs.wizards.solaris.firedrill;

import java.awt.Dimension;

import vrts.vxcs.wizards.solaris.firedrill.lib.FireDrillContext;
import vrts.vxcs.wizards.solaris.firedrill.pages.FDSelectGroupPage;
import vrts.vxcs.wizards.solaris.firedrill.pages.FDSnapMethodsPage;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.ClusterWizard;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.WelcomePage;

/**
 * The Fire Drill wizard: builds, for a replicated group, a fire-drill group that runs on a copy of
 * its replicated devices. It builds the pages and connects to the cluster engine of this system.
 */
public class FireDrillWizard extends ClusterWizard {
    /**
     * The context shared by every page; the pages read and write the choices through it.
     */
    private FireDrillContext m_wizContext;

    public FireDrillWizard() {
	String[] strArr = new String[1];
	strArr[0] = GuiUtil.getLocalString("common.firedrill");
	super.setTitle(GuiUtil.getLocalString("common.title.vcs", strArr));

	Dimension d = GuiUtil.getSizeFromProp("wizard.width", "wizard.height");
	setSize(d.width, d.height);
	setLocationRelativeTo(null);

	// The context is created and filled before addWizardPages, since every page is built with it;
	// connect() runs last, once all pages exist.
	m_wizContext = new FireDrillContext();
	m_wizContext.setRepository(m_repository);
	m_wizContext.setGroupType(GuiUtil.getLocalString("common.firedrill"));
	m_wizContext.setClearAllResList(false);
	addWizardPages();
	connect();
    }

    /**
     * Welcome, group, snapshot method, summary and final pages. The pages that their previous page
     * flags are registered in the context.
     */
    private void addWizardPages() {
	// Each page is given its previous and next page IDs, so these arguments set the navigation
	// order, not the order of the addWizardPage calls.
	m_wp = new WelcomePage(m_wizContext, this, FDSelectGroupPage.PAGE_ID);
	m_wp.setPrerequisites("infopage.wizinfotext.firedrill");
	FDSelectGroupPage p1 = new FDSelectGroupPage(m_wizContext, this,
			WelcomePage.PAGE_ID, FDSnapMethodsPage.PAGE_ID);
	FDSnapMethodsPage p2 = new FDSnapMethodsPage(m_wizContext, this,
			FDSelectGroupPage.PAGE_ID, SummaryPage.PAGE_ID);
	SummaryPage p3 = new SummaryPage(m_wizContext, this, FDSnapMethodsPage.PAGE_ID, FinalPage.PAGE_ID);
	FinalPage p4 = new FinalPage(m_wizContext, this);

	addWizardPage(m_wp, WelcomePage.PAGE_ID);
	addWizardPage(p1, FDSelectGroupPage.PAGE_ID);
	addWizardPage(p2, FDSnapMethodsPage.PAGE_ID);
	addWizardPage(p3, SummaryPage.PAGE_ID);
	addWizardPage(p4, FinalPage.PAGE_ID);

	// Only the group and method pages are registered: the group page looks up its next page here
	// to set its fromPrevPage flag. The summary and final pages are not registered.
	m_wizContext.setPage(FDSelectGroupPage.PAGE_ID, p1);
	m_wizContext.setPage(FDSnapMethodsPage.PAGE_ID, p2);
    }

    /**
     * The properties file must be set before the constructor reads localized strings and sizes.
     */
    public static void main(String argv[]) {
	GuiUtil.setPropertiesFile("firedrill");
	new FireDrillWizard();
    }
}
