/*
 * Renders Boolean cells as a centred check box and any other value as text through the default
 * renderer. One check box instance is reused for every Boolean cell.
 */
package vrts.vxcs.wizards.solaris.srdf.pages;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class CheckCellRenderer extends DefaultTableCellRenderer {
    JCheckBox checkBox;

    public CheckCellRenderer() {
	checkBox = new JCheckBox();
    }

    public java.awt.Component getTableCellRendererComponent(JTable table, 
				Object value, boolean isSelected, 
				boolean hasFocus, int row, int column) {
	// Selected rows use the table's selection colours for both the label and the check box.
	// Unselected check boxes take the default colours of a new text field instead of the table's
	// colours.
	if (isSelected) {
	   super.setForeground(table.getSelectionForeground());
	   super.setBackground(table.getSelectionBackground());
	   checkBox.setForeground(table.getSelectionForeground());
	   checkBox.setBackground(table.getSelectionBackground());
	} else {
	   JTextField ff = new JTextField();
	   super.setForeground(table.getForeground());
	   super.setBackground(table.getBackground());
	   checkBox.setForeground(ff.getForeground());
	   checkBox.setBackground(ff.getBackground());
	}
	if (value instanceof Boolean) {
	    checkBox.setSelected(((Boolean)value).booleanValue());
	    checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	    return checkBox;
	}
	// A null value is rendered as an empty string rather than the text "null".
	return super.getTableCellRendererComponent(table, 
			(value == null) ? "": value.toString(), isSelected, 
							 hasFocus, row, column);
    }
}
