/*
 * Wizard page where the user turns detail monitoring on or off for each instance of the selected
 * database and enters the user, password and table that monitoring uses. updateInstanceInfo,
 * called from DBSelPage.actOnNext, loads the instance list from the context and marks the table
 * for refresh; showing then builds one row per instance in that order. On Next, stopTableEditing
 * commits any open cell and validateAll copies each row into its InstanceInfo. configureResources
 * then pushes the result into the matching Oracle resource, and checkLocalAttributes turns
 * attributes that have the same value on every system into global ones. Row i of the table and
 * element i of m_sidList must refer to the same instance.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.linux.oracle.util.PasswordCellEditor;
import vrts.vxcs.wizards.linux.oracle.util.PasswordCellRenderer;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * The DetailMonitorPage is used to
 * - Configure detail monitoring for the instances of the selected database.
 */
public class DetailMonitorPage extends WizardPage implements 
       CellEditorListener  {

    /**
     * Unique ID for this page
     */
    final static public String PAGE_ID = "DETAILMONITORPAGE";

    final static public String ORACLE8IVERSION = "8.1";

    final static public String ORACLE9IVERSION = "9.";

    /**
     * Handle to wizard context objects
     */
    private RACContext m_wizContext;

    /**
     * Reference to self
     */
    private JPanel m_self;

    /**
     * repository object to the model in memory
     */
    private Repository m_repository;

    /**
     * Instances of the selected database
     */
    private Vector m_sidList;

    /**
     * Name of the host
     */
    private String m_hostName;

    /**
     * Table of detail monitoring settings per instance
     */
    private JTable m_sidTable;
    /**
     * Columns are 0 enable check box (Boolean), 1 Sid, 2 user, 3 encrypted password and 4 table;
     * only column 1 is read-only.
     */
    private DefaultTableModel m_sidTableModel;

    /**
     * Flag that indicates whether we are showing this page for the first time
     */
    private boolean m_firstShow = true;

    /**
     * Flag indicating whether the system is changed and the list has to be redisplayed
     */
    private boolean m_refresh = true;

    /**
     * Default constructor.
     */
    public DetailMonitorPage() {
    }

    /**
     * Keeps the context both through the superclass and as the typed RACContext, and reads the
     * local host name once here.
     */
    public DetailMonitorPage(RACContext wizardObj,
        Wizard wizardParent,
        String panelName,
        String pageTitle) {

        super(wizardObj, wizardParent, panelName, pageTitle);

        m_wizContext = wizardObj;
        m_self = this;

        m_hostName = m_wizContext.getLocalHostName();
    }

    /**
     * Method to layout the page components.
     */
    public void layoutComponents() {
        setInfoText(GuiUtil.getLocalString("detmonpage.infotext"));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.weighty = 8;
        gbc.fill = gbc.BOTH;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.insets = new Insets(11, 11, 1, 11);

        JPanel listSelPanel = new JPanel(new GridBagLayout());

        final Vector columnNames = new Vector();
        columnNames.addElement(GuiUtil.getLocalString("detmonpage.select"));
        columnNames.addElement(GuiUtil.getLocalString("detmonpage.sid"));
        columnNames.addElement(GuiUtil.getLocalString("detmonpage.user"));
        columnNames.addElement(GuiUtil.getLocalString("detmonpage.pword"));
        columnNames.addElement(GuiUtil.getLocalString("detmonpage.table"));

        // Column 1 holds the Sid, which validateAll uses to look up the InstanceInfo, so it cannot
        // be edited.
        m_sidTableModel = new DefaultTableModel(columnNames, 0) {
            public boolean isCellEditable(int row, int col) {
                if (col == 1)
                    return false;
                return true;
            }
        };
        
        m_sidTable = new JTable(m_sidTableModel);
        m_sidTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // A fixed column order keeps view indexes equal to model indexes, which validateAll,
        // stopTableEditing and editingStopped rely on.
        m_sidTable.getTableHeader().setReorderingAllowed(false);
        m_sidTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_sidTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("detmonpage.table.accessiblename"));

        // Column 0 uses the check-box editor and renderer defined below and is capped at 50
        // pixels.
        TableColumn diskColumn = m_sidTable.getColumnModel().getColumn(0);
        diskColumn.setCellEditor(new CheckCellEditor());
        diskColumn.setCellRenderer(new CheckCellRenderer());
        diskColumn.setPreferredWidth(50);
        diskColumn.setMaxWidth(50);

        // The Sid column is pinned at 100 pixels.
        diskColumn = m_sidTable.getColumnModel().getColumn(1);
        diskColumn.setMinWidth(100);
        diskColumn.setMaxWidth(100);
        diskColumn.setPreferredWidth(100);

        JScrollPane scrollPane = new JScrollPane(m_sidTable);

        /* The password column uses its own editor and renderer;
         * edited values are encrypted in editingStopped().
         */
        TableColumn passColumn = m_sidTable.getColumnModel().getColumn(3);
        PasswordCellEditor pce = new PasswordCellEditor();
        // This page listens to the password editor so that editingStopped can encrypt each
        // password once the user finishes typing it.
        pce.addCellEditorListener(this);
        passColumn.setCellEditor(pce);
        passColumn.setCellRenderer(new PasswordCellRenderer());

        int[] cols_to_cust_text_edit = new int[2];
        cols_to_cust_text_edit[0] = 2;
        cols_to_cust_text_edit[1] = 4;		
        Utils.setTableCustomTextEditor(m_sidTable,cols_to_cust_text_edit);
		
        listSelPanel.add(scrollPane, gbc);

        add("Center", listSelPanel);
    }

    /**
     * Performs actions when this panel becomes visible.
     *
     * @return always true.
     */
    public boolean showing() {
        super.setHelpText("detmonpage.help.title", "detmonpage.help.msg");

        setButtons();

        // Components are created only on first display; later visits reuse them.
        if (m_firstShow) {
            layoutComponents();
            m_firstShow = false;
        }

        // The table is rebuilt only after updateInstanceInfo has set m_refresh, so edits made on
        // this page survive moving back and forth.
        if (m_refresh) {
            updateTable();
        }

        m_parentHandle.getControlBar().getNextButton().requestFocus();

        return true;
    }

    /**
     * Must run before the page is first shown, since m_sidList starts null and updateTable
     * iterates it. It reloads the instances of the database stored in the context and forces the
     * next showing to rebuild the rows.
     */
    public void updateInstanceInfo() {
        String dbName = m_wizContext.getSelectedDB();
        m_sidList = m_wizContext.getDBInfo(dbName).getInstances();
        m_refresh = true;
    }

    /**
     * Updates instance LIST in UI.
     */
    public void updateTable() {
        // Removing row 0 repeatedly, once per existing row, clears the model whatever its size.
        int rows = m_sidTableModel.getRowCount();
        for (int i = 0; i < rows; i++)
            m_sidTableModel.removeRow(0);

        for (int i = 0; i < m_sidList.size(); i++) {
            String sid = (String) m_sidList.elementAt(i);
            InstanceInfo inst = m_wizContext.getInstanceInfo(sid);
            // The detail-monitor flag is set on each InstanceInfo before OracleUtils is asked
            // whether monitoring is enabled, and that answer becomes the row's initial check box
            // value.
            inst.setDetailMonitorEnabled(true);

            Vector rowData = new Vector();
            boolean monEnabled = OracleUtils.isDetailMonitoringEnabled(inst);
            rowData.addElement(new Boolean(monEnabled));
            rowData.addElement(inst.getSid());
            rowData.addElement(inst.getUser());
            rowData.addElement(inst.getPass());
            rowData.addElement(inst.getTable());
            m_sidTableModel.addRow(rowData);
        }
        m_refresh = false;
    }

    /**
     * Performs actions when this panel becomes hidden.
     *
     * @return always true.
     */
    public boolean hiding() {
        return true;
    }

    /**
     * The open edit is committed before going back, so text typed into a cell is still in the
     * model when the user returns.
     */
    public String actOnPrevious() {
        super.actOnPrevious();

        stopTableEditing();

        return getPrevPage();
    }

    /**
     * Method called when the next button is pressed on the panel. Validates
     * the entries and updates the Oracle resource accordingly.
     */
    public String actOnNext() {

        // Committing the open edit first makes validateAll see the latest text, with a typed
        // password already encrypted.
        stopTableEditing();

        if (!validateAll()) {
             return this.PAGE_ID;
        }
    
        // Reached only when every row passed validation and its values were written into the
        // InstanceInfo objects.
        configureResources();


        return (String) m_nextPage;
    }


    /**
     * Performs validation for all the entries on this panel.
     */
    private boolean validateAll() {

        // Walks the rows by index, which relies on the rows following m_sidList order. The Boolean
        // cast holds because the check-box editor produces Boolean values.
        for (int i = 0; i < m_sidList.size(); i++) {
            Boolean selected = (Boolean) m_sidTable.getValueAt(i, 0);
            String sid = (String) m_sidTable.getValueAt(i, 1);
            String user = (String) m_sidTable.getValueAt(i, 2);
            String pass = (String) m_sidTable.getValueAt(i, 3);
            String table = (String) m_sidTable.getValueAt(i, 4);
            
            InstanceInfo inst = m_wizContext.getInstanceInfo(sid);
            // For a checked row, the missing fields are gathered into one message, each label
            // indented four spaces and on its own line. An empty user and an empty table give two
            // lines, user first.
            if (selected.equals(Boolean.TRUE)) {
                StringBuffer msg = new StringBuffer();
                if (user == null || user.trim().length() == 0)
                    msg.append("    " + GuiUtil.getLocalString("detmonpage.user"));
                // Values are trimmed after the emptiness check, so stored fields carry no
                // surrounding blanks.
                user = (user == null) ? "" : user.trim();
                if (pass == null || pass.trim().length() == 0) {
                    if (msg.toString().length() != 0)
                        msg.append("\n");
                    msg.append("    " + GuiUtil.getLocalString("detmonpage.pword"));
                }
                pass = (pass == null) ? "" : pass.trim();
                if (table == null || table.trim().length() == 0) {
                    if (msg.toString().length() != 0)
                        msg.append("\n");
                    msg.append("    " + GuiUtil.getLocalString("detmonpage.table"));
                }
                table = (table == null) ? "" : table.trim();

                if (msg.toString().length() != 0) {
                    String errMsg = GuiUtil.getLocalString("detmonpage.enterfollowing",
                        new String[] {sid, msg.toString()});
                    DialogBox.showError(this, errMsg, GuiUtil.getLocalString("common.error"));
                    return false;
                }
                // Trimmed values are written back, and the monitor script is set to the fixed
                // SqlTest.pl path.
                inst.setDetailMonitorEnabled(true);
                inst.setMonScript("/opt/VRTSagents/ha/bin/Oracle/SqlTest.pl");
                inst.setUser(user);
                inst.setPass(pass);
                inst.setTable(table);
            } else {
                inst.setDetailMonitorEnabled(false);
                inst.setMonScript("");
                inst.setUser("");
                inst.setPass("");
                inst.setTable("");
            }
        }

        return true;
    }

    /**
     * Builds a map from each instance's system to its Sid, for example nodeA to orcl1 and nodeB to
     * orcl2, and asks the context for the Oracle resource whose Sid attribute has those values. If
     * two instances share a system, the later one replaces the earlier in the map. When no
     * resource matches, nothing is changed.
     */
    private void configureResources() {
        ResourceLite res2add = null;
        ResourceLite res = null;
        Hashtable props = new Hashtable();

        for (int i = 0; i < m_sidList.size(); i++) {
            String sid = (String) m_sidList.elementAt(i);
            InstanceInfo inst = m_wizContext.getInstanceInfo(sid);
            props.put(inst.getSystem(), inst.getSid());
        }
        res = m_wizContext.getResourceWithAttr(OracleUtils.ORACLETYPE, "Sid", props);

        if (res != null) {
            res2add =  RACUtils.updateOracleResource(res, m_wizContext);
            // The resource returned by RACUtils, not the one that was looked up, is the one passed
            // on for globalising.
            checkLocalAttributes(res2add);
        } 
    }

    /**
     * Makes an attribute global when it has the same value on all systems.
     */
    public void checkLocalAttributes(ResourceLite res) {
        // For each listed attribute, the first value on each system is compared case-insensitively
        // with the previous system's value; if all match, the attribute becomes global and holds
        // the last system's value. With User oracle on nodeA and ORACLE on nodeB, it becomes
        // global with ORACLE; with a single system it is always globalised.
        Vector systems = m_wizContext.getSystemList();
        String[] attrs = new String[] {"Pfile", "StartUpOpt", "ShutDownOpt", "User", "Pword",
                                       "Table", "MonScript", "EnvFile", "Encoding", "AutoEndBkup", "DetailMonitor"};
        String curVal = null;
        String prevVal = null;

        for (int i = 0; i < attrs.length; i++) {
            boolean canGlobalise = true;
            AttributeLite attr = res.getAttr(attrs[i]);
            for (int j = 0; j < systems.size(); j++) {
                String system = (String) systems.elementAt(j).toString();
                // Every listed attribute needs a value on each system, since the first element is
                // read without a check.
                curVal = (String) attr.getValue(system).firstElement();
                if (j > 0) {
                    if (! prevVal.equalsIgnoreCase(curVal)) {
                        canGlobalise = false;
                    }
                }
                prevVal = curVal;
            }
            if (canGlobalise) {
                attr.toGlobal();
                Vector newValue = new Vector();
                newValue.addElement(prevVal);
                attr.setValue(newValue);
            }
        }
    }

        /**
	 * Method to stop table editing on a textable cell.
	 */
	private void 
	stopTableEditing() {
		
		// Commits the cell being edited straight to the model without going through the editor,
		// and only when the editor component is a JTextField. Column 3 text is encrypted unless it
		// is empty, in which case an empty string is stored. removeEditor then discards the editor
		// without calling stopCellEditing, so no editingStopped event follows from this path.
		Object objValue = null;
		
		/**
		 * Check if the component is currently in edit mode.
		 */
		if (m_sidTable.isEditing()) {
			
			Component editorComp = m_sidTable.getEditorComponent();
			
			if ((editorComp != null) && 
			    (editorComp instanceof JTextField)) {
				
				String strValue = ((JTextField) editorComp).getText();
				
				if (m_sidTable.getEditingColumn() == 3){ //password
					objValue = "";
					if (!strValue.equals("")){
						objValue = Utils.encryptVCSAgPassword(strValue);
					}
					// Writing to the model directly means the encrypted text is what validateAll
					// reads afterwards.
					m_sidTable.getModel().setValueAt(objValue, m_sidTable.getEditingRow(), m_sidTable.getEditingColumn());
				}
				else{
					m_sidTable.getModel().setValueAt(strValue, m_sidTable.getEditingRow(), m_sidTable.getEditingColumn());
				}			
				m_sidTable.removeEditor();
			}
		}
	}

    /**
     * Returns the ID for this page.
     *
     * @return the Page Name for the Page.
     */
    public String getPageId() {
        return PAGE_ID;
    }


    /**
     * Nothing to reset; the rows stay until updateInstanceInfo marks the table for refresh.
     */
    public void reset() {
    }


    /**
     * Shows Boolean cells as a centred check box, reusing one JCheckBox for every cell, and shows
     * other values as plain text, with null shown as empty.
     */
    class CheckCellRenderer extends DefaultTableCellRenderer {
        JCheckBox checkBox = new JCheckBox();
        /**
          * Renders Boolean values as a centered check box.
          */  
        public Component getTableCellRendererComponent(JTable table, Object value, 
                             boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) 
        {
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                checkBox.setForeground(table.getSelectionForeground());
                checkBox.setBackground(table.getSelectionBackground());
            } else {
                // Unselected rows take the colours of a new JTextField, so the check box matches
                // the default text-field look.
                JTextField txtField = new JTextField();
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
                checkBox.setForeground(txtField.getForeground());
                checkBox.setBackground(txtField.getBackground());
            }
 
            if (value instanceof Boolean) {
                
                // value is Boolean, then set attributes
                // of JCheckBox on TableCell.

                checkBox.setSelected(((Boolean) value).booleanValue());
                checkBox.setHorizontalAlignment(SwingConstants.CENTER);
                return checkBox;
            } else {
                return super.getTableCellRendererComponent(table, (value == null) ? "" : value.toString(), isSelected, 
                                                        hasFocus, rowIndex, vColIndex);
            }
        }
    }


    /**
     * Passes every TableCellEditor call to a DefaultCellEditor wrapped around a centred check box,
     * whose getCellEditorValue returns a Boolean for the checked state.
     */
    class CheckCellEditor implements TableCellEditor {
        DefaultCellEditor cellEditors;
        JCheckBox checkBox = new JCheckBox();

        public CheckCellEditor() {
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            cellEditors = new DefaultCellEditor(checkBox);
        }
 
        public Component getTableCellEditorComponent(JTable table, Object value, 
                                                    boolean isSelected, int rowIndex, int vColIndex) {
            return cellEditors.getTableCellEditorComponent(table, value, isSelected,rowIndex, vColIndex); 
        }
        public Object getCellEditorValue() { return cellEditors.getCellEditorValue(); }
        public Component getComponent() { return cellEditors.getComponent(); }
        public boolean stopCellEditing() { return cellEditors.stopCellEditing(); }
        public void cancelCellEditing() { cellEditors.cancelCellEditing(); }
        public boolean isCellEditable(EventObject evt) { return cellEditors.isCellEditable(evt); }
        public boolean shouldSelectCell(EventObject anEvent) { return cellEditors.shouldSelectCell(anEvent); }
        public void addCellEditorListener(CellEditorListener l) { cellEditors.addCellEditorListener(l); }
        public void removeCellEditorListener(CellEditorListener l) { cellEditors.removeCellEditorListener(l); }
        public void setClickCountToStart(int clickCountToStart) { cellEditors.setClickCountToStart(clickCountToStart); }
        public int getClickCountToStart() { return cellEditors.getClickCountToStart(); }
    }

    /**
     * Fired when the password editor stops. The row and column come from the table selection, and
     * the value found there is replaced by its encrypted form. Nothing happens when no cell is
     * selected, and a null result from encryption leaves the cell unchanged.
     */
    public void editingStopped(ChangeEvent e) {
        int row = m_sidTable.getSelectedRow();
        int col = m_sidTable.getSelectedColumn();

        if ( row >= 0 && col >= 0) {
            String pass = (String) m_sidTable.getValueAt(row, col);
            pass = Utils.encryptVCSAgPassword(pass);
            if (pass != null) {
                m_sidTable.setValueAt(pass, row, col);
            }
        } 
    }

    /**
     * A cancelled edit keeps the cell's earlier value, so there is nothing to encrypt.
     */
    public void editingCanceled(ChangeEvent e) {
    }
}
