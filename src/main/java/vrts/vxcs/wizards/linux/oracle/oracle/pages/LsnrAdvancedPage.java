package vrts.vxcs.wizards.linux.oracle.oracle.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.linux.oracle.util.PasswordCellEditor;
import vrts.vxcs.wizards.linux.oracle.util.PasswordCellRenderer;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * This wizard panel prompts user for Listener specific information.
 */

public class LsnrAdvancedPage extends WizardPage implements CellEditorListener
{
    /**
     * Constructor.
     */

     public LsnrAdvancedPage(OracleContext wizContext, Wizard parent,
                             String id, String title)
    {
        super(wizContext, parent, id, title);
        m_wizContext = wizContext;
        m_self = this;
        m_hostName = m_wizContext.getLocalHostName();
    }

    /**
     * Default Constructor.
     */

    public LsnrAdvancedPage()
    {
    }

    /**
    * Invoked when the 'next' button is pressed.
    */

    public String actOnNext()
    {
        // An open cell editor still holds the typed text; committing it first makes validateAll
        // read the values the user sees, not the stale model.
        stopTableEditing();
        if (!validateAll())
            return PAGE_ID;
           // Reached only when every row passed validation, so resources are updated from LsnrInfo
           // objects that validateAll has just refreshed.
           configureResources();
        return m_nextPage;
    }

    /**
     * Invoked when the 'previous' button is pressed.
     */

    public String actOnPrevious()
    {
        super.actOnPrevious();
        // Commits a pending edit even when going back, so the text typed is not lost when the page
        // is shown again.
        stopTableEditing();
        return getPrevPage();
    }

    /**
     * Initializes the lsnr panel and its components.
     */

