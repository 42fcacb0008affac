/*
 * Lists each selected Oracle instance with its monitor option in an editable combo-box column,
 * then writes the chosen options back into the instance info and the matching Oracle resources.
 * updateInstanceInfo rebuilds the list of selected SIDs and flags a refresh; showing builds the
 * layout once and, when flagged, refills the table from each instance's stored option index. On
 * Next, any open combo edit is committed to the model first, then validateAll maps each row's
 * displayed option back to its index in OracleUtils.getMonitorOptions(), and configureResources
 * pushes each instance's info into its resource. Table rows and m_sidList must stay in the same
 * order, since validation reads rows by the list's indices.
 */
package vrts.vxcs.wizards.linux.oracle.oracle.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

public class MonitorOptionPage extends WizardPage
{
    /**
     *Constructor.
     */
    public MonitorOptionPage(OracleContext wizContext, Wizard parent,
                             String id, String title) {
        super(wizContext, parent, id, title);
        m_wizContext = wizContext;
    }

    /** Default Constructor. */
    public MonitorOptionPage(){}

    public String getPageId() {
        return PAGE_ID;
    }

    /**
     * Sets the repository.
     */
    public void setRepository(Repository repository) {
        m_repository = repository;
    }

    /**
     * Method to indicate that instance is offline
     */
    public void setInstanceOffline(boolean isOffline) {
        m_isInstOffline = isOffline;
    }

    /**
     * Initializes the user options panel and its components.
     */

    public void layoutComponents() {

        // Info text
        setInfoText(GuiUtil.getLocalString("monitoroption.page.infotext"));

        // Wizard panel layout setup
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;

        // user options panel
        JPanel monitorOptionPanel = new JPanel(new GridBagLayout());
        JScrollPane scrollPane = getSidTableScrollPane();
        // scroll Pane
        c.weightx = 1.0; c.weighty = 8.0;
        c.insets = new Insets(11, 11, 2, 11);
        c.gridwidth = GridBagConstraints.REMAINDER;
        monitorOptionPanel.add(scrollPane, c);

        // setup the main panel
        add(BorderLayout.CENTER, monitorOptionPanel);
    }

    /**
     * Invoked when the panel is shown.
     */
    public boolean showing() {
        // set help, title, and main panel buttons
        super.setHelpText("monitoroption.help.title",
                          "monitoroption.help.msg");
        setButtons();
        // Layout runs only once because getSidTableScrollPane creates a new table and model,
        // replacing the fields that updateTable fills.
        if (m_firstShow) {
            layoutComponents();
            m_firstShow = false;
        }
        // m_refresh starts true and updateTable reads m_sidList, so updateInstanceInfo must run
        // before the first showing.
        if (m_refresh)
            updateTable();
        // put the focus on the Next button
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return true;
    }

    /**
     * Updates the page with selected instance information.
     */
    public void updateInstanceInfo()
    {
        // A fresh list each call, keeping the discovered order but only the instances marked
        // selected.
        m_sidList = new Vector();
        Vector discoveredInstances = m_wizContext.getDiscoveredInstances();
        for(int i=0; i < discoveredInstances.size(); i++)
        {
            String instanceName = (String)discoveredInstances.elementAt(i);
            if(m_wizContext.getInstanceInfo(instanceName).isSelected())
                m_sidList.addElement(instanceName);
        }
        m_refresh = true;
    }

    /**
     * Updates the table with Monitor Option information
     */
    public void updateTable()
    {

        // remove all the table rows
        int numRows = m_sidTableModel.getRowCount();
        // Always removes row 0 because remaining rows shift up after each removal; removing by i
        // would skip rows.
        for (int i=0; i< numRows; i++)
            m_sidTableModel.removeRow(0);
        // get the table data

        for(int i=0; i<m_sidList.size(); i++)
        {
            InstanceInfo info = m_wizContext.getInstanceInfo((String)m_sidList.elementAt(i));
            Vector row = new Vector();
            row.addElement(info.getSid());
            // The stored option is an index into the shared option list, so an option of 1 shows
            // the list's second entry.
            row.addElement(OracleUtils.getMonitorOptions().elementAt(info.getMonitorOption()));
            m_sidTableModel.addRow(row);
        }
        // no need to refresh the table information the next time this page
        // is invoked
        m_refresh = false;
    }

