/*
 * Keeps whitespace out of the listened text component and treats a released Enter key as a click
 * on the button _access$000 returns.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ApplicationOptionPage$OptionKeyListener implements KeyListener {
    final ApplicationOptionPage page;

    ApplicationOptionPage$OptionKeyListener(final ApplicationOptionPage owner) {
        super();
        page = owner;
    }

    public void keyTyped(KeyEvent e) {
        // Kill the spaces being typed
        if (Character.isWhitespace(e.getKeyChar())) {
            // Consuming the keyTyped event stops the text component from inserting the character.
            e.consume();
            return;
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            ApplicationOptionPage._access$000(page).doClick();
        }
    }
}
