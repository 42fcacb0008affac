/*
 * Table cell editor that edits a cell through a combo box listing the given items.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class ApplicationIPPage$ApplicationComboBoxEditor extends DefaultCellEditor {

    public ApplicationIPPage$ApplicationComboBoxEditor(java.util.Vector items) {
        super(new JComboBox(items));
    }
}
