package vrts.vxcs.wizards.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Delegates every TableCellEditor call to a DefaultCellEditor wrapping one centred check box.
 * actionPerformed does nothing, so the selection reaches the table only through the delegate's
 * stop and cancel handling.
 */
public class CheckCellEditor implements TableCellEditor, ActionListener{
    DefaultCellEditor cellEditors;
    JCheckBox checkBox = new JCheckBox();
    JTable table;

    public CheckCellEditor(JTable table) {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setActionCommand("select");
        checkBox.addActionListener(this);
        this.table = table;
	cellEditors = new DefaultCellEditor(checkBox);
}	
   	/** gets a reference to the editor component.
	 */
   	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		
		// Always returns the same check box, so one instance can edit only one cell at a time.
		return cellEditors.getTableCellEditorComponent(table,value,isSelected,row,column);
	}
	
	/** Get the value in the editor component */
	
	public Object getCellEditorValue() {
		return cellEditors.getCellEditorValue();
	}
	
	/** Get the editor component */
	
	public Component getComponent() {
		return cellEditors.getComponent();
	}
	
	/**Instruct the editor to stop editing and accept any partially edited value as the value of the editor.
	*/
	
	public boolean stopCellEditing() {
		return cellEditors.stopCellEditing();
	}
	
	/**Instruct the editor to cancel editing and not accept any partially edited value as the value of the editor.
	 */
	
	public void cancelCellEditing() {
		cellEditors.cancelCellEditing();
	}
	
	/**
	 * Ask the editor if it can start editing using anEvent. 
	 */
	
	public boolean isCellEditable(EventObject object) {
		return cellEditors.isCellEditable(object);
	}
	
	/** Ask the editor if it can select or deselect the cell. */
	
	public boolean shouldSelectCell(EventObject object) {
		return cellEditors.shouldSelectCell(object);
	}
	
	/** Add a listener to the list that's notified when the editor stops, or cancels editing.
	 */
	
	public void addCellEditorListener(CellEditorListener listener) {
		cellEditors.addCellEditorListener(listener);
	}
	
	/** Remove a listener from the list that's notified
	 */
	
	public void removeCellEditorListener(CellEditorListener listener) {
		cellEditors.removeCellEditorListener(listener);
	}
	
	
	
	/** Use the number of clicks to start editing.
	 * @param count an int specifying the number of clicks needed to start editing
	 */
	
	
	public void setClickCountToStart(int count) {
		// A DefaultCellEditor built on a check box starts editing on one click unless this is
		// changed.
		cellEditors.setClickCountToStart(count);
	}
	
	/**
	 *  Returns the number of clicks needed to start editing.
	 */
	
	public int getClickCountToStart() {
		return cellEditors.getClickCountToStart();
	}
    public void actionPerformed(ActionEvent ae) {
    }
}
