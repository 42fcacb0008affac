/*
 * Action listener that copies the selected state of the page's second option check box into the
 * page's m_isOpt2Selected flag on each action.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Option2CheckBoxListener implements ActionListener {
	private final NFSRestartPage page;

	Option2CheckBoxListener(NFSRestartPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent e) {

		if (page.m_mountOpt2Check.isSelected()) {
			page.m_isOpt2Selected = true;
		} else {
			page.m_isOpt2Selected = false;
		}
	}

}
