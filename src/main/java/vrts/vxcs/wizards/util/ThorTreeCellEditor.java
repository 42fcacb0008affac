/*
 * Allows in-place editing of a JTree node through a text field only when the tree's lead selection
 * holds a ResourceLite that reports itself new. The check reads the lead selection path, not the
 * triggering event, so editability follows whichever node is selected.
 */
package vrts.vxcs.wizards.util;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import vrts.vxcs.wizards.repository.ResourceLite;
import vrts.vxcs.wizards.wizard.Context;

/**
 * <H3>ThorTreeCellEditor</H3>
 * 
 * Provides edit capability for resources in a tree. Only a newly created
 * resource may have its name modified.
 */
public class ThorTreeCellEditor extends DefaultCellEditor {

    Context m_wizContext;

    JTree m_tree;

    public ThorTreeCellEditor(JTree tree, JTextField field) {
        super(field);
        m_tree = tree;

    }

    public void setContext(Context wizContext) {
        m_wizContext = wizContext;
    }

    public boolean isCellEditable(EventObject event) {

        //
        // Check if it is a resource before returning true.
        TreePath tp = m_tree.getLeadSelectionPath();
        // With no lead selection, nothing is editable.
        if (tp != null) {
            // Every node on the path must be a DefaultMutableTreeNode, or this cast throws
            // ClassCastException.
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp
                    .getLastPathComponent();

            Object o = dmtn.getUserObject();

            if (o instanceof ResourceLite
                    && (!((ResourceLite) o).isResourceNew())) {
                return false;

            } else if (o instanceof ResourceLite
                    && ((ResourceLite) o).isResourceNew()) {
                return true;

            } else if (o instanceof String) {
                return false;
            }
        }

        // Objects of other types, and a null user object, also end here and stay read-only.
        return false;
    }

    /**
     * Gives the editor component the focus.
     * 
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value,
            boolean isSelected, boolean expanded, boolean leaf, int row) {

        Component c = super.getTreeCellEditorComponent(tree, value, isSelected,
                expanded, leaf, row);

        // Focus is requested after the superclass has prepared the field, so keystrokes go to the
        // editor at once.
        c.requestFocus();
        return c;
    }
}
