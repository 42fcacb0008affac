/*
 * Draws each table cell holding a Boolean as a centred check box, and every other value as text
 * through the default renderer, with the table's selection colours applied to both.
 */
package vrts.vxcs.wizards.solaris.htc.pages;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This provide a renderer for a JCheckBox or any Object.
 * The box is checked based on a Boolean
 * value.
 * 
 */
class CheckCellRenderer extends DefaultTableCellRenderer {
   /**
    * One check box is shared by every Boolean cell, so its checked state and colours are reset on
    * each call.
    */
   JCheckBox checkBox;
//Constructor: create the Components.
   public CheckCellRenderer() {
      super();
      checkBox = new JCheckBox();
   }
//Return the Component to use.
   public Component getTableCellRendererComponent(JTable table,
        Object value, 
        boolean isSelected, 
        boolean hasFocus, 
        int row, 
        int column) {
      if (isSelected) {
          setForeground(table.getSelectionForeground());
          setBackground(table.getSelectionBackground());
          checkBox.setForeground(table.getSelectionForeground());
          checkBox.setBackground(table.getSelectionBackground());
       } else {
          // When the row is not selected, the check box takes the default colours of a new text
          // field rather than the table's own colours.
          JTextField textFiled = new JTextField();
          setForeground(table.getForeground());
          setBackground(table.getBackground());
          checkBox.setForeground(textFiled.getForeground());
          checkBox.setBackground(textFiled.getBackground());
       }
       if (value instanceof Boolean) {
          checkBox.setSelected(((Boolean)value).booleanValue());
          checkBox.setHorizontalAlignment(SwingConstants.CENTER);
          return checkBox;
       }
       // Non-Boolean values fall back to the label renderer, and null is shown as an empty string.
       return super.getTableCellRendererComponent(table,
                   (value == null) ? "" : value.toString(),
                    isSelected,
                    hasFocus,
                    row,
                    column);
   }
}// CheckCellRenderer
