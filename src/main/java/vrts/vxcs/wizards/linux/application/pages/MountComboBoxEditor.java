/*
 * Drop-down cell editor for the mount table. The editor-component override only delegates to
 * DefaultCellEditor, so it returns the JComboBox built in the constructor with the cell's value
 * selected.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class MountComboBoxEditor extends DefaultCellEditor {

    /**
     * Cell editor that offers the given items in a JComboBox.
     */
    @SuppressWarnings("unchecked")
    public MountComboBoxEditor(Vector items) {
        super(new JComboBox(items));
    }

    @SuppressWarnings("unchecked")
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        return super.getTableCellEditorComponent(table, value, isSelected, row,
                column);

    }
}
