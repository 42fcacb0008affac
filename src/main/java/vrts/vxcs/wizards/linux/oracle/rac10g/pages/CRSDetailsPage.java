/*
 * Collects the CRS voting disk and registry paths for the RAC 10g wizard and, on Next, records
 * them together with the discovered CRS home as CRS mounts in the shared RACContext. The first
 * time the page is shown it builds its form, starts run on a background thread to discover the CRS
 * home, and shows a wait dialog with Back and Next disabled; run hides the dialog when discovery
 * ends. actOnNext calls validateAll and keeps the wizard on this page until both paths pass.
 */
package vrts.vxcs.wizards.linux.oracle.rac10g.pages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.util.DiscoverWaitDialog;
import vrts.vxcs.wizards.util.AttributeDiscoverer;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

public class CRSDetailsPage 
	extends WizardPage 
{

    public static final String PAGE_ID = "CRSDETAILSPAGE";
    public static final String ORACLE8IVERSION = "8.1";
    public static final String ORACLE9IVERSION = "9.";
    private RACContext m_wizContext;
    /**
     * m_firstShow limits layout and discovery to the first showing; m_refresh is cleared by
     * updateTable and never set again in this class, so updateTable runs once.
     */
    private boolean m_firstShow = true;
    private boolean m_refresh = true;
    /**
     * Read by validateAll and actOnNext; they exist only after layoutComponents, so both methods
     * depend on the page having been shown.
     */
    CustomTextField m_votedisk;
    CustomTextField m_registry;
    CustomTextField m_opt1;
    CustomTextField m_opt2;
    private DiscoverWaitDialog m_DiscoverWaitDialog = null;


    public CRSDetailsPage() {
    }

    public CRSDetailsPage(RACContext oursys, Wizard parHandle, String prevPage, 
		    String nextPage) {
	super(oursys, parHandle, prevPage, nextPage);
	m_wizContext = oursys;
    }

    public void layoutComponents() {
	setInfoText(GuiUtil.getLocalString("crspage.infotext"));
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	// Labels get RELATIVE width and weight 1, fields get REMAINDER width, weight 6 and a wider
	// right inset, so each label and its field share a row and the field takes most of the spare
	// width.
	gbc.insets = new Insets(20, 20, 20, 5);

        JPanel jp = new JPanel(new GridBagLayout());

        JLabel label = new JLabel(GuiUtil.getLocalString("crspage.votedisk"));
	label.setPreferredSize(new Dimension(100,25));
        m_votedisk = new CustomTextField(20);
	m_votedisk.setPreferredSize(new Dimension(100, 25));
        JLabel label1 = new JLabel(GuiUtil.getLocalString("crspage.registry"));
	label1.setPreferredSize(new Dimension(100,25));
        m_registry = new CustomTextField(20);
	m_registry.setPreferredSize(new Dimension(100, 25));

	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	jp.add(label, gbc);
	gbc.weightx = 6.0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(20,20,20,100);
	jp.add(m_votedisk, gbc);
	gbc.weightx = 1.0;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.insets = new Insets(20,20,20,5);
	jp.add(label1, gbc);
	gbc.weightx = 6.0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(20,20,20,100);
	jp.add(m_registry, gbc);

	add("Center", jp);
    }

    public boolean showing() {
	super.setHelpText("crspage.help.title", "crspage.help.msg");
	setButtons();
	if (m_firstShow) {
	    layoutComponents();
	    m_firstShow = false;
            // The dialog is created before the thread starts because run hides it when discovery
            // finishes.
            m_DiscoverWaitDialog =
                new DiscoverWaitDialog(GuiUtil.getParentFrame(this),
                        GuiUtil.getLocalString("oraselgrppage.discoverywait.rac"));
            Thread runner = new Thread(this);
            runner.start();
            // Back and Next are disabled while the dialog is up and re-enabled by the lines after
            // setVisible returns.
            m_parentHandle.getControlBar().getNextButton().setEnabled(false);
            m_parentHandle.getControlBar().getPreviousButton().setEnabled(false);
            m_DiscoverWaitDialog.setCursor(WAIT_CURSOR);
            m_DiscoverWaitDialog.setVisible(true);
            m_DiscoverWaitDialog.setCursor(NORMAL_CURSOR);
            m_parentHandle.getControlBar().getPreviousButton().setEnabled(true);
            m_parentHandle.getControlBar().getNextButton().setEnabled(true);
	}
	if (m_refresh) {
	    updateTable();
	}
	m_parentHandle.getControlBar().getNextButton().requestFocus();
	return true;
    }

    public void updateTable() {
	m_refresh = false;
    }

    /**
     * hiding can be overridden to perform some action, 
     * before hiding this wizard page. returning false from
     * this method will prevent the hiding of this page 
     */
    @Override
    public boolean hiding() {
	return true;
    }

    /** 
     * actOnNext method will be called when the "Next" button of a 
     * wizard page is clicked. It validates the entered paths and adds
     * the voting disk, the registry and the CRS home as CRS mounts.
     * The return value is the Page ID to which this page will flip
     * over when 'Next' button is clicked. 
     */	
    public String actOnNext() {
	if (!validateAll()) {
	    // validateAll has already shown the error; returning this page's ID keeps the wizard here.
	    return this.getPageId();
	} else {
	    String votedisk = m_votedisk.getText();
	    String registry = m_registry.getText();

            // add all CRS paths as mounts
            m_wizContext.addCRSMount(votedisk,"");
            m_wizContext.addCRSMount(registry,"");
            // The CRS home is whatever run stored; if discovery found nothing, run never called
            // setCRSHome and the context's earlier value is used.
            m_wizContext.addCRSMount(m_wizContext.getCRSHome(),"");
	    return m_nextPage;
	}
    }

    private boolean validateAll() {
	String vdisk = m_votedisk.getText();
	// Each path is trimmed and checked in turn; the first failure shows one dialog and returns, so
	// the registry is not checked while the voting disk is invalid.
	if (vdisk == null) {
	    vdisk = "";
	}
	vdisk = vdisk.trim();
        if (vdisk.length() == 0) {
            DialogBox.showError(this,
                    GuiUtil.getLocalString("crspage.entervotedisk"),
                    GuiUtil.getLocalString("common.error"));
            return false;
        }

	// Paths under /dev/ are accepted without a check; any other path must exist on the machine
	// running the wizard. For example /dev/raw/raw1 passes as typed, while /ocr/vote passes only
	// if that file or directory exists.
	if (!(vdisk.startsWith("/dev/")) && !(new File(vdisk).exists())) {
            DialogBox.showError(this,
                    GuiUtil.getLocalString("crspage.votedisknotfound"),
                    GuiUtil.getLocalString("common.error"));
            return false;
        }

	String reg = m_registry.getText();
	if (reg == null) {
	    reg = "";
	}
	reg = reg.trim();
	if (reg.length() == 0) {
            DialogBox.showError(this,
                    GuiUtil.getLocalString("crspage.enterregistry"),
                    GuiUtil.getLocalString("common.error"));
            return false;
        }

	if (!(reg.startsWith("/dev/")) && !((new File(reg)).exists())) {
            DialogBox.showError(this,
                    GuiUtil.getLocalString("crspage.registrynotfound"),
                    GuiUtil.getLocalString("common.error"));
            return false;
        }
	return true;
    }

    /** 
     * Returns the ID of this page. 
     */
    public String getPageId() {
        return this.PAGE_ID;
    }
    
    @Override
    public void reset() {
    }

    @Override
    public void run()
    {
	// discover the crshome
        try {
            // Discovers the crshome attribute for type Oracle on localhost through the shared
            // repository; any exception is printed and leaves the CRS home unchanged.
            AttributeDiscoverer attrDiscoverer =
                new AttributeDiscoverer(
                        "crshome",
                        "Oracle",
                        "localhost",
                        m_wizContext.getRepository());
            attrDiscoverer.doDiscovery();
            Vector resv = attrDiscoverer.getDiscoveredValues();

	    // Only the first discovered value is used; a null or empty result leaves the CRS home
	    // unchanged.
	    if (resv != null && resv.size() > 0) {
	        // Take the first one in the vector
                String crsHome = (String)resv.firstElement();
		m_wizContext.setCRSHome(crsHome);
	    }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Discovery is done; dispose the DiscoveryWait dialog
        m_DiscoverWaitDialog.setVisible(false);
    }
}
