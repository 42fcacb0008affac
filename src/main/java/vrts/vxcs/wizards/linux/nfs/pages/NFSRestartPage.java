package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.linux.nfs.lib.NFSContext;
import vrts.vxcs.wizards.linux.nfs.lib.Share;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * NFS restart and locks. The group's NFSRestart resource restarts the NFS services when the
 * group comes online; with the first box ticked it also fails the NFS locks over, keeping them
 * on the mount point chosen in the combo (the group's mounts first, then the others of this
 * system). The second box exports the directory this system exports with fsid=0 as the NFS
 * version 4 root, when NFS version 4 is served and a chosen mount holds it. Leaving the page
 * turns the choices into the group's resources.
 */
public class NFSRestartPage extends WizardPage {

	public static final String PAGE_ID = "NFSRESTARTPAGE";

	protected NFSContext m_ctx;
	protected NFSContext m_tableSysList;
	protected NFSWizard m_wiz;
	protected NFSWizard m_mountWiz;
	protected NFSWizard m_restartWiz;
	/** set while a mount or fsid=0 discovery runs */
	protected boolean m_mountDiscoveryThreadProgress;
	/** the lock failover box */
	protected JCheckBox m_mountPointsCheck;
	/** set while the lock failover box is ticked: the combo's mount point keeps the locks */
	protected boolean m_useSharefsid0;
	/** the mount point for the locks */
	protected JComboBox m_sharefsid0DisCombo;
	/** the NFS version 4 root box */
	protected JCheckBox m_mountOpt2Check;
	/**
	 * actOnNext reads this copy rather than the box.
	 */
	protected boolean m_isOpt2Selected;
	protected JButton m_mountDiscovery;
	/** the fsid=0 share the second box offers, or null */
	protected Share m_rootShare;

