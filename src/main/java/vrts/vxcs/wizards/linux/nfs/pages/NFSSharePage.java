package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.linux.nfs.lib.NFSContext;
import vrts.vxcs.wizards.linux.nfs.lib.Share;
import vrts.vxcs.wizards.util.CheckCellEditor;
import vrts.vxcs.wizards.util.CheckCellRenderer;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The directories to share: the group's shares and those this system exports, one a row, in
 * the context's order (row i is discovered share i). The user ticks the shares of the group. A
 * share of the group may be given another of its export's clients, which brings that client's
 * options with it.
 */
public class NFSSharePage extends WizardPage implements TableModelListener {

	public static final String PAGE_ID = "NFSSHAREPAGE";

	/**
	 * The column order must match the headers in layoutComponents and the elements of each row
	 * built in newShareDiscovery.
	 */
	protected static final int COL_SELECT  = 0;
	protected static final int COL_PATH    = 1;
	protected static final int COL_CLIENT  = 2;
	protected static final int COL_OPTIONS = 3;

	protected NFSContext m_ctx;
	protected NFSWizard m_wiz;
	protected JTable m_clientsTable;
	protected DefaultTableModel m_tableModel;
	protected JButton m_shareDiscovery;

	/** the clients editor of a share resource's row */
	public class NFSComboBoxEditor extends DefaultCellEditor {
		public NFSComboBoxEditor(Vector clients) {
			super(new JComboBox(clients));
		}
	}

	public NFSSharePage(NFSContext ctx, NFSWizard wiz, String prev, String next) {
		super(ctx, wiz, prev, next);
		m_ctx = ctx;
		m_wiz = wiz;
		layoutComponents();
	}

	protected void layoutComponents() {
		setInfoText("nfsshare.info");

		Vector cols = new Vector();
		// The tick column has no header text.
		cols.addElement("");
		cols.addElement(GuiUtil.getLocalString("nfsshare.col.path"));
		cols.addElement(GuiUtil.getLocalString("nfsshare.col.client"));
		cols.addElement(GuiUtil.getLocalString("nfsshare.col.options"));
		m_tableModel = createTableModel(cols);
		m_clientsTable = new JTable(m_tableModel);
		m_clientsTable.getTableHeader().setReorderingAllowed(false);
		m_clientsTable.getColumnModel().getColumn(COL_SELECT).setCellRenderer(new CheckCellRenderer());
		m_clientsTable.getColumnModel().getColumn(COL_SELECT).setCellEditor(new CheckCellEditor(m_clientsTable));
		m_clientsTable.getColumnModel().getColumn(COL_SELECT).setMaxWidth(30);
		m_shareDiscovery = new JButton(GuiUtil.getLocalString("nfsshare.discover"), WizImages.DIS_SHR);

		InsetPanel buttons = new InsetPanel(5, 0, 0, 0);
		buttons.setLayout(new BorderLayout());
		buttons.add("East", m_shareDiscovery);

		InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
		contents.setLayout(new BorderLayout());
		contents.add("Center", new JScrollPane(m_clientsTable));
		contents.add("South", buttons);
		add("Center", contents);
		addListeners();
	}

	protected DefaultTableModel createTableModel(Vector cols) {
		return new ShareTableModel(this, cols, 0);
	}

	protected void addListeners() {
		m_tableModel.addTableModelListener(this);
		m_clientsTable.addMouseMotionListener(new ShareTableMouseMotionListener(this));
		m_clientsTable.addMouseListener(new ShareClickListener(this));
		m_clientsTable.addKeyListener(new ShareKeyListener(this));
		m_shareDiscovery.addMouseListener(new ShareDiscoveryMouseListener(this));
		m_shareDiscovery.addKeyListener(new ShareDiscoveryKeyListener(this));
	}

	public String getPageId() {
		return PAGE_ID;
	}

	public boolean showing() {
		setHelpText("nfsshare.moreinfo.hdr", "nfsshare.moreinfo.msg");
		if (fromPrevPage()) {
			setFromPrevPage(false);
			newShareDiscovery();
		}
		setButtons();
		enableDisableNextButton();
		return true;
	}

	/**
	 * Discovers the shares again and rebuilds the rows; the shares ticked so far stay ticked.
	 */
	public void newShareDiscovery() {
		// An open cell edit is committed first, so a tick or client still being edited is counted.
		stopEditing();
		// Ticks are saved to the context first so isShareChosen can restore them. With no rows
		// yet, saving would clear the shares the context already holds.
		if (m_tableModel.getRowCount() > 0) {
			m_ctx.setShares(getTickedShares());
		}
		setCursor(WAIT_CURSOR);
		m_ctx.discoverShares(m_wiz, m_ctx.getGroupName());
		setCursor(NORMAL_CURSOR);
		m_tableModel.setRowCount(0);
		// Row i is built from discovered share i. getTickedShares and tableChanged look shares up
		// by row index, so rows must keep this order.
		for (int i = 0; i < m_ctx.getDiscoveredShareCount(); i++) {
			Share share = m_ctx.discoveredShareAt(i);
			Vector row = new Vector();
			row.addElement(Boolean.valueOf(m_ctx.isShareChosen(share.path())));
			row.addElement(share.path());
			row.addElement(share.client());
			row.addElement(share.options());
			m_tableModel.addRow(row);
		}
	}

	/** Next is enabled while a share is ticked */
	public void enableDisableNextButton() {
		m_wiz.getControlBar().getNextButton().setEnabled(getTickedShares().size() > 0);
	}

	protected Vector getTickedShares() {
		Vector shares = new Vector();
		for (int i = 0; i < m_tableModel.getRowCount(); i++) {
			// Null or any non-Boolean value counts as unticked.
			if (Boolean.TRUE.equals(m_tableModel.getValueAt(i, COL_SELECT))) {
				shares.addElement(m_ctx.discoveredShareAt(i));
			}
		}
		return shares;
	}

	/**
	 * A tick rechecks Next; a client chosen for a share resource becomes its client, and its
	 * options are shown.
	 */
	public void tableChanged(TableModelEvent e) {
		// Only updates of one existing row pass. The inserts and deletes from rebuilding the rows
		// are ignored, and so are header-row events, whose first row is -1.
		if (TableModelEvent.UPDATE != e.getType() || e.getFirstRow() < 0
				|| e.getFirstRow() >= m_tableModel.getRowCount()) {
			return;
		}
		int row = e.getFirstRow();
		if (COL_SELECT == e.getColumn()) {
			enableDisableNextButton();
		} else if (COL_CLIENT == e.getColumn()) {
			Share share = m_ctx.discoveredShareAt(row);
			// The client is set on the share discovered at this row, and its options follow from
			// that client.
			share.setClient((String)m_tableModel.getValueAt(row, COL_CLIENT));
			// This write fires another UPDATE on COL_OPTIONS. That matches neither branch, so it
			// does not recurse.
			m_tableModel.setValueAt(share.options(), row, COL_OPTIONS);
		}
	}

	protected void stopEditing() {
		if (m_clientsTable.isEditing()) {
			m_clientsTable.getCellEditor().stopCellEditing();
		}
	}

	public String actOnNext() {
		stopEditing();
		Vector shares = getTickedShares();
		// With nothing ticked, the page stays where it is and shows no message.
		if (shares.isEmpty()) {
			return getPageId();
		}
		m_ctx.setShares(shares);
		m_ctx.getPage(getNextPage()).setFromPrevPage(true);
		return getNextPage();
	}
}
