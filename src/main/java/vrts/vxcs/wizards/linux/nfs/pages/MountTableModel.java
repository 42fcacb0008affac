/*
 * Table model for the mount table: column 4 is always editable, column 5 only when column 2 of
 * that row holds vxfs, and every other cell is read-only.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class MountTableModel extends DefaultTableModel {
	private final NFSMountPage page;

	public MountTableModel(NFSMountPage page, Vector dataVector, int columnNr) {
		super(dataVector, columnNr);
		this.page = page;
	}

	public boolean isCellEditable(int row, int col) {
		if (4 == col){
			return true;
		}
		// This line is reached only for columns other than 4, so only those checks move focus to
		// Next.
		page.m_wiz.getControlBar().getNextButton().requestFocus();
		if(5 == col && ((String)this.getValueAt(row,2)).equals("vxfs")){
			return true;
		}
		return false;
	}
}
