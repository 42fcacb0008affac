package vrts.vxcs.wizards.solaris.htc;

import java.awt.Dimension;

import vrts.vxcs.wizards.solaris.htc.lib.HTCContext;
import vrts.vxcs.wizards.solaris.htc.pages.HTCSelectDeviceGroupPage;
import vrts.vxcs.wizards.solaris.htc.pages.HTCSelectDiskGroupPage;
import vrts.vxcs.wizards.solaris.htc.pages.HTCSelectGroupPage;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.ClusterWizard;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.WelcomePage;

/**
 * The HTC wizard: puts the volumes of an existing group on an HTC replicated device group.
 * It builds the pages and connects to the cluster engine of this system.
 */
public class HTCWizard extends ClusterWizard {
    /**
     * The context shared by every page; the pages read and write the choices through it.
     */
    private HTCContext m_wizContext;

    public HTCWizard() {
	String[] strArr = new String[1];
	strArr[0] = GuiUtil.getLocalString("common.htc");
	super.setTitle(GuiUtil.getLocalString("common.title.vcs", strArr));

	Dimension d = GuiUtil.getSizeFromProp("wizard.width", "wizard.height");
	setSize(d.width, d.height);
	setLocationRelativeTo(null);

	// The context is created and filled before addWizardPages, since every page is built with it;
	// connect() runs last, once all pages exist.
	m_wizContext = new HTCContext();
	m_wizContext.setRepository(m_repository);
	// Here the group type is the literal HTC, not a localized string.
	m_wizContext.setGroupType("HTC");
	m_wizContext.setClearAllResList(false);
	addWizardPages();
	connect();
    }

    /**
     * Welcome, group and systems, device group, volumes, summary and final pages. The pages
     * that their previous page flags are registered in the context.
     */
    private void addWizardPages() {
	// Each page is given its previous and next page IDs, so these arguments set the navigation
	// order, not the order of the addWizardPage calls.
	m_wp = new WelcomePage(m_wizContext, this, HTCSelectGroupPage.PAGE_ID);
	m_wp.setPrerequisites("infopage.wizinfotext.htc");
	HTCSelectGroupPage p1 = new HTCSelectGroupPage(m_wizContext, this,
			WelcomePage.PAGE_ID, HTCSelectDeviceGroupPage.PAGE_ID);
	HTCSelectDeviceGroupPage p2 = new HTCSelectDeviceGroupPage(m_wizContext, this,
			HTCSelectGroupPage.PAGE_ID, HTCSelectDiskGroupPage.PAGE_ID);
	HTCSelectDiskGroupPage p3 = new HTCSelectDiskGroupPage(m_wizContext, this,
			HTCSelectDeviceGroupPage.PAGE_ID, SummaryPage.PAGE_ID);
	SummaryPage p4 = new SummaryPage(m_wizContext, this, HTCSelectDiskGroupPage.PAGE_ID, FinalPage.PAGE_ID);
	FinalPage p5 = new FinalPage(m_wizContext, this);

	addWizardPage(m_wp, WelcomePage.PAGE_ID);
	addWizardPage(p1, HTCSelectGroupPage.PAGE_ID);
	addWizardPage(p2, HTCSelectDeviceGroupPage.PAGE_ID);
	addWizardPage(p3, HTCSelectDiskGroupPage.PAGE_ID);
	addWizardPage(p4, SummaryPage.PAGE_ID);
	addWizardPage(p5, FinalPage.PAGE_ID);

	// Three pages are registered so their fromPrevPage flags can be set through the context; the
	// summary and final pages are not registered.
	m_wizContext.setPage(HTCSelectGroupPage.PAGE_ID, p1);
	m_wizContext.setPage(HTCSelectDeviceGroupPage.PAGE_ID, p2);
	m_wizContext.setPage(HTCSelectDiskGroupPage.PAGE_ID, p3);
    }

    /**
     * The properties file must be set before the constructor reads localized strings and sizes.
     */
    public static void main(String argv[]) {
	GuiUtil.setPropertiesFile("htc");
	new HTCWizard();
    }
}
