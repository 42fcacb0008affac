/*
 * Table cell editor that edits a cell through a drop-down offering the items of the given vector.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class IPComboBoxEditor extends DefaultCellEditor {

    @SuppressWarnings("unchecked")
    public IPComboBoxEditor(Vector items) {
        super(new JComboBox(items));
    }
}
