/*
 * Table cell editor that edits a cell through a JComboBox holding the given vector's items.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class NFSMountPage$NFSComboBoxEditor
extends DefaultCellEditor {
    public NFSMountPage$NFSComboBoxEditor(Vector vector) {
        super(new JComboBox(vector));
    }

    /**
     * Returns the superclass's component unchanged, so editing behaves exactly as in
     * DefaultCellEditor.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        return component;
    }
}
