package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.linux.nfs.lib.NFSContext;
import vrts.vxcs.wizards.linux.nfs.lib.NFSMount;
import vrts.vxcs.wizards.linux.nfs.lib.Share;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The mounts under the chosen shares, one a row: a Mount resource of the group, else the
 * deepest mount this system has under the share. The user may change the mount options, and the
 * fsck option of a vxfs file system.
 */
public class NFSMountPage extends WizardPage implements ActionListener {

	public static final String PAGE_ID = "NFSMOUNTPAGE";

	/**
	 * The column order here must match the header order in layoutComponents and the element order
	 * of each row built in newMountDiscovery.
	 */
	protected static final int COL_MOUNTPOINT  = 0;
	protected static final int COL_BLOCKDEVICE = 1;
	protected static final int COL_FSTYPE      = 2;
	protected static final int COL_SHARES      = 3;
	protected static final int COL_MOUNTOPT    = 4;
	protected static final int COL_FSCKOPT     = 5;

	/** the fsck options offered for a vxfs file system */
	protected static final String[] FSCKOPTS = { "-y", "-n" };

	protected NFSContext m_ctx;
	protected NFSWizard m_wiz;
	protected NFSWizard m_nfsWiz;
	protected JTable m_nfsTable;
	protected DefaultTableModel m_tableModel;
	protected JButton m_mountDiscovery;
	/** the NFSMount of each row */
	protected Vector m_rowMounts = new Vector();

