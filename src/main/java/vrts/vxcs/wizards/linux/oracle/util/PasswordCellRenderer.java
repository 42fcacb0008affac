/*
 * Draws String cell values masked in a reused password field, with colors and a focus border that
 * follow the table's selection and focus state. Non-String values fall back to the default label
 * rendering.
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PasswordCellRenderer extends DefaultTableCellRenderer
{
    JPasswordField m_text = new JPasswordField(10);
    public PasswordCellRenderer()
    {
        super();
    }    
    public Component getTableCellRendererComponent(JTable table, 
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column)
    {
        if (isSelected) {
            m_text.setForeground(table.getSelectionForeground());
            m_text.setBackground(table.getSelectionBackground());
        } else {
            m_text.setForeground(table.getForeground());
            m_text.setBackground(table.getBackground());
        }
        if (hasFocus) {
            // A focused cell keeps the plain table background even when selected and is marked by
            // a border in the selection color instead.
            m_text.setBackground(table.getBackground());
            m_text.setBorder(BorderFactory.createLineBorder(table.
                                    getSelectionBackground()));
        } else {
            m_text.setBorder(null);
        }
        if(value instanceof String){
            m_text.setText((String)value);
            return m_text;
        } else {
            // Null becomes an empty string so that toString cannot fail, and the cell then shows
            // blank text through the inherited renderer.
            if(value==null)
                value = "";
            return super.getTableCellRendererComponent(table,
                    value.toString(),isSelected,hasFocus,row,column);
        }
    }
}
