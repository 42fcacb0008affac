/*
 * Table cell editor that edits a value with a centred check box. It forwards every TableCellEditor
 * call to a DefaultCellEditor built around that box. The wrapper holds no state beyond the
 * delegate, so the edited value, stop and cancel handling, click count and listener lists all live
 * in the delegate.
 */
package vrts.vxcs.wizards.solaris.srdf.pages;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

class CheckCellEditor implements TableCellEditor {
    DefaultCellEditor cellEditors;
    JCheckBox checkBox;

    public CheckCellEditor() {
	checkBox = new JCheckBox();
	checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	// The delegate turns a Boolean cell value, or the string "true", into the box's checked state.
	// It reports the box's state back as a Boolean editor value.
	cellEditors = new DefaultCellEditor(checkBox);
    }

    public java.awt.Component getTableCellEditorComponent(JTable table, 
				Object value, boolean isSelected, int r, 
				int c) {
	return (cellEditors.getTableCellEditorComponent(table, value, 
						isSelected, r, c));
    }

    public Object getCellEditorValue() {
	return (cellEditors.getCellEditorValue());
    }

    public Component getComponent() {
	return (cellEditors.getComponent());
    }

    public boolean stopCellEditing() {
	return (cellEditors.stopCellEditing());
    }

    public void cancelCellEditing() {
	cellEditors.cancelCellEditing();
    }

    public boolean isCellEditable(EventObject anEvent) {
	return (cellEditors.isCellEditable(anEvent));
    }

    public boolean shouldSelectCell(EventObject anEvent) {
	return (cellEditors.shouldSelectCell(anEvent));
    }

    /**
     * Listeners are registered on the delegate, so the change events they receive carry the
     * delegate as their source, not this wrapper.
     */
    public void addCellEditorListener(CellEditorListener lst) {
	cellEditors.addCellEditorListener(lst);
    }

    public void	removeCellEditorListener(CellEditorListener l) {
	cellEditors.removeCellEditorListener(l);
    }

    /**
     * With a check box delegate, a single click starts editing unless this count is changed.
     */
    public void setClickCountToStart(int count) {
	cellEditors.setClickCountToStart(count);
    }
    
    public int getClickCountToStart() {
	return (cellEditors.getClickCountToStart());
    }
}