	public NFSMountPage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
		super(ctx, wiz, prev, next);
		m_ctx = ctx;
		m_wiz = wiz;
		m_nfsWiz = wiz;
		layoutComponents();
	}

	protected void layoutComponents() {
		setInfoText("nfsmount.info");

		Vector cols = new Vector();
		cols.addElement(GuiUtil.getLocalString("nfsmount.col.mountpoint"));
		cols.addElement(GuiUtil.getLocalString("nfsmount.col.blockdevice"));
		cols.addElement(GuiUtil.getLocalString("nfsmount.col.fstype"));
		cols.addElement(GuiUtil.getLocalString("nfsmount.col.shares"));
		cols.addElement(GuiUtil.getLocalString("nfsmount.col.mountopt"));
		cols.addElement(GuiUtil.getLocalString("nfsmount.col.fsckopt"));
		m_tableModel = createTableModel(cols);
		m_nfsTable = new JTable(m_tableModel);
		m_nfsTable.getTableHeader().setReorderingAllowed(false);
		Vector fsckOpts = new Vector();
		for (int i = 0; i < FSCKOPTS.length; i++) {
			fsckOpts.addElement(FSCKOPTS[i]);
		}
		m_nfsTable.getColumnModel().getColumn(COL_FSCKOPT).setCellEditor(createFsckOptEditor(fsckOpts));
		m_mountDiscovery = new JButton(GuiUtil.getLocalString("nfsmount.discover"), WizImages.DIS_MNT);

		InsetPanel buttons = new InsetPanel(5, 0, 0, 0);
		buttons.setLayout(new BorderLayout());
		buttons.add("East", m_mountDiscovery);

		InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
		contents.setLayout(new BorderLayout());
		contents.add("Center", new JScrollPane(m_nfsTable));
		contents.add("South", buttons);
		add("Center", contents);
		addListeners(contents);
	}

	protected DefaultTableModel createTableModel(Vector cols) {
		return new MountTableModel(this, cols, 0);
	}

	protected TableCellEditor createFsckOptEditor(Vector fsckOpts) {
		return new MountComboBoxEditor(fsckOpts);
	}

	protected void addListeners(InsetPanel contents) {
		m_nfsTable.addMouseMotionListener(new MountTableMouseMotionListener(this));
		m_nfsTable.addKeyListener(new MountKeyListener(this));
		contents.addMouseListener(new MountClickListener(this));
		// Enter in the table clicks this button, so discovery hangs on its action.
		m_mountDiscovery.addActionListener(this);
	}

	public String getPageId() {
		return PAGE_ID;
	}

	public boolean showing() {
		setHelpText("nfsmount.moreinfo.hdr", "nfsmount.moreinfo.msg");
		// The page before sets this flag when it moves on, so only then are mounts rediscovered.
		// Coming Back from a later page keeps the rows and their edited options.
		if (fromPrevPage()) {
			setFromPrevPage(false);
			newMountDiscovery();
		}
		setButtons();
		enableDisableNextButton();
		return true;
	}

	/** the Discover button */
	public void actionPerformed(ActionEvent e) {
		newMountDiscovery();
		enableDisableNextButton();
	}

	/**
	 * Discovers this system's mounts again and shows the mount under each chosen share; options
	 * changed so far are kept.
	 */
	public void newMountDiscovery() {
		// An open cell edit is committed first, so storeMounts reads the value the user just
		// typed.
		stopEditing();
		// With no rows yet, storing would replace the context's chosen mounts with an empty list,
		// so the first discovery skips it.
		if (m_tableModel.getRowCount() > 0) {
			storeMounts();
		}
		setCursor(WAIT_CURSOR);
		m_ctx.discoverMount(m_wiz, m_ctx.getGroupName());
		setCursor(NORMAL_CURSOR);
		// Rows are rebuilt from this list in its order, which keeps the row-to-mount pairing that
		// storeMounts relies on.
		m_rowMounts = m_ctx.getMountsForShares();
		m_tableModel.setRowCount(0);
		for (int i = 0; i < m_rowMounts.size(); i++) {
			NFSMount mount = (NFSMount)m_rowMounts.elementAt(i);
			Vector row = new Vector();
			row.addElement(mount.mountPoint());
			row.addElement(mount.blockDevice());
			row.addElement(mount.fsType());
			row.addElement(sharesOn(mount));
			row.addElement(mount.mountOpt());
			row.addElement(mount.fsckOpt());
			m_tableModel.addRow(row);
		}
	}

	/** the chosen shares the mount holds, for its row */
	protected String sharesOn(NFSMount mount) {
		// Example: if the mount holds both chosen shares /a and /b, the result is "/a, /b". A
		// mount holding none gives an empty string.
		String paths = "";
		Vector shares = m_ctx.getShares();
		for (int i = 0; i < shares.size(); i++) {
			String path = ((Share)shares.elementAt(i)).path();
			if (mount.holds(path)) {
				paths += (paths.length() > 0 ? ", " : "") + path;
			}
		}
		return paths;
	}

	/** the options of the rows into their mounts, which become the chosen mounts */
	protected void storeMounts() {
		for (int i = 0; i < m_rowMounts.size(); i++) {
			NFSMount mount = (NFSMount)m_rowMounts.elementAt(i);
			// Row i is written into mount i, so the model rows must still be in m_rowMounts order.
			mount.setMountOpt((String)m_tableModel.getValueAt(i, COL_MOUNTOPT));
			mount.setFsckOpt((String)m_tableModel.getValueAt(i, COL_FSCKOPT));
		}
		// The context gets its own list, but the NFSMount objects in it are the same ones held in
		// m_rowMounts.
		m_ctx.setMounts(new Vector(m_rowMounts));
	}

	/** Next is enabled while there are mounts */
	public void enableDisableNextButton() {
		m_wiz.getControlBar().getNextButton().setEnabled(m_tableModel.getRowCount() > 0);
	}

	protected void stopEditing() {
		if (m_nfsTable.isEditing()) {
			m_nfsTable.getCellEditor().stopCellEditing();
		}
	}

	public String actOnNext() {
		stopEditing();
		// Returning this page's id keeps the wizard here after the error.
		if (0 == m_tableModel.getRowCount()) {
			DialogBox.showError(m_wiz, GuiUtil.getLocalString("nfsmount.err.nomount"),
					GuiUtil.getLocalString("common.error"));
			return getPageId();
		}
		storeMounts();
		// The next page rediscovers on its next showing, which happens after the mounts are
		// stored.
		m_ctx.getPage(getNextPage()).setFromPrevPage(true);
		return getNextPage();
	}
}
