/*
 * Draws table cells that hold Boolean values as a centered check box coloured to match the row's
 * selection state. Any other value falls back to the default text label.
 */
package vrts.vxcs.wizards.util;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class CheckCellRenderer extends DefaultTableCellRenderer{
    JCheckBox checkBox = new JCheckBox();
    DefaultTableModel model;
    
public Component  getTableCellRendererComponent(JTable table,
                               Object value,
                               boolean isSelected,
                               boolean hasFocus,
                               int row,
                               int column) 
{
        if (isSelected) {
            checkBox.setForeground(table.getSelectionForeground());
            checkBox.setBackground(table.getSelectionBackground());
        } else {
            checkBox.setForeground(table.getForeground());
            checkBox.setBackground(table.getBackground());
        }
    	
	    // One checkBox instance is shared by every Boolean cell, so its state and colours are
	    // reset on each call.
	    if (value instanceof Boolean) {
            
            checkBox.setSelected(((Boolean)value).booleanValue());
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
           return checkBox;
        }    
	
	    // Null shows as an empty label rather than the text null.
	    return super.getTableCellRendererComponent(table, ((value == null)? "" : value.toString()),isSelected, hasFocus, row, column);
        
	}
}