	public NFSRestartPage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
		super(ctx, wiz, prev, next);
		m_ctx = ctx;
		m_tableSysList = ctx;
		m_wiz = wiz;
		m_mountWiz = wiz;
		m_restartWiz = wiz;
		layoutComponents();
	}

	protected void layoutComponents() {
		setInfoText("nfsrestart.info");

		m_mountPointsCheck = new JCheckBox(GuiUtil.getLocalString("nfsrestart.lockcheck"));
		m_sharefsid0DisCombo = new JComboBox();
		JLabel lockLabel = new JLabel(GuiUtil.getLocalString("nfsrestart.lockmount"));
		lockLabel.setLabelFor(m_sharefsid0DisCombo);
		m_mountDiscovery = new JButton(GuiUtil.getLocalString("nfsrestart.discover"), WizImages.DIS_MNT);
		m_mountOpt2Check = new JCheckBox();

		InsetPanel lockPanel = new InsetPanel(0, 25, 0, 0);
		lockPanel.setLayout(new BorderLayout(10, 0));
		lockPanel.add("West", lockLabel);
		lockPanel.add("Center", m_sharefsid0DisCombo);
		lockPanel.add("East", m_mountDiscovery);

		InsetPanel options = new InsetPanel(5, 5, 5, 5);
		options.setLayout(new GridLayout(3, 1, 0, 10));
		options.add(m_mountPointsCheck);
		options.add(lockPanel);
		options.add(m_mountOpt2Check);

		InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
		contents.setLayout(new BorderLayout());
		contents.add("North", options);
		add("Center", contents);
		addListeners();
	}

	protected void addListeners() {
		m_mountPointsCheck.addActionListener(new OptionCheckBoxListener(this));
		m_mountDiscovery.addMouseListener(new MountDiscoveryMouseListener(this));
		m_mountDiscovery.addKeyListener(new MountDiscoveryKeyListener(this));
		m_mountOpt2Check.addActionListener(new Option2CheckBoxListener(this));
	}

	public String getPageId() {
		return PAGE_ID;
	}

	public boolean showing() {
		setHelpText("nfsrestart.moreinfo.hdr", "nfsrestart.moreinfo.msg");
		setButtons();
		if (fromPrevPage()) {
			setFromPrevPage(false);
			// Emptying the combo first means loadMountPoints keeps no old choice, and the
			// context's locks path is selected afterwards. If no lock mount points come back, the
			// combo stays empty.
			m_sharefsid0DisCombo.removeAllItems();
			loadMountPoints();
			if (m_ctx.getLocksPath().length() > 0) {
				// The combo is not editable, so JComboBox ignores a saved path that is not among
				// the items, and the first item stays selected.
				m_sharefsid0DisCombo.setSelectedItem(m_ctx.getLocksPath());
			}
			m_useSharefsid0 = m_ctx.isLockFailover();
			// setSelected fires no action event, so the box's listener does not run. The flag and
			// the enabled state are set by hand instead.
			m_mountPointsCheck.setSelected(m_useSharefsid0);
			setStatus(m_useSharefsid0);
			// If a discovery is already running, this returns at once, and showRootShare works
			// from the fsid=0 shares the context already holds.
			newSharefsid0Discovery();
			showRootShare();
		}
		return true;
	}

	/** enables the lock mount point controls */
	protected void setStatus(boolean enable) {
		m_sharefsid0DisCombo.setEnabled(enable);
		m_mountDiscovery.setEnabled(enable);
	}

	/**
	 * Discovers this system's mounts again for the lock mount point; the Discover button, though
	 * disabled, still hears clicks, hence the check.
	 */
	public void newMountDiscovery() {
		if (!m_mountDiscovery.isEnabled() || m_mountDiscoveryThreadProgress) {
			return;
		}
		m_mountDiscoveryThreadProgress = true;
		new MountDiscoveryThread(this, this).start();
		m_wiz.showWaitDialog(GuiUtil.getLocalString("nfsrestart.discovering.mount"));
		loadMountPoints();
	}

	protected void newSharefsid0Discovery() {
		if (m_mountDiscoveryThreadProgress) {
			return;
		}
		m_mountDiscoveryThreadProgress = true;
		new Sharefsid0DiscoveryThread(this, this).start();
		m_wiz.showWaitDialog(GuiUtil.getLocalString("nfsrestart.discovering.fsid0"));
	}

	/** the lock mount points into the combo, keeping the one chosen; none found keeps the old */
	protected void loadMountPoints() {
		// Example: with chosen /locks and new points /a, /locks, /locks stays selected. With new
		// points /a, /b, the first item, /a, is selected.
		Object chosen = m_sharefsid0DisCombo.getSelectedItem();
		Vector points = m_ctx.getLockMountPoints();
		// An empty result keeps the old items and the old selection.
		if (points.isEmpty()) {
			return;
		}
		m_sharefsid0DisCombo.removeAllItems();
		for (int i = 0; i < points.size(); i++) {
			m_sharefsid0DisCombo.addItem(points.elementAt(i));
		}
		if (null != chosen && points.contains(chosen)) {
			m_sharefsid0DisCombo.setSelectedItem(chosen);
		}
	}

	/** offers the fsid=0 share that a chosen mount holds, when NFS version 4 is served */
	protected void showRootShare() {
		m_rootShare = null;
		Vector roots = m_ctx.getFsid0Shares();
		// Only the first fsid=0 share that a chosen mount holds is offered.
		for (int i = 0; i < roots.size() && null == m_rootShare; i++) {
			Share share = (Share)roots.elementAt(i);
			if (null != m_ctx.getChosenMountFor(share.path())) {
				m_rootShare = share;
			}
		}
		if (null != m_rootShare && m_ctx.isNFSv4()) {
			m_mountOpt2Check.setText(GuiUtil.getLocalString("nfsrestart.v4root",
					new String[] { m_rootShare.path(), m_rootShare.client(), m_rootShare.options() }));
			m_mountOpt2Check.setEnabled(true);
			// The box is ticked when the context already holds a root share.
			m_mountOpt2Check.setSelected(null != m_ctx.getRootShare());
		} else {
			m_mountOpt2Check.setText(GuiUtil.getLocalString("nfsrestart.nov4root"));
			// The box is disabled and unticked, so actOnNext clears the context's root share.
			m_mountOpt2Check.setEnabled(false);
			m_mountOpt2Check.setSelected(false);
		}
		// The setSelected calls above fire no action event, so the copy is taken here.
		m_isOpt2Selected = m_mountOpt2Check.isSelected();
	}

	/** refuses lock failover without a mount point; then builds the group's resources */
	public String actOnNext() {
		Object lockPath = m_sharefsid0DisCombo.getSelectedItem();
		// The selection is null when the combo is empty, which happens when no lock mount points
		// were found.
		if (m_useSharefsid0 && null == lockPath) {
			DialogBox.showError(m_wiz, GuiUtil.getLocalString("nfsrestart.err.nolockmount"),
					GuiUtil.getLocalString("common.error"));
			return getPageId();
		}
		m_ctx.setLockFailover(m_useSharefsid0);
		// Without failover, the context's locks path is left as it was.
		if (m_useSharefsid0) {
			m_ctx.setLocksPath(lockPath.toString());
		}
		m_ctx.setRootShare(m_isOpt2Selected ? m_rootShare : null);
		// This runs last, once every choice of this page is in the context.
		m_ctx.buildResources();
		return getNextPage();
	}
}
