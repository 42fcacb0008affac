/*
 * Table cell editor that lets the user pick a cell value from a JComboBox holding the given
 * vector's items.
 */
package vrts.vxcs.wizards.solaris.nfs.pages;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class NFSIPPage$NFSComboBoxEditor
extends DefaultCellEditor {
    public NFSIPPage$NFSComboBoxEditor(Vector vector) {
        super(new JComboBox(vector));
    }
}
