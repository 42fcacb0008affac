/*
 * On a click, starts a new mount discovery on the restart page. If the mount points box is checked
 * and the sharefsid0 flag is set, it also resets the sharefsid0 combo box to its first entry.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MountDiscoveryMouseListener extends MouseAdapter {
	private final NFSRestartPage page;

	MountDiscoveryMouseListener(NFSRestartPage page) {
		this.page = page;
	}

	public void mouseClicked(MouseEvent e) {
		page.newMountDiscovery();
		boolean isDispFlagSelected = 
			page.m_mountPointsCheck.isSelected();
		
		if( isDispFlagSelected && true == page.m_useSharefsid0){
					page.m_sharefsid0DisCombo.setSelectedIndex(0);
		}
	}
}
