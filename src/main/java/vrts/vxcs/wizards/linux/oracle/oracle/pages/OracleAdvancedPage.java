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
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.OracleContext;
import vrts.vxcs.wizards.linux.oracle.util.OracleUtils;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * This class implements the wizard page which allows the user to set the
 * advanced attributes (environment file, encoding and AutoEndBkup) of the
 * selected Oracle instances.
 */
public class OracleAdvancedPage extends WizardPage {

    /**
     * Identifier returned by actOnNext to keep the wizard on this page when validation fails.
     */
    public static final String PAGE_ID = "ORACLEADVPAGE";
    /**
     * Neither version string is used in the shown code.
     */
    public static final String ORACLE8IVERSION = "8.1";
    public static final String ORACLE9IVERSION = "9.";
    private OracleContext m_wizContext;
    private Vector m_sidList;
    private JTable m_sidTable;
    private DefaultTableModel m_sidTableModel;
    /**
     * Components are built only on the first display.
     */
    private boolean m_firstShow = true;
    /**
     * Set by updateInstanceInfo so the next showing rebuilds the table.
     */
    private boolean m_refresh = true;

    /** Default constructor */
    public OracleAdvancedPage() {
    }

    /**
     * Instantiates the wizard page.
     *
     * @param context
     *            The common context object.
     * @param parentHandle
     *            The wizard frame that controls this
     * @param id
     *            The id Id of this page.
     * @param title
     *            The title text of this page.
     */

    public OracleAdvancedPage(OracleContext context, Wizard parentHandle, 
            String id, String title) {
        super(context, parentHandle, id, title);
        m_wizContext = context;
    }

