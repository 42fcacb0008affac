/*
 * A wizard page that lists each Oracle instance marked selected in the shared OracleContext, one
 * table row per instance, so the user can switch detail monitoring on per instance and enter a
 * user, password and table for it. updateInstanceInfo rebuilds the SID list and raises a refresh
 * flag. showing builds the table on first display and refills it whenever that flag is set. On
 * Next, any open cell edit is committed, checked rows are validated and written back into their
 * InstanceInfo, and then the Oracle resource whose Sid matches is updated from that info. Password
 * cells hold encrypted text, produced either when the password editor stops or when an open edit
 * is committed.
 */
package vrts.vxcs.wizards.linux.oracle.oracle.pages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.linux.oracle.util.PasswordCellEditor;
import vrts.vxcs.wizards.linux.oracle.util.PasswordCellRenderer;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Implements CellEditorListener only to hear the password column's editor, which layoutComponents
 * registers this page with.
 */
public class DetailMonitorPage extends WizardPage implements CellEditorListener {

	public static final String PAGE_ID = "DETAILMONITORPAGE";
	public static final String ORACLE8IVERSION = "8.1";
	public static final String ORACLE9IVERSION = "9.";

	private OracleContext m_wizContext;
	private JPanel m_self;
	private Repository m_repository;

	/**
	 * SIDs of the selected instances in discovery order; row i of the table is built from, and
	 * validated against, element i.
	 */
	private Vector m_sidList;
	private String m_hostName;
	private JTable m_sidTable;
	private DefaultTableModel m_sidTableModel;

	/**
	 * Guards the one-time layout done in showing.
	 */
	private boolean m_firstShow = true;
	/**
	 * Set by updateInstanceInfo and cleared by updateTable, so the table is rebuilt only after the
	 * SID list changes.
	 */
	private boolean m_refresh = true;

	public DetailMonitorPage() {
	}

	public DetailMonitorPage(OracleContext context, Wizard parent,
		String pgName, String pgTitle) {
		super(context, parent, pgName, pgTitle);
		this.m_wizContext = context;
		m_self = this;
		this.m_hostName = m_wizContext.getLocalHostName();
	}

	/**
	 * Builds the table once; showing calls it before the first updateTable, which needs
	 * m_sidTableModel to exist.
	 */
	public void layoutComponents() {
		setInfoText(GuiUtil.getLocalString("detmonpage.infotext"));

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.weightx = 1.0;
		constraints.weighty = 8;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(11, 11, 1, 11);

		JPanel configPanel = new JPanel(new GridBagLayout());

		//table model and selectable cells
		Vector colName = new Vector();
		colName.addElement(GuiUtil.getLocalString("detmonpage.select"));
		colName.addElement(GuiUtil.getLocalString("detmonpage.sid"));
		colName.addElement(GuiUtil.getLocalString("detmonpage.user"));
		colName.addElement(GuiUtil.getLocalString("detmonpage.pword"));
		colName.addElement(GuiUtil.getLocalString("detmonpage.table"));

		// Five columns: 0 is a Boolean checkbox, 1 the SID, 2 the user, 3 the password, 4 the
		// table; the model starts with zero rows.
		m_sidTableModel = new DefaultTableModel(colName, 0) {

			public boolean isCellEditable(int row, int column) {
				// The SID column is read-only because validateAll uses its text as the key to look
				// up the InstanceInfo.
				if (column == 1)
					return false;
				return true;
			}
		};

		//create table and set properties
		m_sidTable = new JTable(m_sidTableModel);
		m_sidTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		m_sidTable.getTableHeader().setReorderingAllowed(false);
		m_sidTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);

