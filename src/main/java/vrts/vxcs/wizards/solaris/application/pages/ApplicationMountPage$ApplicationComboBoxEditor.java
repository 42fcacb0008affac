/*
 * Table cell editor that edits a cell with a combo box built from the given items.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class ApplicationMountPage$ApplicationComboBoxEditor extends DefaultCellEditor {

    public ApplicationMountPage$ApplicationComboBoxEditor(java.util.Vector items) {
        super(new JComboBox(items));
    }

    // Delegates to the default editor component.
    public java.awt.Component getTableCellEditorComponent(
            JTable table, Object value,
            boolean isSelected,
            int row, int column) {
        // The superclass sets the combo's selection to the cell value before handing back that
        // same combo box, which is returned unchanged.
        java.awt.Component editor = super.getTableCellEditorComponent(
                table,
                value,
                isSelected,
                row,
                column);

        return editor;
    }
}