    /**
     *Returns the scroll panel which contains the sid Table
     */
    public JScrollPane getSidTableScrollPane()
    {
        // columns
        Vector m_columns = new Vector();
        m_columns.addElement(GuiUtil.getLocalString("instconfpage.instance"));
        m_columns.addElement(GuiUtil.getLocalString("monitoroption.monitoroption"));

        // table Model
        m_sidTableModel = new DefaultTableModel(m_columns, 0)
        {
            public boolean isCellEditable(int row, int col)
            {
                // instance name
                if(col == 0)
                    return false;
                // For the option column this also installs a new combo editor on the whole column
                // before reporting the cell editable, so the editor matches the row about to be
                // edited.
                if(col == 1)
                {
                    TableColumn tc = m_sidTable.getColumnModel().getColumn(1);
                    JComboBox combo = null;
                    String sid = (String)m_sidTable.getValueAt(row, 0);
                    InstanceInfo instInfo = m_wizContext.getInstanceInfo(sid);
                    String version = instInfo.getVersion();
                    Vector monitorOptionList = OracleUtils.getMonitorOptions();
                    // only 10g instances offer all monitor options
                    if(version.startsWith(ORACLE10GVERSION))
                    {
                        combo = new JComboBox(monitorOptionList);
                    }
                    else
                    {
                        combo = new JComboBox();
                        combo.addItem(monitorOptionList.elementAt(0));
                    }
                    // The editor is set on the column, not the cell, so it is replaced again on
                    // the next editability check.
                    tc.setCellEditor(new DefaultCellEditor(combo));
                }
                return true;
            }
        };

        // table
        m_sidTable = new JTable(m_sidTableModel);
        // Resizing a column adjusts only the columns after it, while sizeColumnsToFit below
        // spreads the initial width over all columns.
        m_sidTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        m_sidTable.getTableHeader().setReorderingAllowed(false);
        m_sidTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
         m_sidTable.getAccessibleContext().setAccessibleName(
            GuiUtil.getLocalString("monitoroption.table.accessiblename"));
        // Column 1 shows its value with a combo-box style renderer to match the editor.
        Utils.setTableComboBoxRenderer(m_sidTable, 1);
        JScrollPane sidScrollPane = new JScrollPane(m_sidTable);
        return sidScrollPane;
    }

    /**
     * Invoked when the 'previous' button is pressed.
     */
    public String actOnPrevious() {
        super.actOnPrevious();
        // Commits any open combo edit so the value is kept in the model if the user comes back to
        // this page.
        stopTableEditing();
        return getPrevPage();
    }

    /**
     * Invoked when the 'next' button is pressed.
     */
    public String actOnNext() {
        // Must run before validateAll, otherwise the value still in an open combo editor would not
        // be in the model that validation reads.
        stopTableEditing();
        if (!validateAll())
            return PAGE_ID;
        configureResources();
        return getNextPage();
    }

    /**
     * Invoked when the page is hidden.
     */

    public boolean hiding()
    {
        return true;
    }

    /**
     *Validates the entries and updates the container
     *returns true if successful, false otherwise
     */

    private boolean validateAll()
    {
        // sid, monitor option
        for (int i=0; i<m_sidList.size(); i++) {
            // sid
            String sid = (String)m_sidTable.getValueAt(i, 0);

            // Row i holds the SID at m_sidList index i because updateTable added rows in that
            // order.
            InstanceInfo info = m_wizContext.getInstanceInfo(sid);
            // monitor option
            info.setMonitorOption(OracleUtils.getMonitorOptions().indexOf(
								m_sidTable.getValueAt(i, 1)));
        }
        // No entry is rejected here, so Next always proceeds to configureResources.
        return true;
    }

    /**
     * Updates newly created resources
     */
    private void configureResources()
    {
        for(int i=0; i<m_sidList.size(); i++)
        {
            String sid = (String)m_sidList.elementAt(i);
            InstanceInfo instanceInfo = m_wizContext.getInstanceInfo(sid);
            // Looks up the Oracle-type resource whose Sid attribute equals this instance's SID and
            // updates it from the instance info set by validateAll.
            ResourceLite instanceResource = m_wizContext.getResourceWithAttr(
                                                OracleUtils.ORACLETYPE,
                                                "Sid", sid);
             OracleUtils.updateOracleResource(instanceResource,
                                                 instanceInfo);
        }
    }


    /**
     * Stops the editing on the table component
     */
    private void stopTableEditing() {
        if (m_sidTable.isEditing()) {
            Component editorComponent = m_sidTable.getEditorComponent();
            if(editorComponent != null && editorComponent instanceof JComboBox) {
                // Stores the option's text, which validateAll later turns back into an index with
                // indexOf on the same option list.
                String value = ((JComboBox)editorComponent).getSelectedItem().toString();
                // update the table model
                m_sidTable.getModel().setValueAt((Object)value,
                                                 m_sidTable.getEditingRow(),
                                                 m_sidTable.getEditingColumn());
             // remove the existing editor
                m_sidTable.removeEditor();
            }
        }
    }

   //Data Members

    public final static String PAGE_ID = "MONITOROPTIONPAGE";
    public static final String ORACLE8IVERSION = "8.1";
    public static final String ORACLE9IVERSION = "9.";
    /**
     * Version prefix matched with startsWith; it decides which instances are offered the full
     * monitor option list.
     */
    public static final String ORACLE10GVERSION = "10.";
    public static final int MAX_INT = 65535;
    private OracleContext m_wizContext;
    private Repository    m_repository;
    private Vector m_sidList;
    private boolean m_isInstOffline = false;
    private String m_hostName;
    private JTable m_sidTable;
    private DefaultTableModel m_sidTableModel;
    /**
     * Set by updateInstanceInfo and cleared by updateTable so the table is refilled only after the
     * selection has been rebuilt.
     */
    private boolean m_refresh = true;
    /**
     * Guards layoutComponents so the table is built on the first showing only.
     */
    private boolean m_firstShow = true;
}
