/*
 * Wraps a RACIPEditor as a table cell editor: each edit loads the cell's string into it, and the
 * value handed back to the table is the editor's current IP.
 */
package vrts.vxcs.wizards.linux.oracle.rac.lib;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class IPCellEditor extends DefaultCellEditor implements TableCellEditor
{
	RACIPEditor m_ipeditor;

	public IPCellEditor()
	{
		// The JCheckBox only satisfies the DefaultCellEditor constructor; the component actually
		// shown is always the RACIPEditor.
		super(new JCheckBox());
		m_ipeditor = new RACIPEditor();
	}

	protected void fireEditingStopped()
	{
		super.fireEditingStopped();
	}

	public Object getCellEditorValue()
	{
		return m_ipeditor.getIP();
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		// A null cell leaves the editor holding whatever IP it had from the previous edit.
		if (value != null) {
			m_ipeditor.setIP((String)value);
		}
		return m_ipeditor;
	}
}
