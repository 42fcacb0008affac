/*
 * Filters keys on the option page: typed whitespace is consumed so it never reaches the component,
 * and releasing Enter clicks the confirm button.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class OptionKeyListener implements KeyListener {
	final ApplicationOptionPage page;

	OptionKeyListener(ApplicationOptionPage page) {
		this.page = page;
	}

	public void keyTyped(KeyEvent arg0) {
		if (Character.isWhitespace(arg0.getKeyChar())) {
			arg0.consume();
			return;
		}
	}

	public void keyPressed(KeyEvent arg0) {
	}

	public void keyReleased(KeyEvent arg0) {
		// Enter is detected on release by its key code, because typed events carry no key code.
		if (arg0.getKeyCode() == KeyEvent.VK_ENTER) {
			ApplicationOptionPage.confirmButton(this.page).doClick();
		}
	}
}
