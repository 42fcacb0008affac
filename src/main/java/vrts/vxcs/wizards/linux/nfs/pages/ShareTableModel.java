/*
 * Table model for the share table: column 0 is always editable, column 2 only for rows whose
 * discovered share is a resource, and every other cell is read-only.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.linux.nfs.lib.Share;

class ShareTableModel extends DefaultTableModel {
	private final NFSSharePage page;

	public ShareTableModel(NFSSharePage page, Vector dataVector, int columnNr) {
		super(dataVector, columnNr);
		this.page = page;
	}

	public boolean isCellEditable(int row, int col) {
		if( 0 == col ){
			return true;
		}
		// This is for Client combo which will be editable only for resource
		if( 2 == col ){			
			// The row index is used directly as the index into the discovered shares, so table
			// rows must stay in discovery order. A resource row gets a fresh combo box editor
			// listing that share's clients.
			Share sh = page.m_ctx.discoveredShareAt(row);
			if(sh.isResource()){
				page.m_clientsTable.getColumnModel().getColumn(col).setCellEditor(
	 					   page.new NFSComboBoxEditor(sh.clients()));
				return true;
			}else{
				return false;
			}
			
		}		
		return false;
	}
}