    /**
     * Creates the panels of this wizard page.
     */
    public void layoutComponents() {
        // Builds the table with one row per selected instance. The SID column is read-only and
        // fixed at 100 pixels. The AutoEndBkup column shows a checkbox. The environment file and
        // encoding columns use text editors.
        setInfoText(GuiUtil.getLocalString("oraadvpage.infotext"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 8.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(11, 11, 1, 11);

        JPanel instancePanel = new JPanel(new GridBagLayout());

        // Column headings for the instance table
        Vector sidTableHeadings = new Vector();
        sidTableHeadings.addElement(GuiUtil.getLocalString("oraadvpage.sid"));
        sidTableHeadings.addElement(GuiUtil.getLocalString("oraadvpage.envfile"));
        sidTableHeadings.addElement(
                GuiUtil.getLocalString("oraadvpage.encoding"));
        sidTableHeadings.addElement(
                GuiUtil.getLocalString("oraadvpage.autoendbkup"));
        m_sidTableModel = new DefaultTableModel(sidTableHeadings, 0) {
            public boolean isCellEditable(int row, int column) {
                if (column == 0) {
                    return false;
                }
                return true;
            }
        };
        m_sidTable = new JTable(m_sidTableModel);
        m_sidTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_sidTable.getTableHeader().setReorderingAllowed(false);
        m_sidTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_sidTable.getAccessibleContext().setAccessibleName(GuiUtil.getLocalString("oraadvpage.table.accessiblename"));
        TableColumn sidColumn = m_sidTable.getColumnModel().getColumn(0);
        sidColumn.setMinWidth(100);
        sidColumn.setMaxWidth(100);
        sidColumn.setPreferredWidth(100);
        // Column 3 holds Boolean values, which is why the checkbox editor and renderer are used.
        TableColumn cell = m_sidTable.getColumnModel().getColumn(3);
        cell.setCellEditor(new CheckCellEditor());
        cell.setCellRenderer(new CheckCellRenderer());
        cell.setMinWidth(100);
        cell.setMaxWidth(100);
        cell.setPreferredWidth(100);
        int[] textEditorCols = {1, 2};
        Utils.setTableCustomTextEditor(m_sidTable, textEditorCols);
        JScrollPane sidScrollPane = new JScrollPane(m_sidTable);
        instancePanel.add(sidScrollPane, gbc);

        // Add the panels to the content panel
        add("Center", instancePanel);
    }

    /**
     * Before the page is displayed, the help text and buttons are set, the
     * components are laid out on the first display and the table is refreshed
     * when needed.
     *
     * @return boolean: Always true.
     */
    public boolean showing() {

        // Set the help text for this page.
        super.setHelpText("oraadvpage.help.title", "oraadvpage.help.msg");
        setButtons();

        if (m_firstShow) {
            layoutComponents();
            m_firstShow = false;
        }
        if (m_refresh) {
            updateTable();
        }

        // Set focus on the next button
        m_parentHandle.getControlBar().getNextButton().requestFocus();

        return true;
    }

    /**
     * Must run before the first showing, because updateTable reads m_sidList without a null check.
     * Only instances marked selected are kept, in discovery order.
     */
    public void updateInstanceInfo() {
        m_sidList = new Vector();
        Vector instances = m_wizContext.getDiscoveredInstances();
        for (int i = 0; i < instances.size(); i++) {
            String instance = (String) instances.elementAt(i);
            if (m_wizContext.getInstanceInfo(instance).isSelected()) {
                m_sidList.addElement(instance);
            }
        }
        m_refresh = true;
    }

    public void updateTable() {
        int rowCount = m_sidTableModel.getRowCount();
        // Always removes row 0 because the remaining rows move up after each removal. The count is
        // taken once, before the loop.
        for (int i = 0; i < rowCount; i++) {
            m_sidTableModel.removeRow(0);
        }
        for (int i = 0; i < m_sidList.size(); i++) {
            InstanceInfo info = m_wizContext.getInstanceInfo(
                    (String) m_sidList.elementAt(i));
            Vector dispProps = new Vector();
            dispProps.addElement(info.getSid());
            dispProps.addElement(info.getEnvFile());
            dispProps.addElement(info.getEncoding());
            dispProps.addElement(new Boolean(info.getAutoEndBkup()));
            m_sidTableModel.addRow(dispProps);
        }
        m_refresh = false;
    }

    /**
     * This method is invoked when the current page is being hidden. The page
     * can always be hidden.
     */

    public boolean hiding() {
        return true;
    }

    /**
     * This method is invoked when the user chooses the 'previous' button. This
     * method is overridden for this page.
     *
     * @return String If this method returns the identifier of this or any other
     *         wizard page then this wizard displays the page associated with the
     *         returned identifier. This method is useful if the next page has to
     *         be decided at run-time.
     */

    public String actOnPrevious() {
        super.actOnPrevious();
        // Commits any text still being typed so it is not lost when going back.
        stopTableEditing();
        return getPrevPage();
    }

    /**
     * This method is invoked when the user chooses the 'next' button. This
     * method sets the values of the resources based on the input on this screen.
     * If info is not entered properly, an error message is displayed.
     *
     * @return String If this method returns the identifier of this or any other
     *         wizard page then this wizard displays the page associated with the
     *         returned identifier. This method is useful if the next page has to
     *         be decided at run-time.
     */
    public String actOnNext() {
        // An edit in progress is not in the model yet. It must be committed before validation, or
        // the last typed value would be read as the old one.
        stopTableEditing();

        // Validate the input for the Instances
        if (!validateAll()) {
            return PAGE_ID;
        }
        configureResources();

        return m_nextPage;
    }

    /**
     * The method validates the entered environment file and stores the user given
     * advanced properties to the Instance Objects.
     */
    private boolean validateAll() {
        // Row i is assumed to match m_sidList element i. This holds because the table is rebuilt
        // from that list and cannot be sorted or reordered.
        for (int i = 0; i < m_sidList.size(); i++) {
            String sid = (String) m_sidTable.getValueAt(i, 0);
            String envfile = (String) m_sidTable.getValueAt(i, 1);
            String encoding = (String) m_sidTable.getValueAt(i, 2);
            Boolean autobk = (Boolean) m_sidTable.getValueAt(i, 3);
            if (envfile != null) {
                envfile = envfile.trim();
            } else {
                envfile = "";
            }
            if (encoding != null) {
                encoding = encoding.trim();
            } else {
                encoding = "";
            }

            // Validate the environment file
            if (envfile.length() != 0) {
                if (m_wizContext.isPathOnLocalDisk(envfile)) {
                    Vector systems = m_wizContext.getSystemList();
                    for (int j = 0; j < systems.size(); j++) {
                        String sysName = (String) systems.elementAt(j);
                        if (!CommonUtils.checkIfPathExists(envfile, sysName,
                                m_wizContext.getRepository())) {
                            DialogBox.showError(this,
                                    GuiUtil.getLocalString("oraadvpage.nopath",
                                    new String[]{envfile, sysName}),
                                    GuiUtil.getLocalString("common.error"));
                            return false;
                        }
                    }
                } else if (!CommonUtils.checkIfPathExists(envfile)) {
                    DialogBox.showError(this, GuiUtil.getLocalString(
                            "oraadvpage.nopath", new String[]{envfile,
                            m_wizContext.getLocalHostName()}),
                            GuiUtil.getLocalString("common.error"));
                    return false;
                }
            }
            // Values are written back as each row passes, so rows before a failing row keep their
            // edits even though false is returned.
            InstanceInfo info = m_wizContext.getInstanceInfo(sid);
            info.setEnvFile(envfile);
            info.setEncoding(encoding);
            // The cell is assumed non-null because every row is built with a Boolean.
            if (autobk.equals(Boolean.TRUE)) {
                info.setAutoEndBkup(true);
            } else {
                info.setAutoEndBkup(false);
            }
        }
        return true;
    }

    /**
     * The method updates the Oracle resources of the selected instances with
     * the user input.
     */
    private void configureResources() {
        for (int i = 0; i < m_sidList.size(); i++) {
            String Sid = (String) m_sidList.elementAt(i);
            InstanceInfo info = m_wizContext.getInstanceInfo(Sid);
            OracleUtils.updateOracleResource(m_wizContext.getResourceWithAttr(
                    OracleUtils.ORACLETYPE, "Sid", Sid), info);
        }
    }

    /**
     * Only text editors are committed by hand. A checkbox edit in progress is left as it is.
     */
    private void stopTableEditing() {
        if (m_sidTable.isEditing()) {
            Component editor = m_sidTable.getEditorComponent();
            if (editor != null && editor instanceof JTextField) {
                String val = ((JTextField) editor).getText();
                m_sidTable.getModel().setValueAt(val, m_sidTable.getEditingRow(),
                        m_sidTable.getEditingColumn());
                m_sidTable.removeEditor();
            }
        }
    }

    /**
     * This method returns the unique identifier assigned to this page.
     *
     * @return String: The unique Identifier assigned to this page <b>PAGE_ID </b>
     */
    public String getPageId() {
        return PAGE_ID;
    }

    class CheckCellRenderer extends DefaultTableCellRenderer {

        JCheckBox checkBox = new JCheckBox();

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                checkBox.setForeground(table.getSelectionForeground());
                checkBox.setBackground(table.getSelectionBackground());
            } else {
                // A new text field supplies the default text-field colours, so unselected
                // checkboxes match the text cells.
                JTextField txtField = new JTextField();
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                checkBox.setForeground(txtField.getForeground());
                checkBox.setBackground(txtField.getBackground());
            }
            if (value instanceof Boolean) {
                checkBox.setSelected(((Boolean) value).booleanValue());
                checkBox.setHorizontalAlignment(SwingConstants.CENTER);
                return checkBox;
            }
            // Values that are not Boolean are drawn as text, with null shown as empty.
            return super.getTableCellRendererComponent(table,
                    (value == null) ? "" : value.toString(), isSelected,
                    hasFocus, row, column);
        }
    }

    /**
     * Wraps a checkbox DefaultCellEditor and forwards every call to it. This lets the column use a
     * centred checkbox for editing.
     */
    class CheckCellEditor implements TableCellEditor {

        DefaultCellEditor cellEditors;
        JCheckBox checkBox = new JCheckBox();

        public CheckCellEditor() {
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            cellEditors = new DefaultCellEditor(checkBox);
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            return cellEditors.getTableCellEditorComponent(table,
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

        public boolean isCellEditable(EventObject anEvent) {
            return cellEditors.isCellEditable(anEvent);
        }

        public boolean shouldSelectCell(EventObject anEvent) {
            return cellEditors.shouldSelectCell(anEvent);
        }

        public void addCellEditorListener(CellEditorListener l) {
            cellEditors.addCellEditorListener(l);
        }

        public void removeCellEditorListener(CellEditorListener l) {
            cellEditors.removeCellEditorListener(l);
        }

        public void setClickCountToStart(int count) {
            cellEditors.setClickCountToStart(count);
        }

        public int getClickCountToStart() {
            return cellEditors.getClickCountToStart();
        }
    }
}
