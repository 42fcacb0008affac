/*
 * Switches the option page's inputs by the prefix of the chosen radio button's action command.
 * Depending on that prefix, it enables the name field, the path field with its browse button, or
 * neither.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class RadioListener implements ActionListener {
	final ApplicationOptionPage page;

	RadioListener(ApplicationOptionPage page) {
		this.page = page;
	}

	public void actionPerformed(ActionEvent arg0) {
		String arg = arg0.getActionCommand();
		JRadioButton radioButton = (JRadioButton) arg0.getSource();
		// A command starting with "Create" makes the name field editable and focused while the
		// path field and browse button are off; the return keeps the later branches from running.
		if (arg.startsWith("Create")) {
			ApplicationOptionPage.nameField(this.page).setEditable(true);
			ApplicationOptionPage.nameField(this.page).requestFocus();
			ApplicationOptionPage.pathField(this.page).setEnabled(false);
			ApplicationOptionPage.browseButton(this.page).setEnabled(false);
			return;
		}
		if (arg.startsWith("Other")) {
			ApplicationOptionPage.nameField(this.page).setEditable(false);
			ApplicationOptionPage.pathField(this.page).setEnabled(false);
			ApplicationOptionPage.browseButton(this.page).setEnabled(false);
			ApplicationOptionPage.wizard(this.page).getControlBar().getNextButton().requestFocus();
		} else {

			// Any command starting with neither prefix selects path entry: the name field becomes
			// read-only, the path field and browse button are enabled, and focus moves to the
			// path.
			ApplicationOptionPage.nameField(this.page).setEditable(false);
			ApplicationOptionPage.pathField(this.page).setEnabled(true);
			ApplicationOptionPage.pathField(this.page).requestFocus();
			ApplicationOptionPage.browseButton(this.page).setEnabled(true);
		}
	}
}
