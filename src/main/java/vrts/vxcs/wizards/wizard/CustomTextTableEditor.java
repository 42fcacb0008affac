/*
 * Table cell editor that edits every cell through one shared CustomTextField and hands back the
 * field's text as a String. The JCheckBox passed to DefaultCellEditor is never returned as the
 * editing component.
 */
package vrts.vxcs.wizards.wizard;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import vrts.vxcs.wizards.util.CustomTextField;

public class CustomTextTableEditor
    extends DefaultCellEditor
    implements TableCellEditor
{
    /**
     * One instance serves all cells. Text and border are set on each edit, but the background only
     * when the cell is selected, so otherwise it keeps its last colour.
     */
    CustomTextField m_text = new CustomTextField();

    public CustomTextTableEditor() {
        super(new JCheckBox());
    }

    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }

    /**
     * Always a String, so a non-String cell value comes back in its toString form, and a null
     * value comes back as an empty string.
     */
    public Object getCellEditorValue() {
        return m_text.getText();
    }

    public Component getTableCellEditorComponent(
                                                          JTable table,
                                                          Object value,
                                                          boolean isSelected,
                                                          int row,
                                                          int column)
    {
        if (value != null) {
            m_text.setText(value.toString());
        } else {
            m_text.setText("");
        }
        if (isSelected) {
            m_text.setBackground(table.getBackground());
        }
        m_text.setBorder(BorderFactory.createLineBorder(Color.black));
        return m_text;
    }
}
