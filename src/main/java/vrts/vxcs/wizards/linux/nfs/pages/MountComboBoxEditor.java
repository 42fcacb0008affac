/*
 * Combo box cell editor built from a vector of choices; its editor-component method only calls the
 * inherited one, so cells edit as they would in DefaultCellEditor.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

class MountComboBoxEditor extends DefaultCellEditor {
	public MountComboBoxEditor(Vector list) {
		super(new JComboBox(list));
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}

}
