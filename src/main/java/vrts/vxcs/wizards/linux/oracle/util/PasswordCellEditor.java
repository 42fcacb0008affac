/*
 * Edits a table cell through a masked password field. Each edit starts from an empty field, and
 * the typed characters come back as a trimmed String.
 */
package vrts.vxcs.wizards.linux.oracle.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class PasswordCellEditor extends DefaultCellEditor 
    implements TableCellEditor
{
    JPasswordField m_pass = new JPasswordField();
    public PasswordCellEditor() {
        // The check box only satisfies the DefaultCellEditor constructor; the table is handed
        // m_pass instead.
        super(new JCheckBox());
    }
    protected void fireEditingStopped()
    {
        super.fireEditingStopped();
    }
    public Object getCellEditorValue() {
        char pass[] =  m_pass.getPassword();
        return (new String(pass)).trim();
    }
    public Component getTableCellEditorComponent(
            JTable table, Object value, boolean isSelected,
            int row, int column) {
        // Clearing the field means the cell's current value is never shown, so each edit replaces
        // it completely.
        m_pass.setText("");
        if (isSelected) {
            m_pass.setBackground(table.getBackground());
        }
        m_pass.setBorder(BorderFactory.createLineBorder(Color.black));
        return m_pass;
    }
}
