/*
 * Keeps the page in step with the mount points check box. Checking it sets the page status and the
 * sharefsid0 flag and enables Next. Unchecking clears both and leaves Next as it was.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionCheckBoxListener implements ActionListener {
	private final NFSRestartPage page;

	OptionCheckBoxListener(NFSRestartPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent e) {

		if (page.m_mountPointsCheck.isSelected()) {
			page.setStatus(true);
			page.m_restartWiz.getControlBar().getNextButton().setEnabled(true);
			page.m_useSharefsid0 = true;
		} else {
			page.setStatus(false);
			page.m_useSharefsid0 = false;
		}
	}

}
