/*
 * A modal dialog that lists Oracle listeners in a table and lets the user edit each listener's
 * TNS_ADMIN directory. The caller sets the context, loads rows with fillData, shows the dialog,
 * then reads isCancelPressed and getData. OK first commits any cell edit still open, then
 * verifyData checks that listener.ora exists under each entered directory before the dialog hides.
 * The columns are listener, an optional system column and TNS_ADMIN, and m_showSysCol decides
 * whether TNS_ADMIN sits at index 1 or 2 in every method.
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Hashtable;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.DiscoveredObject;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Utils;

public class TnsAdminDialog extends JDialog implements ActionListener {
	// instance variables
    private JTable           m_lsnrTable;
	private DefaultTableModel m_lsnrTableModel;
	private JButton          m_okB;
	private JButton          m_canB;
	private boolean          m_showSysCol;
	/**
	 * Starts true, so a dialog closed before OK is pressed reports cancel.
	 */
	private boolean          m_cancelPressed = true;
	private JPanel           m_panel;
	private JDialog          m_parent;
	/**
	 * Must be set through setContext before fillData runs, since fillData calls it for every row;
	 * verifyData also uses it when the system column is shown.
	 */
	private OracleContext    m_context;

    public TnsAdminDialog(JDialog parent, boolean showSysCol) {
        // Modal, so making the dialog visible blocks the caller until OK or Cancel hides it.
        super(parent, true);
		m_parent = parent;
		setTitle(GuiUtil.getLocalString("tnsadmindlg.title"));
		m_showSysCol = showSysCol;
		// layoutComponents reads m_showSysCol to build the columns, so the flag must be assigned
		// first.
		layoutComponents();
    }

	public void setContext(OracleContext ctx) {
		m_context = ctx;
	}

	public void layoutComponents() {
		Vector columns = new Vector();
		columns.addElement(GuiUtil.getLocalString("tnsadmindlg.lsnr"));
		if (m_showSysCol) {
			columns.addElement(GuiUtil.getLocalString("tnsadmindlg.system"));
		}
		columns.addElement(GuiUtil.getLocalString("tnsadmindlg.tnsadmin"));
		
		// Only the last column, TNS_ADMIN, is editable: column 0 is always read-only, and column 1
		// is read-only when it holds the system name.
		m_lsnrTableModel = new DefaultTableModel(columns, 0) {
			public boolean isCellEditable(int row, int col) {
				if (col == 0) {
					return false;
				} else if (col == 1 && m_showSysCol) {
					return false;
				} else {
					return true;
				}
			}
		};
				
		// Init the table...
		m_lsnrTable = new JTable(m_lsnrTableModel);
		m_lsnrTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		// turn off column reordering
		JTableHeader header = m_lsnrTable.getTableHeader();
		header.setReorderingAllowed(false);

		m_lsnrTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);

		AccessibleContext acx = m_lsnrTable.getAccessibleContext();
		acx.setAccessibleName(GuiUtil.getLocalString("tnsadmindlg.table.accessiblename"));

		// The listener column is pinned to 100 pixels, so resizing only changes the other columns.
		TableColumn col = m_lsnrTable.getColumnModel().getColumn(0);
		col.setMinWidth(100);
		col.setMaxWidth(100);
		// lc is the TNS_ADMIN column, the last one: 2 with the system column, 1 without; it alone
		// gets the custom text editor.
		int lc = m_lsnrTable.getColumnModel().getColumnCount() - 1 ;
		Utils.setTableCustomTextEditor(m_lsnrTable, lc);

 		// Shows the full text of the hovered cell as a tooltip, which helps when a long path is
 		// cut off in a narrow column.
 		m_lsnrTable.addMouseMotionListener(new MouseMotionAdapter() {
 				public void mouseMoved(MouseEvent e){
 					Point p = e.getPoint();
 					String text;
 					int row = m_lsnrTable.rowAtPoint(p);
 					int col = m_lsnrTable.columnAtPoint(p);
 					int maxrow = m_lsnrTable.getRowCount();
 					int maxcol = m_lsnrTable.getColumnCount();
 					// rowAtPoint and columnAtPoint return -1 off the table; such points and empty
 					// cells get no tooltip.
 					if (row >= 0 && col >= 0 && row < maxrow && col < maxcol
 							&& m_lsnrTable.getValueAt(row, col) != null) {
 						Object value = m_lsnrTable.getValueAt(row, col);
 						text = value.toString();
 						m_lsnrTable.setToolTipText(text);
 					}
 					else {
 						m_lsnrTable.setToolTipText(null);
 					}
 				}
 			});

		
		// Create 'cancel' and 'ok' buttons
		JScrollPane scrollPane = new JScrollPane(m_lsnrTable);
		m_okB = new JButton(GuiUtil.getLocalString("common.ok"));
		m_okB.setActionCommand("ok");
		m_okB.addActionListener(this);
		
		m_canB = new JButton(GuiUtil.getLocalString("common.cancel"));
		m_canB.setActionCommand("cancel");
		m_canB.addActionListener(this);

		InsetPanel btnPan = new InsetPanel(10, 0, 0, 10);
		btnPan.setLayout(new FlowLayout());
		btnPan.add(m_okB);
		btnPan.add(m_canB);

		// Create a panel to be used as a container for the table and
		// the buttons
		m_panel = new InsetPanel(10, 10, 10, 10);
		m_panel.setLayout(new BorderLayout());
		m_panel.add("Center", scrollPane);
		m_panel.add("South", btnPan);

		// Add the main panel to the dialog.
		this.setSize(GuiUtil.getSizeFromProp("tnsadmindlg.width",
											 "tnsadmindlg.height"));
		this.setLocationRelativeTo(m_parent);

		Container contentpane = getContentPane();
		contentpane.add("Center", m_panel);
    }
	
	/**
	 * Rebuilds the table with one row per key in lsnrs, in the order of that list; objHash must
	 * map each key to its DiscoveredObject.
	 */
	public void fillData(Hashtable objHash, Vector lsnrs) {
		// add selected listeners and their values
		int count = m_lsnrTableModel.getRowCount();
		// remove all rows
		for (int i = 0; i < count; i++) {
			// Always removing row 0 works because each removal shifts the remaining rows up, so
			// count removals empty the model.
			m_lsnrTableModel.removeRow(0);
		}

		int size = lsnrs.size();
		for (int i = 0; i < size; i++){
			String key = (String)lsnrs.elementAt(i);
			
			// Look up the discovered object for this listener
			DiscoveredObject discoObj = (DiscoveredObject)objHash.get(key);
			LsnrInfo lsnrInfo = m_context.getLsnrInfo(key);
			String lsnr = (String)discoObj.getAttrValue(AttributeLite.LISTENER);
			String orahome = (String)discoObj.getAttrValue(AttributeLite.HOME);
			// The default TNS_ADMIN is the home plus /network/admin. For example, Home /u01/ora
			// gives /u01/ora/network/admin. A LsnrInfo already stored in the context for this key
			// replaces that default.
			String tnsadm = orahome + "/network/admin";
			if (lsnrInfo != null) {
				tnsadm = lsnrInfo.getTnsAdmin();
			}

			// construct a row
			Vector row = new Vector();
			row.addElement(lsnr); // listener
			if (m_showSysCol) {
				row.addElement(discoObj.getSystem()); // system
			}
			row.addElement(tnsadm); // TNS_ADMIN
			
			m_lsnrTableModel.addRow(row);
		}
	}

	// Map each system to a ":listener=tnsadmin:" list of its listeners
	public Hashtable getData() {
		Hashtable hash = new Hashtable();
		int rowcount = m_lsnrTableModel.getRowCount();
		// col is the TNS_ADMIN column index, 1 or 2, matching the layout chosen at construction.
		int col = 1;
		if (m_showSysCol) {
			col++;
		}

		for (int i = 0; i < rowcount; i++ ) {
			String lsnrname = (String)m_lsnrTableModel.getValueAt(i, 0);
			String tnsadmin = (String)m_lsnrTableModel.getValueAt(i, col);
			// Without a system column, every row is grouped under the single key "localhost".
			String sysname = "localhost";
			if (m_showSysCol) {
				sysname = (String)m_lsnrTableModel.getValueAt(i, 1);
			}
			
			String lsnrvector = (String)hash.get(sysname);
			if (lsnrvector == null) {
				lsnrvector = ":";
			}

			// Entries are appended to the system's string. For example, rows L1=/a and L2=/b on
			// sys1 give ":L1=/a:L2=/b:".
			lsnrvector += lsnrname + "=" + tnsadmin + ":";
			hash.put(sysname, lsnrvector);
		}
		return hash;
	}

	/**
	 * Checks rows in order and stops at the first bad one, showing an error and returning false. A
	 * blank or whitespace-only TNS_ADMIN counts as missing.
	 */
	public boolean verifyData() {
		int rowcount = m_lsnrTableModel.getRowCount();
		int col = 1;
		if (m_showSysCol) {
			col++;
		}
		for (int i = 0; i < rowcount; i++) {
			String tnsAdmin = (String)m_lsnrTableModel.getValueAt(i, col);
			if (tnsAdmin == null || tnsAdmin.trim().length() == 0) {
				DialogBox.showError(this, GuiUtil.getLocalString("tnsadmindlg.enterall"), GuiUtil.getLocalString("common.error"));
				return false;
			}
			// The trimmed directory gets listener.ora appended. For example, " /x/admin " is
			// checked as "/x/admin/listener.ora".
			tnsAdmin = tnsAdmin.trim() + "/listener.ora";
			if (m_showSysCol) {
				// With the system column shown, the file is checked on that row's system through
				// the context's repository; otherwise the one-argument check is used.
				if (CommonUtils.checkIfPathExists(tnsAdmin, (String)m_lsnrTableModel.getValueAt(i, 1), m_context.getRepository()) == false) {
					DialogBox.showError(this, GuiUtil.getLocalString("tnsadmindlg.wrongtnsadmin", new Object[]{m_lsnrTableModel.getValueAt(i, 0)}), GuiUtil.getLocalString("common.error"));
					return false;
				}
			}
			else {
				if (CommonUtils.checkIfPathExists(tnsAdmin) == false) {
					DialogBox.showError(this, GuiUtil.getLocalString("tnsadmindlg.wrongtnsadmin", new Object[]{m_lsnrTableModel.getValueAt(i, 0)}), GuiUtil.getLocalString("common.error"));
					return false;
				}
			}
		}
		return true;
	}

	public void setShowSysCol(boolean show) {
		m_showSysCol = show;
	}

 	public void actionPerformed(ActionEvent ae) {
 		if (ae.getActionCommand().equals("cancel")) {
 			m_cancelPressed = true;
			setVisible(false);
 		}
 		else if (ae.getActionCommand().equals("ok")) {
			// Commits the text still open in a cell editor to the model, so that verifyData and a
			// later getData see what the user typed.
			stopTableEditing();
			m_cancelPressed = false;
			boolean verified = verifyData();
			if (! verified) {
				// On failure the dialog stays open for correction, and m_cancelPressed is already
				// false at this point.
				return;
			}
			else {
				setVisible(false);
			}
 		}
 	}
	
	/**
	 * Copies the text of an open JTextField editor into the model at the editing cell, then
	 * removes the editor; other kinds of editor are left as they are.
	 */
	private void stopTableEditing() {
		boolean isediting = m_lsnrTable.isEditing();
		if (isediting) {
			Component comp = m_lsnrTable.getEditorComponent();
			if(comp != null && comp instanceof JTextField){
				String theText = ((JTextField)comp).getText();
				m_lsnrTable.getModel().setValueAt(theText,
												  m_lsnrTable.getEditingRow(),
												  m_lsnrTable.getEditingColumn());
				m_lsnrTable.removeEditor();
			}
		}
	}	
   
    public boolean isCancelPressed() {
 		return m_cancelPressed;
    }
}