    public void layoutComponents()
    {
        // Info text
        setInfoText(GuiUtil.getLocalString("lsnradvpage.infotext"));

        // setup the GridBayLayout
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 8.0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets(11, 11, 1, 11);

        // Listener panel
        JPanel lsnrPanel = new JPanel(new GridBagLayout());

        // Columns
        Vector m_columns = new Vector();
        m_columns.addElement(GuiUtil.getLocalString("lsnradvpage.lsnr"));
        m_columns.addElement(GuiUtil.getLocalString("lsnradvpage.envfile"));
        m_columns.addElement(GuiUtil.getLocalString("lsnradvpage.encoding"));
        m_columns.addElement(GuiUtil.getLocalString("lsnradvpage.lsnrpwd"));

        // Table model
        m_lsnrTableModel = new DefaultTableModel(m_columns, 0) {
            // Column 0 shows the listener name used as the LsnrInfo key, so it stays read-only;
            // the other three columns can be edited.
            public boolean isCellEditable(int row, int col) {
                if (col == 0) // not editable
                    return false;
                return true;
            }
        };

        // Table
        m_lsnrTable = new JTable(m_lsnrTableModel);
        m_lsnrTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_lsnrTable.getTableHeader().setReorderingAllowed(false);
        m_lsnrTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Accessible names
        m_lsnrTable.getAccessibleContext().setAccessibleName(
            GuiUtil.getLocalString("lsnradvpage.table.accessiblename"));

        // Listener column
        TableColumn lsnrTypeColumn = m_lsnrTable.getColumnModel().getColumn(0);
        lsnrTypeColumn.setMinWidth(100);
        lsnrTypeColumn.setMaxWidth(100);
        lsnrTypeColumn.setPreferredWidth(100);

        // Password column
        TableColumn passwordColumn = m_lsnrTable.getColumnModel().getColumn(3);
        // This editor's listener is this page, so editingStopped encrypts the password once
        // editing of column 3 ends normally.
        PasswordCellEditor pwdEditor = new PasswordCellEditor();
        pwdEditor.addCellEditorListener(this);

        passwordColumn.setCellEditor(pwdEditor);
        passwordColumn.setCellRenderer(new PasswordCellRenderer());

        // multiline cell editor for the following columns
        int[] columns = {1, 2};
        // Columns 1 and 2 (env file and encoding) use the shared custom text editor; column 3
        // keeps the password editor set above.
        Utils.setTableCustomTextEditor(m_lsnrTable, columns);

        // set the tooltip text
        m_lsnrTable.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = m_lsnrTable.rowAtPoint(p);
                int colIndex = m_lsnrTable.columnAtPoint(p);
                int numRows = m_lsnrTable.getRowCount();
                int numCols = m_lsnrTable.getColumnCount();

                // rowAtPoint and columnAtPoint return -1 off the table; such points and empty
                // cells get no tooltip.
                if (rowIndex < 0 || colIndex < 0 || rowIndex >= numRows || colIndex >= numCols
                        || m_lsnrTable.getValueAt(rowIndex, colIndex) == null) {
                    // outside area
                    m_lsnrTable.setToolTipText(null);
                    return;
                }

                // get the cell value
                Object value = m_lsnrTable.getValueAt(rowIndex, colIndex);
                // Each cell's value becomes the tooltip, so long paths that are cut off in narrow
                // columns can still be read.
                m_lsnrTable.setToolTipText(value.toString());
            }
        });

        // scroll pane
        JScrollPane scrollPane = new JScrollPane(m_lsnrTable);
        lsnrPanel.add(scrollPane, c);

        // Setup the main panel
        add(BorderLayout.CENTER, lsnrPanel);
    }

    /**
     * Invoked when this panel is selected.
     */

    public boolean showing()
    {
        // set help, title, and main panel buttons
        super.setHelpText("lsnradvpage.help.title",
                          "lsnradvpage.help.msg");
        setButtons();

        // Components are built only on the first show; later shows reuse the same table and just
        // refresh rows when m_refresh is set.
        if (m_firstShow) {
            layoutComponents();
            m_firstShow = false;
        }

        if (m_refresh) {
            updateTable();
        }

        // put the focus on the Next button
        m_parentHandle.getControlBar().getNextButton().requestFocus();

        return true;
    }

    /**
     * Updates the page with selected listener information.
     */

    public void updateInstanceInfo()
    {
        // Rebuilt from scratch on each call, so listeners that were deselected since the last
        // visit drop out, in discovery order.
        m_lsnrList = new Vector();
        Vector discInsts = m_wizContext.getDiscoveredListeners();
        for (int i = 0; i < discInsts.size(); i++) {
            String name = (String)discInsts.elementAt(i);
            if (m_wizContext.getLsnrInfo(name).isSelected())
                m_lsnrList.addElement(name);
        }

        // The table is reloaded on the next show so it matches the new selection.
        m_refresh = true;
    }

    /**
     * Displays listeners with their information in the Listener table.
     */

    public void updateTable()
    {
        // remove all the table rows
        int numRows = m_lsnrTableModel.getRowCount();
        // Always removes row 0, because each removal shifts the remaining rows up; numRows is read
        // once before the loop.
        for (int i=0; i< numRows; i++)
            m_lsnrTableModel.removeRow(0);

        // retrieve table data
        for (int i=0; i<m_lsnrList.size(); i++)
        {
            LsnrInfo info = m_wizContext.getLsnrInfo(
                                (String)m_lsnrList.elementAt(i));
            Vector row = new Vector();
            row.addElement(info.getListenerName());
            row.addElement(info.getEnvFile());
            row.addElement(info.getEncoding());
            row.addElement(info.getLsnrPwd());
            m_lsnrTableModel.addRow(row);
        }

        // no need to refresh the table information the next time
        // this page is invoked
        m_refresh = false;
    }

    /**
     * Invoked when the page is hidden.
     */

    public boolean hiding()
    {
        return true;
    }

    /**
     * Returns the identifier of this page.
     */

    public String getPageId()
    {
        return PAGE_ID;
    }

    /**
     * Validates the field entries of table cells.
     */

    private boolean validateAll()
    {
        // Rows are read by index up to the size of m_lsnrList, which assumes the table has one row
        // per listener in the same order, as updateTable builds it.
        for (int i=0; i< m_lsnrList.size(); i++) {
            // listener name
            String listenerName = (String)m_lsnrTable.getValueAt(i, 0);
            // env file
            String envFile = (String)m_lsnrTable.getValueAt(i, 1);
            // encoding
            String encoding = (String)m_lsnrTable.getValueAt(i, 2);
            // listener password

            String lsnrPwd = (String)m_lsnrTable.getValueAt(i, 3);
            // Null cells count as empty strings and text is trimmed, so an empty or blank env file
            // skips the path check.
            if (envFile != null)
                envFile = envFile.trim();
            else
                envFile = "";
            if (encoding != null)
                encoding = encoding.trim();
            else
                encoding = "";
            if (lsnrPwd != null)
                lsnrPwd = lsnrPwd.trim();
            else
                lsnrPwd = "";

            if (envFile.length() != 0) {
                // check if the env file exists
                if (m_wizContext.isPathOnLocalDisk(envFile)) {
                    Vector sysList = m_wizContext.getSystemList();
                    for (int x=0; x < sysList.size(); x++)
                    {
                        String hostName = (String)sysList.elementAt(x);
                        if (!CommonUtils.checkIfPathExists(envFile, hostName, m_wizContext.getRepository()))
                        {
                            DialogBox.showError( this,
                                GuiUtil.getLocalString("lsnradvpage.nopath",
                                new String[]{envFile, hostName}),
                                GuiUtil.getLocalString("common.error"));
                            // Stops on the first bad row. LsnrInfo objects for earlier rows have
                            // already been updated by then.
                            return false;
                        }
                    }
                }
                else {
                    if (!CommonUtils.checkIfPathExists(envFile))
                    {
                        DialogBox.showError( this,
                            GuiUtil.getLocalString("lsnradvpage.nopath",
                            new String[]{envFile, m_wizContext.getLocalHostName()}),
                            GuiUtil.getLocalString("common.error"));
                        return false;
                    }
                }
            }

            // retrieve and update the listener info object
            LsnrInfo info = m_wizContext.getLsnrInfo(listenerName);
            // Trimmed values are written back, so a cleared cell stores an empty string, not null.
            info.setEnvFile(envFile);
            info.setEncoding(encoding);
            // lsnr password
            info.setLsnrPwd(lsnrPwd);
        }

        return true;
    }

    /**
     * Updates the agent type attributes with the Listener information.
     */

    private void configureResources()
    {
        // update each listener resource
        for (int i=0; i<m_lsnrList.size(); i++)
        {
            String lsnrName = (String)m_lsnrList.elementAt(i);
            LsnrInfo info = (LsnrInfo)m_wizContext.getLsnrInfo(lsnrName);
            ResourceLite lsnrResource = m_wizContext.getResourceWithAttr(
                                            OracleUtils.NETLSNRTYPE,
                                            "Listener", lsnrName);
            // Listeners with no matching resource of the listener type are skipped without an
            // error.
            if (lsnrResource != null)
                OracleUtils.updateSqlnetResource(lsnrResource, info);
        }   // for each listener
    }

    /**
     * Terminates the editing of the table cell.
     */

    private void stopTableEditing()
    {
        // stop the table edit
        if (m_lsnrTable.isEditing()) {
            // retrieve the editor component
            Component editorComponent = m_lsnrTable.getEditorComponent();
            // Only text-field editors are committed by hand; any other editor is left open and its
            // value is not saved here.
            if (editorComponent != null && editorComponent instanceof JTextField) {
                // get the value in the editor component
                String val = ((JTextField)editorComponent).getText();

                // In column 3 the raw typed text is encrypted before storing. An empty password
                // stays empty and is not encrypted.
                if(m_lsnrTable.getEditingColumn() == 3)
                {
                // check the password is empty or not
                    String password = "";
                    if(!val.equals(""))
                        password = Utils.encryptVCSAgPassword(val);
                    // update the table model
                    m_lsnrTable.getModel().setValueAt(
                                (Object)password,
                                m_lsnrTable.getEditingRow(),
                                m_lsnrTable.getEditingColumn());
               }
               else
               {
                   // update the table model
                    m_lsnrTable.getModel().setValueAt(
                                (Object)val,
                                m_lsnrTable.getEditingRow(),
                                m_lsnrTable.getEditingColumn());
               }
                // remove the existing editor
                m_lsnrTable.removeEditor();
            }
        }
    }

    /**
     * Invoked when the cell is edited.
     */

    public void editingStopped(ChangeEvent e)
    {
        // encrypt the value of the selected cell
        int row = m_lsnrTable.getSelectedRow();
        int col = m_lsnrTable.getSelectedColumn();
        // Returns when nothing is selected, because the selected cell, not the editing cell, is
        // what gets encrypted.
        if (row < 0 || col < 0)
            return;
        String tempStr = (String)m_lsnrTable.getValueAt(row,col);
        tempStr = Utils.encryptVCSAgPassword(tempStr);
        // The value is written back only when encryption gives a non-null result; otherwise the
        // cell keeps what it held.
        if (tempStr != null) {
            m_lsnrTable.setValueAt(tempStr, row, col);
        }
    }

    /**
     * Invoked when the cell editing is canceled.
     */

    public void editingCanceled(ChangeEvent e)
    {
    }

    // Data members
    public static final String PAGE_ID = "LSNRADVPAGE";
    public static final String ORACLE8IVERSION = "8.1";
    public static final String ORACLE9IVERSION = "9.";
    private OracleContext m_wizContext;
    private Vector m_lsnrList;
    private String m_hostName;

    private JPanel m_self;
    private JTable m_lsnrTable;
    private DefaultTableModel m_lsnrTableModel;

    private boolean m_firstShow = true;
    private boolean m_refresh = true;
}
