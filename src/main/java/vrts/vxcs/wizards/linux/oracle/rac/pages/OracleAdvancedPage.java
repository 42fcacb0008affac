/*
 * Shows one table row per database instance, with its SID, environment file, encoding and an auto
 * end backup checkbox, and writes the user's edits back into the wizard context before moving on.
 * updateInstanceInfo must run first: it loads the instance names into m_sidList and sets
 * m_refresh, and showing then builds the table once and refills it whenever m_refresh is set. On
 * Next, actOnNext commits any open text edit, validateAll checks each env file path on its
 * instance's system and stores the trimmed values, and configureResources finds the Oracle
 * resource by SID. checkLocalAttributes then turns each listed attribute into one global value
 * when every node holds the same value.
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.rac.lib.RACUtils;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

public class OracleAdvancedPage
    extends WizardPage
{

    private RACContext m_wizContext;
    /**
     * Instance names of the selected database; updateTable and validateAll both iterate it, so it
     * must be set before the page is shown.
     */
    private Vector     m_sidList;

    private JTable           m_sidTable;
    private DefaultTableModel m_sidTableModel;
    private boolean m_isInstOffline = false;
    public static final String PAGE_ID = "ORACLEADVPAGE"; // NO I18N

    /**
     * Ensures layoutComponents, which creates the table model, runs only on the first show.
     */
    private boolean m_firstShow = true;
    /**
     * Starts true so the first show fills the table; updateInstanceInfo sets it and updateTable
     * clears it, so rows are rebuilt only after the instance list is reloaded.
     */
    private boolean m_refresh = true;
    public static final String ORACLE8IVERSION = "8.1"; // NO I18N
    public static final String ORACLE9IVERSION = "9."; // NO I18N

    public OracleAdvancedPage(){}
    public OracleAdvancedPage( RACContext wizContext, Wizard parentHdl,
        String name, String title)
    {

        super(wizContext, parentHdl, name, title);
        m_wizContext = wizContext;
    }

    /**
     * Column order here (SID, env file, encoding, auto end backup) must match updateTable, which
     * fills rows in this order, and validateAll, which reads cells by index 0 to 3.
     */
    public void layoutComponents()
    {
        setInfoText(GuiUtil.getLocalString("oraadvpage.infotext"));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.weighty = 8;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(11,11,1,11);
        
        JPanel tablePanel = new JPanel(new GridBagLayout());
        Vector vColumns = new Vector();
        vColumns.addElement( GuiUtil.getLocalString("oraadvpage.sid"));
        vColumns.addElement( GuiUtil.getLocalString("oraadvpage.envfile"));
        vColumns.addElement( GuiUtil.getLocalString("oraadvpage.encoding"));
        vColumns.addElement( GuiUtil.getLocalString("oraadvpage.autoendbkup"));

        m_sidTableModel = new DefaultTableModel(vColumns, 0) {

            public boolean isCellEditable( int row, int col)
            {
                // The SID column is read-only because validateAll uses it as the key to fetch each
                // row's InstanceInfo.
                if (col == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        m_sidTable = new JTable(
             m_sidTableModel);

        m_sidTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_sidTable.getTableHeader().setReorderingAllowed(false);
        m_sidTable.sizeColumnsToFit( JTable.AUTO_RESIZE_ALL_COLUMNS );
        m_sidTable.getAccessibleContext().setAccessibleName(GuiUtil.
            getLocalString("oraadvpage.table.accessiblename"));
        // The SID and checkbox columns are pinned at 100 pixels, so auto-resize spreads the
        // remaining width over the two text columns.
        TableColumn sidCol = m_sidTable.getColumnModel().getColumn(0);

        sidCol.setMinWidth(100);
        sidCol.setMaxWidth(100);
        sidCol.setPreferredWidth(100);

        TableColumn auCol = m_sidTable.getColumnModel().getColumn(3);
        // The Boolean in column 3 is drawn and edited as a centered checkbox rather than as text.
        auCol.setCellEditor(new CheckCellEditor());
        auCol.setCellRenderer(new CheckCellRenderer());

        auCol.setMinWidth(100);
        auCol.setMaxWidth(100);
        auCol.setPreferredWidth(100);
        // Columns 1 and 2, env file and encoding, get the text editor set up by Utils.
        int[] textCols = {1, 2};
        Utils.setTableCustomTextEditor( m_sidTable, textCols);
        tablePanel.add( new JScrollPane( m_sidTable), gbc);
        add ("Center", tablePanel);
    }

    public boolean showing()
    {
        super.setHelpText("oraadvpage.help.title", "oraadvpage.help.msg");

        setButtons();

        // Layout has to come before updateTable, since the model only exists after
        // layoutComponents.
        if (m_firstShow) {
            layoutComponents();
            m_firstShow = false;
        }

        if (m_refresh){
            updateTable();
        }

        m_parentHandle.getControlBar().getNextButton().requestFocus();

        return true;
    }

    public void updateInstanceInfo(){

        String selectedDB = m_wizContext.getSelectedDB();
        m_sidList = m_wizContext.getDBInfo(selectedDB).getInstances();
        m_refresh = true;

    }
    /**
     * Removes row 0 once per existing row because the remaining rows shift up after each removal;
     * for example, 3 rows means three removals from the top.
     */
    public void updateTable()
    {
        Vector data = null;
        //first clear the model.
        int rowCount = m_sidTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++){
            m_sidTableModel.removeRow(0);
        }

        String instance = null;
        //then update with new data.
        for (int i = 0; i < m_sidList.size(); i++){
            instance = (String)m_sidList.elementAt(i);
            InstanceInfo iInfo = m_wizContext.getInstanceInfo(instance);
            data = new Vector();
            data.addElement(iInfo.getSid());
            data.addElement(iInfo.getEnvFile());
            data.addElement(iInfo.getEncoding());
            // Wrapped as a Boolean so the renderer takes its checkbox branch and validateAll can
            // cast the cell back to Boolean.
            data.addElement(new Boolean(iInfo.getAutoEndBkup()));
            m_sidTableModel.addRow(data);
        }
        m_refresh = false;
    }

    public boolean hiding()
    {
        return true;
    }

    /**
     * Commits an open text edit to the table model only; no validation runs, so nothing is copied
     * into InstanceInfo when going back.
     */
    public String actOnPrevious()
    {
        super.actOnPrevious();
        stopTableEditing();
        return getPrevPage();
    }

    public String actOnNext()
    {
        // Committing the open edit first lets validateAll see a value the user is still typing; a
        // failed check returns PAGE_ID to stay on this page.
        stopTableEditing();

        if (!validateAll())
            return (PAGE_ID);

        configureResources();

        return (m_nextPage);
    }

    /**
     * Reads m_sidList.size() rows, relying on updateTable having added one row per list entry. It
     * stops at the first path that does not exist, so earlier rows are already written into
     * InstanceInfo and later rows are not.
     */
    private boolean validateAll()
    {
        String instance = null, envFile = null, encoding = null ;
        Boolean auInfo = null;


        for (int i = 0; i < m_sidList.size(); i++){
            instance = (String)m_sidTable.getValueAt( i, 0);
            envFile = (String)m_sidTable.getValueAt(i, 1);
            encoding = (String)m_sidTable.getValueAt(i, 2);
            auInfo = (Boolean)m_sidTable.getValueAt(i, 3);

            InstanceInfo iInfo = m_wizContext.getInstanceInfo(instance);

            //remove leading & trailing spaces
            String trimEnvFile = envFile != null ? envFile.trim() : "";
            String trimEncode = encoding != null ? encoding.trim() : "";

            // An empty env file skips the existence check on that instance's system and is stored
            // as empty.
            if (trimEnvFile.length() != 0){
                String system = iInfo.getSystem();
                boolean isExist = CommonUtils.checkIfPathExists(
                    trimEnvFile, system, m_wizContext.getRepository());
                if (!isExist){ 
                DialogBox.showError(this, GuiUtil.getLocalString(
                    "oraadvpage.nopath", new String[] { trimEnvFile, system}),
                    GuiUtil.getLocalString("common.error"));
                return false;
                }
            }

            iInfo.setEnvFile(trimEnvFile);
            iInfo.setEncoding(trimEncode);
            if (auInfo.equals(Boolean.TRUE))
                iInfo.setAutoEndBkup(true);
            else
                iInfo.setAutoEndBkup(false);
        }
        return true;
    }

    /**
     * Builds a system-to-SID table and uses it to look up the Oracle resource; a null result
     * leaves every resource untouched.
     */
    private void configureResources(){

        String instance = null, pfile = null;
        String system = null;
        ResourceLite oraRes = null;
        InstanceInfo iInfo = null;

        //get the Sids here.
        Hashtable sysSidTable = new Hashtable();
        for (int i = 0; i < m_sidList.size(); i++) {
            instance = (String)m_sidList.elementAt(i);
            iInfo = m_wizContext.getInstanceInfo(instance);
            // Keyed by system, so a second instance on the same system overwrites the first one's
            // SID.
            sysSidTable.put(iInfo.getSystem(), iInfo.getSid());
        }

        oraRes = m_wizContext.getResourceWithAttr(
                OracleUtils.ORACLETYPE, "Sid", sysSidTable);
        System.out.println("got oracle res " + oraRes);

        if (oraRes != null){
            oraRes =  RACUtils.updateOracleResource(oraRes, m_wizContext);
            checkLocalAttributes(oraRes);
        }
    }

    /**
     * For each listed attribute, compares the first value stored under each node name, ignoring
     * case. Once one pair differs, isEqual stays false for that attribute. When all nodes agree,
     * the attribute is made global and given the last node's value; for example, Encoding "utf8"
     * on the first node and "UTF8" on the second node becomes the global "UTF8".
     */
    public void checkLocalAttributes(ResourceLite oraRes) {
        // Attributes whose value is the same on every node are made global.
        Vector nodes = m_wizContext.getSystemList();
        String attributes[] = {"Pfile", "StartUpOpt",  // NO I18N
            "ShutDownOpt", "User", "Pword", "Table", "MonScript",  // NO I18N
            "EnvFile", "Encoding", "AutoEndBkup",  // NO I18N
            "DetailMonitor" // NO I18N
        };
        String sysValue = null;
        boolean isEqual = true;
        AttributeLite attr = null;
        for (int i = 0; i < attributes.length; i++) {
            isEqual = true;
            attr = oraRes.getAttr(attributes[i]);
            for (int j = 0; j < nodes.size(); j++) {
                String nodeValue = (String) attr.getValue(
                    nodes.elementAt(j).toString()).firstElement();
                // The first node has no predecessor to compare with, so it only seeds sysValue.
                if (j > 0) {
                    if (!sysValue.equalsIgnoreCase(nodeValue)) {
                        isEqual = false;
                    }
                }
                sysValue = nodeValue;
            }
            if (isEqual) {
                //all nodes agree, fix globally.
                attr.toGlobal();
                Vector globalDefValue = new Vector();
                globalDefValue.addElement(sysValue);
                attr.setValue(globalDefValue);
            }
        }
    }    
    /**
     * Only a JTextField editor is handled: its text goes straight into the model and the editor is
     * removed. Any other editor is left active.
     */
    private void stopTableEditing() {

        if (m_sidTable.isEditing()) {
            Component editor = m_sidTable.getEditorComponent();
            if (editor != null && editor instanceof JTextField) {
                String sValue = ((JTextField) editor).getText();
                m_sidTable.getModel()
                    .setValueAt(sValue, m_sidTable.getEditingRow(),
                    m_sidTable.getEditingColumn());
                m_sidTable.removeEditor();
            }
        }
    }


    public String getPageId(){ return PAGE_ID; }

    /**
     * Draws a Boolean as a centered checkbox in the table's selection colors when selected. Other
     * values fall back to plain text, with null shown as empty.
     */
    class CheckCellRenderer extends DefaultTableCellRenderer{

        JCheckBox checkBox = new JCheckBox();
        public Component getTableCellRendererComponent( JTable table, 
            Object value, boolean isSelected,
            boolean hasFocus, int row, int col)
        {

            if (isSelected){
                setForeground( table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                checkBox.setForeground( table.getSelectionForeground());
                checkBox.setBackground(table.getSelectionBackground());
            }else{
                // A fresh JTextField supplies the default text-field colors for an unselected
                // checkbox.
                JTextField t = new JTextField();
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                checkBox.setForeground(t.getForeground());
                checkBox.setBackground(t.getBackground());
            }

            if (value instanceof Boolean){
                checkBox.setSelected(((Boolean)value).booleanValue());
                checkBox.setHorizontalAlignment(SwingConstants.CENTER);
                return checkBox;
            }
            return super.getTableCellRendererComponent( table,  
                (value == null ? "" : value.toString()), isSelected,
                hasFocus, row, col);

        }
    }
    /**
     * Forwards every call to a DefaultCellEditor built around a centered checkbox, so
     * getCellEditorValue yields the checkbox's Boolean that validateAll casts.
     */
    class CheckCellEditor implements TableCellEditor {

        DefaultCellEditor cellEditors; 
        JCheckBox checkBox = new JCheckBox();

        public CheckCellEditor(){
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            cellEditors = new DefaultCellEditor(checkBox);
        }

        public Component getTableCellEditorComponent(JTable table, 
            Object value, boolean isSelected, int row, int col){

            return cellEditors.getTableCellEditorComponent(table, value,
                isSelected, row, col);
        }

        public Object getCellEditorValue() { 
            return cellEditors.getCellEditorValue(); 
        }
        public Component getComponent() { 

            return cellEditors.getComponent(); 
        }

        public boolean stopCellEditing(){ 

            return cellEditors.stopCellEditing(); 
        }

        public void cancelCellEditing(){ 

            cellEditors.cancelCellEditing(); 
        }

        public boolean isCellEditable(EventObject anEvent){ 

            return cellEditors.isCellEditable(anEvent); 
        }

        public boolean shouldSelectCell(EventObject anEvent){ 

            return cellEditors.shouldSelectCell(anEvent); 
        }

        public void addCellEditorListener( javax.swing.event.CellEditorListener l) { 

            cellEditors.addCellEditorListener(l); 
        }

        public void removeCellEditorListener(javax.swing.event.CellEditorListener l){ 

            cellEditors.removeCellEditorListener(l); 
        }

        /**
         * Not part of TableCellEditor; it passes the click count through to the wrapped editor.
         */
        public void setClickCountToStart(int n){ 

            cellEditors.setClickCountToStart(n);
        }

        public int getClickCountToStart(){ 

            return cellEditors.getClickCountToStart(); 

        }
    }
}
