package vrts.vxcs.wizards.solaris.srdf;

import java.awt.Dimension;

import vrts.vxcs.wizards.solaris.srdf.lib.SRDFContext;
import vrts.vxcs.wizards.solaris.srdf.pages.SRDFSelectDeviceGroupPage;
import vrts.vxcs.wizards.solaris.srdf.pages.SRDFSelectDiskGroupPage;
import vrts.vxcs.wizards.solaris.srdf.pages.SRDFSelectGroupPage;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.ClusterWizard;
import vrts.vxcs.wizards.wizard.FinalPage;
import vrts.vxcs.wizards.wizard.SummaryPage;
import vrts.vxcs.wizards.wizard.WelcomePage;

/**
 * The SRDF wizard: puts the disk groups of an existing group on an SRDF replicated device group.
 * It builds the pages and connects to the cluster engine of this system.
 */
public class SRDFWizard extends ClusterWizard {
    private SRDFContext m_wizContext;

    public SRDFWizard() {
	String[] strArr = new String[1];
	strArr[0] = GuiUtil.getLocalString("common.srdf");
	super.setTitle(GuiUtil.getLocalString("common.title.vcs", strArr));

	Dimension d = GuiUtil.getSizeFromProp("wizard.width", "wizard.height");
	setSize(d.width, d.height);
	// A null argument centres the frame on the screen.
	setLocationRelativeTo(null);

	// The context gets the repository before the pages, which take the context, are built.
	m_wizContext = new SRDFContext();
	m_wizContext.setRepository(m_repository);
	m_wizContext.setGroupType("SRDF");
	m_wizContext.setClearAllResList(false);
	addWizardPages();
	// Connects only after all the pages are added.
	connect();
    }

    /**
     * Welcome, group and systems, device group, disk groups, summary and final pages. The pages
     * that their previous page flags are registered in the context.
     */
    private void addWizardPages() {
	m_wp = new WelcomePage(m_wizContext, this, SRDFSelectGroupPage.PAGE_ID);
	m_wp.setPrerequisites("infopage.wizinfotext.srdf");
	SRDFSelectGroupPage p1 = new SRDFSelectGroupPage(m_wizContext, this,
			WelcomePage.PAGE_ID, SRDFSelectDeviceGroupPage.PAGE_ID);
	SRDFSelectDeviceGroupPage p2 = new SRDFSelectDeviceGroupPage(m_wizContext, this,
			SRDFSelectGroupPage.PAGE_ID, SRDFSelectDiskGroupPage.PAGE_ID);
	SRDFSelectDiskGroupPage p3 = new SRDFSelectDiskGroupPage(m_wizContext, this,
			SRDFSelectDeviceGroupPage.PAGE_ID, SummaryPage.PAGE_ID);
	SummaryPage p4 = new SummaryPage(m_wizContext, this, SRDFSelectDiskGroupPage.PAGE_ID, FinalPage.PAGE_ID);
	FinalPage p5 = new FinalPage(m_wizContext, this);

	addWizardPage(m_wp, WelcomePage.PAGE_ID);
	addWizardPage(p1, SRDFSelectGroupPage.PAGE_ID);
	addWizardPage(p2, SRDFSelectDeviceGroupPage.PAGE_ID);
	addWizardPage(p3, SRDFSelectDiskGroupPage.PAGE_ID);
	addWizardPage(p4, SummaryPage.PAGE_ID);
	addWizardPage(p5, FinalPage.PAGE_ID);

	// Only these three pages are registered. The device group page looks up the page after it here
	// to flag that it was entered from its previous page.
	m_wizContext.setPage(SRDFSelectGroupPage.PAGE_ID, p1);
	m_wizContext.setPage(SRDFSelectDeviceGroupPage.PAGE_ID, p2);
	m_wizContext.setPage(SRDFSelectDiskGroupPage.PAGE_ID, p3);
    }

    /**
     * The properties file must be set before the constructor reads localized strings and sizes.
     */
    public static void main(String argv[]) {
	GuiUtil.setPropertiesFile("srdf");
	new SRDFWizard();
    }
}
