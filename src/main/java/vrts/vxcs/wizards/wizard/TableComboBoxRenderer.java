/*
 * Renders a table cell as a single shared JComboBox that holds only the cell's String value,
 * coloured like the table's selected or normal rows. Because the same combo is returned for every
 * cell, each call resets its colours, border and items.
 */
package vrts.vxcs.wizards.wizard;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class TableComboBoxRenderer extends DefaultTableCellRenderer {
    /**
     * Created once in the constructor and returned for every cell rendered.
     */
    JComboBox combo = null;
    
    public TableComboBoxRenderer() {
	super();
	combo = new JComboBox();
	// The font is taken from a new JTextField so the combo's text matches the text-field font.
	combo.setFont(new JTextField().getFont());
    }

    public Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected,
    boolean hasFocus, int row, int column) {
	if (isSelected) {
	    combo.setForeground(table.getSelectionForeground());
	    combo.setBackground(table.getSelectionBackground());
	} else {
	    combo.setForeground(table.getForeground());
	    combo.setBackground(table.getBackground());
	}
	combo.setBorder(BorderFactory.createEmptyBorder());
	// A non-String value shows an empty combo, not the item of the previous cell.
	combo.removeAllItems();
	if (value instanceof java.lang.String) {
	    combo.addItem(value);
	}
	return combo;
    }
}
