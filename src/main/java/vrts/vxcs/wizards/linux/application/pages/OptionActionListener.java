/*
 * Forwards every action event to the option page's reloadOptions, which receives the page and not
 * the event.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionActionListener implements ActionListener {
	final ApplicationOptionPage page;

	OptionActionListener(ApplicationOptionPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent arg0) {
		ApplicationOptionPage.reloadOptions(this.page);
	}

}
