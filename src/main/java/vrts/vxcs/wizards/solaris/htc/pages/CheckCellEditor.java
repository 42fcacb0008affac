package vrts.vxcs.wizards.solaris.htc.pages;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * This class provides an editor component for our table.
 * Inside our table we are using a JCheckBox as the editor.
 *
 */
class CheckCellEditor extends Object implements TableCellEditor {
    /**
     * Every TableCellEditor method is delegated to this DefaultCellEditor that wraps the checkbox.
     */
    DefaultCellEditor cellEditors ;
    JCheckBox checkBox = new JCheckBox();
// Constructor: set alignment, and create editor.

    public CheckCellEditor() {
        // The checkbox is centred to match the centred checkbox drawn by CheckCellRenderer.
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        cellEditors = new DefaultCellEditor (checkBox);
    }
//Return the editor component for the cell.
    public Component getTableCellEditorComponent(JTable table,
            Object theObj,
            boolean isSelected,
            int row, int column) {
        // The shared checkbox instance is returned for every cell. Its state is set from theObj on
        // each call.
        Component c = cellEditors.getTableCellEditorComponent(table, theObj, isSelected, row, column);
        return c;
    }
//Return the content of the cell, regardless of type.
    public Object getCellEditorValue() {
        Object o = cellEditors.getCellEditorValue();
        return o;
    }
//Return a reference to the editor Component.
    public Component getComponent() {
        return cellEditors.getComponent();
    }
//Stop editing the cell.
    public boolean stopCellEditing() {
        return cellEditors.stopCellEditing();
    }
//Cancel editing the cell.
    public void cancelCellEditing() {
        cellEditors.cancelCellEditing();
    }
//Return true if the cell can be edited for the given event.
    public boolean isCellEditable(EventObject anEvent) {
        return cellEditors.isCellEditable(anEvent);
    }
//Specify if the cell is to be selected.
    public boolean shouldSelectCell(EventObject anEvent) {
        return cellEditors.shouldSelectCell(anEvent);
    }
//Add a listener to the list that's notified of any changes.
    public void addCellEditorListener(CellEditorListener l) {
        cellEditors.addCellEditorListener(l);
    }
//Remove a listener from the list that's notified of any changes.
    public void removeCellEditorListener(CellEditorListener l) {
        cellEditors.removeCellEditorListener(l);
    }

    /**
     * This sets how many clicks start editing. It is passed on to the wrapped editor.
     */
    public void setClickCountToStart(int count) {
        cellEditors.setClickCountToStart(count);
    }

    public int getClickCountToStart() {
        return cellEditors.getClickCountToStart();
    }
} //CheckCellEditor
