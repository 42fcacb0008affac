package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.linux.nfs.lib.NFSContext;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The NFS server of the group: the number of server threads (discovered from this system for a
 * new group) and whether NFS version 4 clients are served. In repair mode the group is read
 * back here, this being the first NFS page.
 */
public class NFSPage extends WizardPage {

	public static final String PAGE_ID = "NFSPAGE";

	/** the most server threads accepted */
	protected static final int MAX_NSERVERS = 1024;

	protected NFSContext m_ctx;
	protected NFSWizard m_wiz;
	protected JComboBox m_nserversCombo;
	protected JCheckBox m_nfsv4Check;
	protected JButton m_nfsDiscovery;

	public NFSPage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
		super(ctx, wiz, prev, next);
		m_ctx = ctx;
		m_wiz = wiz;
		layoutComponents();
	}

	protected void layoutComponents() {
		setInfoText("nfspage.info");

		m_nserversCombo = new JComboBox();
		// The combo is editable so a count can be typed. getNservers reads the editor, so typed
		// text counts even before Enter.
		m_nserversCombo.setEditable(true);
		m_nserversCombo.addActionListener(new NFSPageActionListener(this));
		JLabel nserversLabel = new JLabel(GuiUtil.getLocalString("nfspage.nservers"));
		nserversLabel.setLabelFor(m_nserversCombo);

		m_nfsDiscovery = new JButton(GuiUtil.getLocalString("nfspage.discover"), WizImages.DIS_ICO);
		m_nfsDiscovery.addMouseListener(new NFSDiscoveryMouseListener(this));
		m_nfsDiscovery.addKeyListener(new NFSDiscoveryKeyListener(this));

		m_nfsv4Check = new JCheckBox(GuiUtil.getLocalString("nfspage.nfsv4"));
		m_nfsv4Check.addActionListener(new NFSPageActionListener(this));

		InsetPanel nserversPanel = new InsetPanel(5, 5, 5, 5);
		nserversPanel.setLayout(new BorderLayout(10, 0));
		nserversPanel.add("West", nserversLabel);
		nserversPanel.add("Center", m_nserversCombo);
		nserversPanel.add("East", m_nfsDiscovery);

		InsetPanel options = new InsetPanel(5, 5, 5, 5);
		options.setLayout(new GridLayout(2, 1, 0, 10));
		options.add(nserversPanel);
		options.add(m_nfsv4Check);

		InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
		contents.setLayout(new BorderLayout());
		contents.add("North", options);
		add("Center", contents);
	}

	public String getPageId() {
		return PAGE_ID;
	}

	public boolean showing() {
		setHelpText("nfspage.moreinfo.hdr", "nfspage.moreinfo.msg");
		if (fromPrevPage()) {
			setFromPrevPage(false);
			// The group is read only when the context asks for it. Either way, the values shown
			// below come from the context.
			if (m_ctx.needsGroupRead()) {
				m_ctx.readGroup();
			}
			m_nfsv4Check.setSelected(m_ctx.isNFSv4());
			m_nserversCombo.removeAllItems();
			// A count the context already holds is shown alone. Only an empty one starts
			// discovery.
			if (m_ctx.getNservers().length() > 0) {
				m_nserversCombo.addItem(m_ctx.getNservers());
			} else {
				newNFSDiscovery();
			}
		}
		setButtons();
		// Sets Next from the combo's current text and copies the version 4 box into the context.
		selectionChanged();
		return true;
	}

	/**
	 * Discovers the number of NFS server threads this system is set up with and offers it
	 * first.
	 */
	public void newNFSDiscovery() {
		setCursor(WAIT_CURSOR);
		String nservers = m_ctx.discoverNservers(m_wiz);
		setCursor(NORMAL_CURSOR);
		// A failed discovery leaves the combo as it was. If the combo is empty, Next stays
		// disabled.
		if (null == nservers) {
			return;
		}
		// Removing the value first keeps it from being listed twice when it is already there.
		m_nserversCombo.removeItem(nservers);
		m_nserversCombo.insertItemAt(nservers, 0);
		m_nserversCombo.setSelectedIndex(0);
	}

	/** keeps the NFS version 4 choice, and Next enabled while a thread count is given */
	public void selectionChanged() {
		m_ctx.setNFSv4(m_nfsv4Check.isSelected());
		m_wiz.getControlBar().getNextButton().setEnabled(getNservers().length() > 0);
	}

	protected String getNservers() {
		Object item = m_nserversCombo.getEditor().getItem();
		return null == item ? "" : item.toString().trim();
	}

	/** refuses a thread count that is not a whole number from 1 to MAX_NSERVERS */
	public String actOnNext() {
		String nservers = getNservers();
		// Text that does not parse leaves count at 0, which then fails the range check. So "abc"
		// and "" are refused, " 8 " becomes 8, and "2000" is refused.
		int count = 0;
		try {
			count = Integer.parseInt(nservers);
		} catch (NumberFormatException e) {
		}
		if (count < 1 || count > MAX_NSERVERS) {
			DialogBox.showError(m_wiz, GuiUtil.getLocalString("nfspage.err.nservers",
					new String[] { nservers, String.valueOf(MAX_NSERVERS) }), GuiUtil.getLocalString("common.error"));
			return getPageId();
		}
		// The parsed number is stored, so "08" is kept as "8".
		m_ctx.setNservers(String.valueOf(count));
		m_ctx.setNFSv4(m_nfsv4Check.isSelected());
		m_ctx.getPage(getNextPage()).setFromPrevPage(true);
		return getNextPage();
	}
}
