/*
 * Table cell editor that lets a cell be picked from a combo box holding the given vector's
 * entries.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class IPComboBoxEditor extends DefaultCellEditor {
	public IPComboBoxEditor(Vector list) {
		super(new JComboBox(list));
	}
}
