/*
 * Mouse-motion listener that shows the text of the mount table cell under the pointer as the
 * table's tooltip. It clears the tooltip when the pointer is outside the table's rows and columns
 * or over a null cell.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MountTableMouseMotionListener extends MouseMotionAdapter{    
	private final NFSMountPage page;

	MountTableMouseMotionListener(NFSMountPage page) {
		this.page = page;
	}

	public void mouseMoved(MouseEvent e){        	
		Point p = e.getPoint();             
		int row = page.m_nfsTable.rowAtPoint(p);             
		int column = page.m_nfsTable.columnAtPoint(p);        	              
		// The row and column counts make points past the last row or column behave like points off
		// the table.
		int rows = page.m_nfsTable.getRowCount();           
		int columns = page.m_nfsTable.getColumnCount();                
		// Off-table points give -1; they and empty cells get no tooltip.
		if (row >= 0 && column >= 0 && row < rows && column < columns
				&& page.m_nfsTable.getValueAt(row,column) != null){
			// The tooltip uses the value's toString, so a non-string value shows as its string
			// form; a Boolean, for example, shows as true.
			String temp = page.m_nfsTable.getValueAt(row,column).toString();                            
			page.m_nfsTable.setToolTipText(temp); 
		} else {            
			page.m_nfsTable.setToolTipText(null);                                 
		}    
	}
}
