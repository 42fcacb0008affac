/*
 * Table model in which only column 0 can be edited; every other column is read-only.
 */
package vrts.vxcs.wizards.solaris.srdf.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class FirstColumnEditableModel extends DefaultTableModel {
    final SRDFSelectDiskGroupPage page;

    FirstColumnEditableModel(final SRDFSelectDiskGroupPage page, Vector vector, int i) {
        // DefaultTableModel takes the vector as the column names and i as the starting number of
        // empty rows.
        super(vector, i);
        this.page = page;
    }
    
    public boolean isCellEditable(int row, int column) {
        if (column == 0) return true;
        else return false;
    }
}