		//java accessibility
		m_sidTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("detmonpage.table.accessiblename"));

		//set editor renderer for selectable column
		TableColumn sidcol = m_sidTable.getColumnModel().getColumn(0);
		// The custom renderer and editor draw Boolean values in this column as a centred checkbox.
		sidcol.setCellEditor(new CheckCellEditor());
		sidcol.setCellRenderer(new CheckCellRenderer());
		sidcol.setPreferredWidth(50);
		sidcol.setMaxWidth(50);

		//set widths for Sid column
		sidcol = m_sidTable.getColumnModel().getColumn(1);
		// Equal minimum, maximum and preferred widths pin the SID column at 100 pixels.
		sidcol.setMinWidth(100);
		sidcol.setMaxWidth(100);
		sidcol.setPreferredWidth(100);

		//set scroll
		JScrollPane scrollPanel = new JScrollPane(m_sidTable);

		//create editor for editing column password
		sidcol = m_sidTable.getColumnModel().getColumn(3);
		PasswordCellEditor editor = new PasswordCellEditor();
		// Registering the page makes editingStopped run after each password edit, which replaces
		// the typed text with its encrypted form.
		editor.addCellEditorListener(this);
		sidcol.setCellEditor(editor);

		sidcol.setCellRenderer(new PasswordCellRenderer());

		//custom text editors for the user and table columns
		int[] colnum = new int[] {2, 4};
		// Columns 2 and 4 are the user and table columns.
		Utils.setTableCustomTextEditor(m_sidTable, colnum);

		//add components to panel
		configPanel.add(scrollPanel, constraints);

		//add self to page
		add("Center", configPanel);
	}

	public boolean showing() {
		super.setHelpText("detmonpage.help.title", "detmonpage.help.msg");
		setButtons();

		//Create the layout of the page
		if (m_firstShow) {
			layoutComponents();
			m_firstShow = false;
		}

		//refresh table if the sid list changed
		if (m_refresh)
			updateTable();

		//request focus on next button.
		m_parentHandle.getControlBar().getNextButton().requestFocus();

		return true;
	}

	/**
	 * Starts from a new vector so instances no longer selected drop out; for example, discovered
	 * A, B, C with only B selected gives [B].
	 */
	public void updateInstanceInfo() {
		//reset vector
		m_sidList = new Vector();

		//Pick up only the selected instances
		Vector allsids = m_wizContext.getDiscoveredInstances();
		for (int i = 0; i < allsids.size(); i++) {
			String sid = (String) ((String) allsids.elementAt(i));
			InstanceInfo info = m_wizContext.getInstanceInfo(sid);
			if (info.isSelected() == true)
				m_sidList.addElement(sid);
		}

		//refresh list
		m_refresh = true;
	}

	/**
	 * Removes row 0 count times, because each removal shifts the remaining rows up; three rows are
	 * cleared by three removals at index 0.
	 */
	public void updateTable() {

		//remove all elements from table
		int count = m_sidTableModel.getRowCount();
		for (int i = 0; i < count; i++)
			m_sidTableModel.removeRow(0);

		//add a line for each sid
		for (int i = 0; i < m_sidList.size(); i++) {
			InstanceInfo info = m_wizContext.getInstanceInfo(
					((String) m_sidList.elementAt(i)));
			Vector sidList = new Vector();

			//set flag to true
			info.setDetailMonitorEnabled(true);

			//set checkbox from the detail monitoring state
			boolean enable = OracleUtils.isDetailMonitoringEnabled(info);
			sidList.addElement(new Boolean(enable));
			sidList.addElement(info.getSid());
			sidList.addElement(info.getUser());
			sidList.addElement(info.getPass());
			sidList.addElement(info.getTable());

			//add row to table model
			m_sidTableModel.addRow(sidList);
		}

		// Cleared so that later visits keep the user's edits unless the SID list is rebuilt.
		m_refresh = false;
	}

	public boolean hiding() {
		return true;
	}

	public String getPageId() {
		return PAGE_ID;
	}

	/**
	 * Commits any open cell edit so a value still being typed is kept when the user goes back.
	 */
	public String actOnPrevious() {
		super.actOnPrevious();
		stopTableEditing();
		return getPrevPage();
	}

	/**
	 * Editing is stopped first so validateAll reads the value from a cell still being edited;
	 * returning PAGE_ID keeps the wizard on this page.
	 */
	public String actOnNext() {
		stopTableEditing();
		if (!validateAll())
			return PAGE_ID;
		configureResources();
		return m_nextPage;
	}

	/**
	 * Loops over m_sidList.size() and reads the same row index from the table. For each checked
	 * row, blank fields are gathered one per line, each indented by four spaces; a blank user and
	 * a blank table give "    user\n    table". The first failing row shows an error and returns
	 * false, and rows before it have already been written to their InstanceInfo. Trimmed values
	 * are stored.
	 */
	private boolean validateAll() {
		for (int i = 0; i < m_sidList.size(); i++) {
			Boolean userchoice = (Boolean) m_sidTable.getValueAt(i, 0);
			String sid = (String) m_sidTable.getValueAt(i, 1);
			String user = (String) m_sidTable.getValueAt(i, 2);
			String pass = (String) m_sidTable.getValueAt(i, 3);
			String table = (String) m_sidTable.getValueAt(i, 4);
			InstanceInfo info = m_wizContext.getInstanceInfo(sid);

			if (userchoice.equals(Boolean.TRUE)) {
				StringBuffer missingFields = new StringBuffer();

				if (user == null || user.trim().length() == 0) {
					missingFields.append("    ");
					missingFields.append(GuiUtil.getLocalString(
							"detmonpage.user"));
				}
				if (user != null)
					user = user.trim();

				if (pass == null || pass.trim().length() == 0) {
					if (missingFields.toString().length() != 0)
						missingFields.append("\n");
					missingFields.append("    ");
					missingFields.append(GuiUtil.getLocalString(
							"detmonpage.pword"));
				}
				if (pass != null)
					pass = pass.trim();

				if (table == null || table.trim().length() == 0) {
					if (missingFields.toString().length() != 0)
						missingFields.append("\n");
					missingFields.append("    ");
					missingFields.append(GuiUtil.getLocalString(
							"detmonpage.table"));
				}
				if (table != null)
					table = table.trim();

				if (missingFields.toString().length() != 0) {
					//show error
					DialogBox.showError(this, GuiUtil.getLocalString(
							"detmonpage.enterfollowing",
							new String[] {sid, missingFields.toString()}),
							GuiUtil.getLocalString("common.error"));

					return false;
				}

				// A checked row turns monitoring on with a fixed script path and the trimmed
				// credentials.
				info.setDetailMonitorEnabled(true);
				info.setMonScript(
						"/opt/VRTSagents/ha/bin/Oracle/SqlTest.pl");
				info.setUser(user);
				info.setPass(pass);
				info.setTable(table);
			}

			else {

				// An unchecked row clears every monitoring field to empty.
				info.setDetailMonitorEnabled(false);
				info.setMonScript("");
				info.setUser("");
				info.setPass("");
				info.setTable("");
			}

		}

		return true;
	}

	/**
	 * Finds the cluster resource of the Oracle type whose Sid attribute equals each listed SID and
	 * pushes the InstanceInfo values into it.
	 */
	private void configureResources() {
		for (int i = 0; i < m_sidList.size(); i++) {
			String sid = (String) m_sidList.elementAt(i);
			InstanceInfo info = m_wizContext.getInstanceInfo(sid);

			//find resource in cluster and refresh it with new changes
			OracleUtils.updateOracleResource(m_wizContext.getResourceWithAttr(
					OracleUtils.ORACLETYPE, "Sid", sid), info);
		}
	}

	public void reset() {
	}

	/**
	 * Writes the editor's text straight into the model and then calls removeEditor instead of
	 * asking the editor to stop. Because of that, editingStopped does not run here, so a password
	 * typed in column 3 is encrypted in this method. An empty password stays empty.
	 */
	private void stopTableEditing() {
		if (m_sidTable.isEditing()) {
			Component editor = m_sidTable.getEditorComponent();
			if (editor != null && editor instanceof JTextField) {
				String value = ((JTextField) editor).getText();
				if (m_sidTable.getEditingColumn() == 3) {
					String encryptedvalue = "";
					if (!value.equals(""))
						encryptedvalue = Utils.encryptVCSAgPassword(value);
					m_sidTable.getModel().setValueAt(encryptedvalue, m_sidTable.getEditingRow(), m_sidTable.getEditingColumn());
				}
				else
					m_sidTable.getModel().setValueAt(value, m_sidTable.getEditingRow(), m_sidTable.getEditingColumn());
				m_sidTable.removeEditor();
			}
		}
	}

	/**
	 * Reuses one checkbox for every Boolean cell. It takes selection colours when the row is
	 * selected and a default text field's colours otherwise. Non-Boolean values fall back to label
	 * text, with null shown as an empty string.
	 */
	class CheckCellRenderer extends DefaultTableCellRenderer {
		JCheckBox checkBox;

		public CheckCellRenderer() {
			super();
			checkBox = new JCheckBox();
		}

		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
			//set colors
			if (isSelected) {
				this.setForeground(table.getSelectionForeground());
				this.setBackground(table.getSelectionBackground());
				checkBox.setForeground(table.getSelectionForeground());
				checkBox.setBackground(table.getSelectionBackground());
			}

			else {
				// A new text field is created only to read its default foreground and background
				// colours.
				JTextField tf = new JTextField();
				this.setForeground(table.getForeground());
				this.setBackground(table.getBackground());
				checkBox.setForeground(tf.getForeground());
				checkBox.setBackground(tf.getBackground());
			}

			//if we are dealing with boolean values, return checkbox
			if (value instanceof Boolean) {
				checkBox.setSelected(((Boolean) value).booleanValue());
				checkBox.setHorizontalAlignment(JCheckBox.CENTER);
				return checkBox;
			}
			return super.getTableCellRendererComponent(table, (value == null) ?
				"" : value.toString(), isSelected, hasFocus, row,
				column);
		}
	}

	/**
	 * Sends every call on to a DefaultCellEditor wrapped around a centred checkbox, so clicking,
	 * stopping and listener handling behave as they do for a plain checkbox editor.
	 */
	class CheckCellEditor implements TableCellEditor {
		JCheckBox checkBox;
		DefaultCellEditor cellEditors;

		public CheckCellEditor() {
			checkBox = new JCheckBox();
			checkBox.setHorizontalAlignment(JCheckBox.CENTER);

			// make use of default cell editor for all JCheckBox functionality for this editor
			cellEditors = new DefaultCellEditor(checkBox);
		}

		public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
			return this.cellEditors.getTableCellEditorComponent(table, // refer to the default editor
				value, isSelected, row, column);
		}

		public Object getCellEditorValue() {
			return cellEditors.getCellEditorValue();
		}

		public Component getComponent() {
			return cellEditors.getComponent();
		}

		public boolean stopCellEditing() {
			return cellEditors.stopCellEditing();
		}

		public void cancelCellEditing() {
			cellEditors.cancelCellEditing();
		}

		public boolean isCellEditable(EventObject evtObj) {
			return cellEditors.isCellEditable(evtObj);
		}

		public boolean shouldSelectCell(EventObject evtObj) {
			return cellEditors.shouldSelectCell(evtObj);
		}

		public void addCellEditorListener(CellEditorListener l) {
			cellEditors.addCellEditorListener(l);
		}

		public void removeCellEditorListener(CellEditorListener l) {
			cellEditors.removeCellEditorListener(l);
		}

		/**
		 * Not part of TableCellEditor; it exposes the wrapped editor's click count so it can be
		 * changed.
		 */
		public void setClickCountToStart(int count) {
			cellEditors.setClickCountToStart(count);
		}

		public int getClickCountToStart() {
			return cellEditors.getClickCountToStart();
		}
	}

	/**
	 * Takes the selected row and column as the cell just edited, encrypts the text found there,
	 * and replaces it unless the encryption returns null. Nothing happens when no cell is
	 * selected.
	 */
	public void editingStopped(ChangeEvent e) {
		int editedRow;
		if ((editedRow = m_sidTable.getSelectedRow()) >= 0 && m_sidTable.getSelectedColumn() >= 0) {
			String encrypted = Utils.encryptVCSAgPassword((String) m_sidTable.getValueAt(editedRow, m_sidTable.getSelectedColumn()));
			if (encrypted != null)
				m_sidTable.setValueAt(encrypted, editedRow, m_sidTable.getSelectedColumn());

		}
	}

	/**
	 * On cancel the cell keeps its previous, already encrypted value.
	 */
	public void editingCanceled(ChangeEvent e) {
	}
}
