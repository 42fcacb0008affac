/*
 * Shows the last page of the RAC wizard: a tree with a root node, the application group and the
 * CVM group, with each group's resources below it. Selecting a node fills a one-column, read-only
 * table. A resource node shows its attributes and the resources it requires. A group name shows
 * the group type, the system list and the autostart list. The tree is editable, and the edit
 * listener sets nameChangeErr when a rename is rejected. actOnNext reads nameChangeErr to keep the
 * wizard on this page. layoutComponents must build the components before showing runs, because
 * showing rebuilds the tree inside the existing rootNode and model every time the page is shown.
 */
package vrts.vxcs.wizards.linux.oracle.rac.pages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import vrts.vxcs.wizards.linux.oracle.rac.lib.RACContext;
import vrts.vxcs.wizards.linux.oracle.util.CommonUtils;
import vrts.vxcs.wizards.repository.AttributeLite;
import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.util.CustomTextField;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.util.Strings;
import vrts.vxcs.wizards.util.ThorTreeCellEditor;
import vrts.vxcs.wizards.util.ThorTreeCellRenderer;
import vrts.vxcs.wizards.util.WizImages;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

public class RACSummaryPage extends WizardPage implements Strings {

    boolean firstShow = true;

    /**
     * Set by TreeCellEditorListener.editingStopped when a rename fails or is left unfinished.
     * actOnNext clears it and then reads it to decide whether the wizard may leave the page.
     */
    private boolean nameChangeErr = false;

    JTree grpTree;

    DefaultTreeModel model;

    /**
     * Node last reached through a tree selection or a finished edit. Both the selection listener
     * and the edit listener overwrite it.
     */
    DefaultMutableTreeNode selNode;

    /**
     * Text field used inside the tree cell editor to type new group and resource names.
     */
    CustomTextField editor;

    Object prevObject;

    DefaultMutableTreeNode rootNode;

    boolean[] nameChanged;

    JTable resTable;

    DefaultTableModel resTableModel;

    /**
     * actOnNext returns this ID to keep the wizard on this page after a failed rename. getPageId
     * also returns it.
     */
    public static final String PAGE_ID = "RACSUMMARYPAGE";

    Vector resNames;

    /**
     * Typed copy of the context passed to the superclass. It supplies the repository, the group
     * names, the sorted resource lists, the system list and the rename operations.
     */
    RACContext m_wizContext;

    /** Constructor */
    public RACSummaryPage(RACContext wizContext, Wizard parentHandle, String pageId,
            String description) {
        super(wizContext, parentHandle, pageId, description);
        m_wizContext = wizContext;
        // Builds every component once. showing relies on rootNode, model, grpTree and
        // resTableModel already existing.
        layoutComponents();
    }

    /**
     * Leaves every component field null, so layoutComponents must be called before showing can
     * work.
     */
    public RACSummaryPage() {
    }

