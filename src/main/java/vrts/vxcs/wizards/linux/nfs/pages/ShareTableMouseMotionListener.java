/*
 * Mouse-motion listener that sets the share table's tooltip to the cell under the pointer. For a
 * resource share, column 2 shows the share's full clients string, preformatted in HTML. Points off
 * the table clear the tooltip.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import vrts.vxcs.wizards.linux.nfs.lib.Share;

class ShareTableMouseMotionListener extends MouseMotionAdapter{    
	private final NFSSharePage page;

	ShareTableMouseMotionListener(NFSSharePage page) {
		this.page = page;
	}

	public void mouseMoved(MouseEvent e){        	
		Point p = e.getPoint();             
		int row = page.m_clientsTable.rowAtPoint(p);             
		int column = page.m_clientsTable.columnAtPoint(p);        	

		int rows = page.m_clientsTable.getRowCount();           
		int columns = page.m_clientsTable.getColumnCount();

		// Off-table points give -1 and get no tooltip.
		if (row >= 0 && column >= 0 && row < rows && column < columns){
			String temp = "";

			if(2 != column ){            	            
				temp = page.m_clientsTable.getValueAt(row,column).toString();

			}else{
				// The row maps straight into the discovered shares, the same lookup the share
				// table model uses to decide editability.
				Share sh = page.m_ctx.discoveredShareAt(row);
				if(sh.isResource()){
					// The pre tags keep the clients string's line breaks and spacing in the
					// tooltip.
					temp = "<html><pre>"+(sh.clientsString())+"</pre></html>";
				}else{
					temp = page.m_clientsTable.getValueAt(row,column).toString();
				}
			}              

			page.m_clientsTable.setToolTipText(temp); 
		} else {            
			page.m_clientsTable.setToolTipText(null);                                 
		}          
	}    
}
