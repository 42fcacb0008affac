/*
 * Action listener that passes every action event to the page's selection-changed handler without
 * looking at the event.
 */
package vrts.vxcs.wizards.linux.nfs.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NFSPageActionListener implements ActionListener {
	private final NFSPage page;

	NFSPageActionListener(NFSPage page) {
		this.page = page;
	}

	 public void actionPerformed(ActionEvent ev) {
		page.selectionChanged();
	}
}