    /** Initilization of components */
    public void layoutComponents() {
        this.setInfoText(GuiUtil.getLocalString("sumpage.infotext"));

        // The root starts with an empty label. showing replaces its user object with the cluster
        // from the repository.
        rootNode = new DefaultMutableTreeNode("");
        model = new DefaultTreeModel(rootNode);
        grpTree = new JTree(model);
        grpTree.putClientProperty("JTree.lineStyle", "Angled");
        grpTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // The new lead path is null when the selection is cleared. In that case the table
                // keeps its current rows.
                TreePath tp = e.getNewLeadSelectionPath();
                if (tp != null) {
                    selNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
                    Object obj = selNode.getUserObject();
                    prevObject = obj;
                    // The selected node's user object decides what the table shows: a ResourceLite
                    // gives attributes, and a String gives group data.
                    updateTable(obj);
                }
            }
        });
        grpTree.getAccessibleContext().setAccessibleName(
                GuiUtil.getLocalString("racsumpage.restree.accessiblename"));
        ThorTreeCellRenderer renderer = new ThorTreeCellRenderer();
        renderer.setLeafIcon(WizImages.RES_ON);
        renderer.setOpenIcon(WizImages.GRP_ON);
        renderer.setClosedIcon(WizImages.GRP_ON);
        grpTree.setCellRenderer(renderer);
        grpTree.setEditable(true);
        editor = CustomTextField.getVCSObjectNameTextField(10);
        editor.donotAllowSpecialCharInBeg();
        editor.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        // The custom editor receives the wizard context as well as the tree and the text field.
        ThorTreeCellEditor tce = new ThorTreeCellEditor(grpTree, editor);
        tce.setContext(m_wizContext);
        // DefaultTreeCellEditor wraps the custom editor together with the renderer, so the node
        // icon stays visible while a name is typed.
        grpTree.setCellEditor(new DefaultTreeCellEditor(grpTree, renderer, tce));
        // The listener reacts when an edit is committed, either by the user or by actOnNext
        // calling stopEditing. It is the only place where renames are applied.
        grpTree.getCellEditor().addCellEditorListener(new TreeCellEditorListener());
        JScrollPane treeView = new JScrollPane(grpTree);
        JPanel tablePnl = new JPanel();
        Vector cols = new Vector();
        cols.addElement(GuiUtil.getLocalString("sumpage.attributes"));
        resTableModel = new DefaultTableModel(cols, 0) {
            // Every cell is read-only, so names can only be changed through the tree.
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        resTable = new JTable(resTableModel);
        resTable.getTableHeader().setReorderingAllowed(false);
        resTable.getAccessibleContext().setAccessibleName(
                GuiUtil.getLocalString("racsumpage.attrtable.accessiblename"));
        // The table has a single column. Each row holds one preformatted string, sometimes HTML,
        // drawn by DescRenderer.
        final TableColumn tc = resTable.getColumnModel().getColumn(0);
        tc.setCellRenderer(new DescRenderer());
        tc.setWidth(100);
        tc.setMinWidth(100);
        tc.setPreferredWidth(100);
        resTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane tableView = new JScrollPane(resTable);
        InsetPanel ipnl1 = new InsetPanel(11, 11, 1, 11);
        ipnl1.setLayout(new GridLayout(1, 1));
        // The tree's preferred width of 250 matches the divider location below, so the tree pane
        // starts at that width.
        treeView.setPreferredSize(new Dimension(250, 200));
        JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView, tableView);
        jsp.setDividerLocation(250);
        ipnl1.add(jsp);
        add("Center", ipnl1);
    }

    /** Shows the panel */
    public boolean showing() {
        // The Next button acts as Finish on this page. actOnPrevious restores its Next label.
        m_parentHandle.getControlBar().getNextButton().setText(
                GuiUtil.getLocalString("controlbar.finish"));
        // Repair mode shows the help text for modifying a group; otherwise it shows the help text
        // for a new group.
        String helpKey = m_wizContext.isRepairMode() ? "modgrp" : "newgrp";
        super.setHelpText("common.summary.moreinfo.hdr", "common.summary.moreinfo." + helpKey);
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        setButtons();
        rootNode.setUserObject(m_wizContext.getRepository().getCluster());
        // The count is read once before the loop. Index 0 is removed each time because every
        // removal shifts the remaining children down. With 2 children, index 0 is removed twice.
        int chCnt = model.getChildCount(rootNode);
        for (int i = 0; i < chCnt; i++) {
            DefaultMutableTreeNode tn = (DefaultMutableTreeNode) model.getChild(rootNode, 0);
            model.removeNodeFromParent(tn);
        }
        // The rows expanded later start at 2, for the root and the application group. Each
        // resource added below raises the count by one. The CVM group node itself is not counted.
        int nodeCnt = 2;
        DefaultMutableTreeNode appGroupNode = new DefaultMutableTreeNode(
                m_wizContext.getGroupName());
        rootNode.add(appGroupNode);
        // The lookup expects the keys "application", "network" and "storage", each mapped to a
        // Vector of ResourceLite. Their resources are added in that order.
        Hashtable resList = m_wizContext.getSortedResList(m_wizContext.getGroupName());
        Enumeration enm = ((Vector) resList.get("application")).elements();
        while (null != enm && enm.hasMoreElements()) {
            ResourceLite res = (ResourceLite) enm.nextElement();
            DefaultMutableTreeNode obdChildNode = new DefaultMutableTreeNode(res.getName());
            // The name given to the constructor is replaced by the ResourceLite. The selection
            // listener and updateTable therefore receive the resource object itself.
            obdChildNode.setUserObject(res);
            appGroupNode.add(obdChildNode);
            nodeCnt++;
        }
        enm = ((Vector) resList.get("network")).elements();
        while (null != enm && enm.hasMoreElements()) {
            ResourceLite res = (ResourceLite) enm.nextElement();
            DefaultMutableTreeNode obdChildNode = new DefaultMutableTreeNode(res.getName());
            obdChildNode.setUserObject(res);
            appGroupNode.add(obdChildNode);
            nodeCnt++;
        }
        enm = ((Vector) resList.get("storage")).elements();
        while (null != enm && enm.hasMoreElements()) {
            ResourceLite res = (ResourceLite) enm.nextElement();
            DefaultMutableTreeNode obdChildNode = new DefaultMutableTreeNode(res.getName());
            obdChildNode.setUserObject(res);
            appGroupNode.add(obdChildNode);
            nodeCnt++;
        }
        //CVM INFO
        String cvmgrpname = m_wizContext.getCVMGroupName();
        // The CVM group is built the same way as the application group, as a second child of the
        // root.
        DefaultMutableTreeNode cvmGroupNode = new DefaultMutableTreeNode(cvmgrpname);
        rootNode.add(cvmGroupNode);
        resList = m_wizContext.getSortedResList(cvmgrpname);
        enm = ((Vector) resList.get("application")).elements();
        while (null != enm && enm.hasMoreElements()) {
            ResourceLite res = (ResourceLite) enm.nextElement();
            DefaultMutableTreeNode obdChildNode = new DefaultMutableTreeNode(res.getName());
            obdChildNode.setUserObject(res);
            cvmGroupNode.add(obdChildNode);
            nodeCnt++;
        }
        enm = ((Vector) resList.get("network")).elements();
        while (null != enm && enm.hasMoreElements()) {
            ResourceLite res = (ResourceLite) enm.nextElement();
            DefaultMutableTreeNode obdChildNode = new DefaultMutableTreeNode(res.getName());
            obdChildNode.setUserObject(res);
            cvmGroupNode.add(obdChildNode);
            nodeCnt++;
        }
        enm = ((Vector) resList.get("storage")).elements();
        while (null != enm && enm.hasMoreElements()) {
            ResourceLite res = (ResourceLite) enm.nextElement();
            DefaultMutableTreeNode obdChildNode = new DefaultMutableTreeNode(res.getName());
            obdChildNode.setUserObject(res);
            cvmGroupNode.add(obdChildNode);
            nodeCnt++;
        }
        // The root object is the same. reload tells the tree its whole structure was rebuilt, so
        // the removed and added nodes are displayed.
        model.setRoot(rootNode);
        model.reload();
        // Selecting row 0 selects the root and fires the selection listener.
        grpTree.setSelectionRow(0);
        //Expand All
        expandTree(nodeCnt);
        updateTable(rootNode.getUserObject());
        // Focus is requested again after the tree and table have been rebuilt.
        m_parentHandle.getControlBar().getNextButton().requestFocus();
        return true;
    }

    public boolean hiding() {
        return true;
    }

    /** expand all nodes in a tree */
    public void expandTree(int nodeCnt) {
        // Row indices are those at the time of each call. Expanding a row pushes later rows down,
        // so the loop reaches the nodes revealed by earlier expansions.
        for (int i = 0; i < nodeCnt; i++) {
            grpTree.expandRow(i);
        }
    }

    /** Returns the Id of next page to navigate */
    public String actOnNext() {
        // The flag is cleared first, so only an error raised by the stopEditing call below can
        // block navigation.
        nameChangeErr = false;
        if (grpTree.isEditing()) {
            // Stopping an edit commits it and runs editingStopped synchronously. That handler may
            // set nameChangeErr before the check below.
            grpTree.stopEditing();
        }
        if (nameChangeErr) {
            // Returning this page's own ID keeps the wizard here so the name can be corrected.
            return PAGE_ID;
        }
        return m_nextPage;
    }

    /** Returns the Id of previous page to navigate */
    public String actOnPrevious() {
        // Undoes the Finish label that showing put on the Next button.
        m_parentHandle.getControlBar().getNextButton().setText(
                GuiUtil.getLocalString("controlbar.next"));
        return m_prevPage;
    }

    /** Skipping is not supported on this page */
    public String actOnSkip() {
        return null;
    }

    /** Perform action when the user hits Cancel */
    public void actOnCancel() {
        // Cancel closes the wizard window and ends the JVM with exit status 0.
        m_parentHandle.dispose();
        System.exit(0);
    }

    public void actOnFinish() {
    }

    /** Callback for user hitting Help Button */
    public void actOnHelp() {

    }

    public void actOnCustomAction(Object data) {
    }

    /** Callback to give focus to the component user wants to navigate to */
    public void actOnFocus() {

    }

    /**
     * Rebuilds the table rows for the given tree object. Objects that are neither a ResourceLite
     * nor a String leave the table empty.
     */
    public void updateTable(Object obj) {
        int rowCount = resTableModel.getRowCount();
        // The row count is read once and row 0 is removed that many times, because each removal
        // shifts the remaining rows up.
        for (int i = 0; i < rowCount; i++) {
            resTableModel.removeRow(0);
        }
        if (obj instanceof ResourceLite) {
            ResourceLite res = (ResourceLite) obj;
            Vector row = new Vector();
            row.addElement("<html><p><font color=\"#000080\"><B>" + res.getType() + " "
                    + GuiUtil.getLocalString("common.summary.vcsres") + "</B></p></html>");
            resTableModel.addRow(row);
            Enumeration enm = res.getAttrList().elements();
            while (enm.hasMoreElements()) {
                row = new Vector();
                AttributeLite attr = (AttributeLite) enm.nextElement();
                Hashtable attrVal = attr.getValue();
                String valString = new String();
                valString += attr.name();
                // Scope 2 takes the values from the "GLOBAL" key and adds one row. Scope 1 adds
                // one row per key of the value table, written as name@key. Any other scope adds no
                // row.
                if (attr.scope() == 2) {
                    Vector vectVal = (Vector) attrVal.get("GLOBAL");
                    // Dimension 5 shows only the first value. Dimensions 7 and 8 show every value,
                    // separated by spaces. Dimension 6 and any other dimension show the attribute
                    // name alone. Example: an attribute A with scope 2, dimension 8 and values [x,
                    // y] gives the row "A = x y".
                    if (attr.dimension() == 5) {
                        valString += " = " + vectVal.firstElement().toString();
                    } else if (attr.dimension() == 8
                            || attr.dimension() == 7) {
                        valString += " =";
                        Enumeration valEnm = vectVal.elements();
                        while (valEnm.hasMoreElements()) {
                            valString += " " + valEnm.nextElement().toString();
                        }
                    } else if (attr.dimension() == 6) {
                    }
                    row.addElement(valString);
                    resTableModel.addRow(row);
                } else if (attr.scope() == 1) {
                    // Keys come out in the Hashtable's own order, so the per-key rows follow no
                    // fixed order.
                    Enumeration valEnm = attrVal.keys();
                    while (valEnm.hasMoreElements()) {
                        row = new Vector();
                        valString = "";
                        String sysName = valEnm.nextElement().toString();
                        Vector vectVal = (Vector) attrVal.get(sysName);
                        valString += attr.name() + "@" + sysName;
                        if (attr.dimension() == 5) {
                            valString += " = " + vectVal.firstElement().toString();
                        } else if (attr.dimension() == 8
                                || attr.dimension() == 7) {
                            valString += " =";
                            Enumeration subValEnm = vectVal.elements();
                            while (subValEnm.hasMoreElements()) {
                                valString += " " + subValEnm.nextElement().toString();
                            }
                        } else if (attr.dimension() == 6) {
                        }
                        row.addElement(valString);
                        resTableModel.addRow(row);
                    }
                }
            }
            // add the dependencies information also.
            Vector reslist = m_wizContext.getChildrenOf(res);
            // This return only skips the dependency section. The heading and attribute rows are
            // already in the table.
            if (null == reslist || reslist.size() == 0) {
                return;
            }
            // Layout: a blank spacer row, a "requires" heading, then one row per child resource
            // name from the context.
            row = new Vector();
            row.addElement("");
            resTableModel.addRow(row);
            row = new Vector();
            row.addElement("<html><p><font color=\"#000080\"><b>"
                    + GuiUtil.getLocalString("sumpage.requires") + "</b></p></html>");
            resTableModel.addRow(row);
            for (int i = 0; i < reslist.size(); i++) {
                String resname = (String) reslist.elementAt(i);
                row = new Vector();
                row.addElement(resname);
                resTableModel.addRow(row);
            }
        } else if (obj instanceof String) {
            //add the systemlist and autostart list
            Vector row = new Vector();
            String grptype = GuiUtil.getLocalString("common.type." + m_wizContext.getGroupType());
            row.addElement("<html><p><font color=\"#000080\"><B>" + grptype + "</B></p></html>");
            resTableModel.addRow(row);
            row = new Vector();
            row.addElement("");
            resTableModel.addRow(row);
            row = new Vector();
            row.addElement("<html><p><font color=\"#000080\"><B>"
                    + GuiUtil.getLocalString("sumpage.syslist") + "</B></p></html>");
            resTableModel.addRow(row);
            Vector list = m_wizContext.getSystemList();
            for (int i = 0; i < list.size(); i++) {
                row = new Vector();
                // Each system is followed by its 1-based position in the list. For example, the
                // second entry s becomes "s          2".
                row.addElement(list.elementAt(i) + "          " + (i + 1));
                resTableModel.addRow(row);
            }
            //Fill the autostart list
            row = new Vector();
            row.addElement("");
            resTableModel.addRow(row);
            row = new Vector();
            row.addElement("<html><p><font color=\"#000080\"><B>"
                    + GuiUtil.getLocalString("sumpage.astartlist") + " </B></p></html>");
            resTableModel.addRow(row);
            // The autostart section repeats the same system list without positions.
            for (int i = 0; i < list.size(); i++) {
                row = new Vector();
                row.addElement(list.elementAt(i));
                resTableModel.addRow(row);
            }
        }
    }

    /**
     * Handles a new name entered in the tree. New resources are renamed
     * through the wizard context; a group node renames the group.
     */
    class TreeCellEditorListener implements CellEditorListener {
        String value;

        /**
         * Called when editing of a tree cell stops, including through actOnNext. A resource rename
         * goes through two checks: CommonUtils.isNameValid and then the context's own name check.
         * A group rename uses only the first check. nameChangeErr is set on the resource path and
         * when a group name fails that check.
         */
        public void editingStopped(ChangeEvent cellEvent) {
            ResourceLite res;
            nameChangeErr = false;
            // The lead selection is taken to be the node that was edited.
            TreePath tp = grpTree.getLeadSelectionPath();
            if (tp != null) {
                selNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
                Object obj = selNode.getUserObject();
                if (obj instanceof ResourceLite) {
                    res = (ResourceLite) obj;
                    // Only resources created in this wizard run can be renamed. For other
                    // resources the edit is dropped and the old name stays.
                    if (!res.isResourceNew()) {
                        grpTree.cancelEditing();
                        return;
                    }
                    //Get the old name
                    String oldName = res.getName();
                    model.nodeChanged(selNode);
                    // The event source is cast to DefaultCellEditor to read the text that was
                    // typed.
                    String newValue = ((DefaultCellEditor) cellEvent.getSource())
                                          .getCellEditorValue().toString();
                    // An empty, blank or unchanged name is handled by the else branch. The edit is
                    // cancelled, and nameChangeErr is set only when the name was changed.
                    if ((null != newValue) && (newValue.trim().length() != 0)
                            && (!oldName.equals(newValue))) {
                        String newName = newValue.trim();
                        if (CommonUtils.isNameValid(newName) == false) {
                            DialogBox.showError(
                                    GuiUtil.getLocalString("sumpage.resname.keywords"),
                                    GuiUtil.getLocalString("common.error"));
                            nameChangeErr = true;
                            grpTree.cancelEditing();
                            return;
                        }
                        // check if the new Resource name is valid
                        if (!m_wizContext.isResourceNameValid(newName)) {
                            DialogBox.showError(GuiUtil.getLocalString("sumpage.resexists",
                                    new String[] {newName}), GuiUtil.getLocalString("common.error"));
                            nameChangeErr = true;
                            grpTree.cancelEditing();
                            return;
                        }
                        // Resource nodes are children of a group node, not of rootNode. This index
                        // is therefore -1, and the row selected below is index + 1 = 0.
                        int index = model.getIndexOfChild(rootNode, selNode);
                        // The context performs the rename from the old name to the new one.
                        m_wizContext.setResourceName(oldName, newName);
                        selNode.setUserObject(res);
                        // The tree is reloaded so it redraws the renamed node.
                        model.reload();
                        updateTable((Object) res);
                        grpTree.setLeadSelectionPath(tp);
                        grpTree.setSelectionRow(index + 1);
                    } else {
                        nameChangeErr = !oldName.equals(newValue);
                        // Cancelling discards the edited text in the tree.
                        grpTree.cancelEditing();
                    }
                } else if (obj instanceof String) {
                    selNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
                    String newValue = ((DefaultCellEditor) cellEvent.getSource())
                                          .getCellEditorValue().toString();
                    // A blank group name is ignored silently, without a dialog and without setting
                    // nameChangeErr.
                    if (null == newValue || newValue.trim().length() == 0) {
                        grpTree.cancelEditing();
                        return;
                    }
                    String newName = newValue.trim();
                    if (CommonUtils.isNameValid(newName) == false) {
                        DialogBox.showError(GuiUtil.getLocalString("sumpage.grpname.keywords"),
                                GuiUtil.getLocalString("common.error"));
                        nameChangeErr = true;
                        grpTree.cancelEditing();
                        return;
                    }
                    // Every String node that is edited goes through setGroupName, whichever group
                    // node was edited. No check is made against the old name or against existing
                    // names.
                    m_wizContext.setGroupName(newName);
                    selNode.setUserObject(newName);
                    model.reload();
                    updateTable((Object) newName);
                    grpTree.setLeadSelectionPath(tp);
                    // Row 0 is the root, so the selection listener fills the table for the root
                    // object after the rename.
                    grpTree.setSelectionRow(0);
                }
            }
            return;
        }

        /**
         * A cancelled edit needs no work here: nothing was applied, and nameChangeErr keeps
         * whatever editingStopped set.
         */
        public void editingCanceled(ChangeEvent cellEvent) {
        }
    }

    /** returns the next page object to be displayed */
    public String getNextPage() {
        return m_nextPage;
    }

    /** returns the previous page object to be displayed */
    public String getPrevPage() {
        return m_prevPage;
    }

    /** sets the next page object to be displayed */
    public void setNextPage(String nextPage) {
        m_nextPage = nextPage;
    }

    /** sets the previous page object to be displayed */
    public void setPrevPage(String prevPage) {
        m_prevPage = prevPage;
    }

    public String getPageId() {
        return PAGE_ID;
    }

    /** resets the contents o this panel to start from beginning */
    public void reset() {

    }

    /**
     * Builds a plain-text description of the resource named by text, with an "Attribute Name" line
     * and a "Value" line for each attribute. The resource is looked up by name in the context.
     * Only dimensions 5 and 8 produce values here; any other dimension leaves the value empty.
     * Scope 1 puts each key on its own line, followed by that key's values.
     */
    public String getDescText(String text) {
        String outputStr = new String();
        ResourceLite res = m_wizContext.getResource(text);
        Vector attrList = res.getAttrList();
        outputStr += "\n";
        outputStr += text + " \n";
        Enumeration attrEnum = attrList.elements();
        while (attrEnum.hasMoreElements()) {
            AttributeLite eachAttr = (AttributeLite) attrEnum.nextElement();
            outputStr += "\nAttribute Name : " + eachAttr.name() + "\n";
            outputStr += "Value : ";
            Hashtable ht = eachAttr.getValue();
            if (eachAttr.scope() == 2) {
                Vector vect = eachAttr.getValue("GLOBAL");
                if (eachAttr.dimension() == 5) {
                    outputStr += vect.firstElement().toString();
                } else if (eachAttr.dimension() == 8) {
                    Enumeration vectEnum = vect.elements();
                    while (vectEnum.hasMoreElements()) {
                        // Each value is followed by a space, so the text ends with a trailing
                        // space.
                        outputStr += vectEnum.nextElement().toString() + " ";
                    }
                } else if (eachAttr.dimension() == 6) {
                }
            } else if (eachAttr.scope() == 1) {
                Enumeration htEnum = ht.keys();
                while (htEnum.hasMoreElements()) {
                    String key = htEnum.nextElement().toString();
                    outputStr += "\n" + key + " ";
                    Vector vect = eachAttr.getValue(key);
                    if (eachAttr.dimension() == 5) {
                        outputStr += vect.firstElement().toString();
                    } else if (eachAttr.dimension() == 8) {
                        Enumeration vectEnum = vect.elements();
                        while (vectEnum.hasMoreElements()) {
                            outputStr += vectEnum.nextElement().toString() + " ";
                        }
                    } else if (eachAttr.dimension() == 6) {
                    }
                }
            }
        }
        return outputStr;
    }

    /**
     * Draws every cell with one shared JLabel, which is reset on each call. Strings wrapped in
     * html tags are therefore drawn as formatted text.
     */
    public class DescRenderer implements TableCellRenderer {

        JLabel lbl = new JLabel();

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            // A null cell value is shown as empty text.
            if (value != null) {
                lbl.setText(value.toString());
            } else {
                lbl.setText("");
            }
            // The selection and focus arguments are ignored. The label is re-enabled on every
            // call, so the text looks the same for every row.
            lbl.setEnabled(true);
            return lbl;
        }
    }

}
