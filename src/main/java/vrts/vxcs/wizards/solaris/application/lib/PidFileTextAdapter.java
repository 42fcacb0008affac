/*
 * Handles keys in the pid-file dialog's text field. Typed characters are filtered, Enter saves and
 * closes when OK is enabled, Escape closes, and every key release decides again whether OK is
 * enabled.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PidFileTextAdapter extends KeyAdapter {
  final ApplicationPidFile pidFile;

  PidFileTextAdapter(ApplicationPidFile pidFile) {
    this.pidFile = pidFile;
  }


  public void keyTyped(KeyEvent event) {      

      char ch = event.getKeyChar();
      String text = pidFile.option.getText();

      // Reject whitespace, and require the path to start with '/'
      if (Character.isWhitespace(ch) || ((0 == text.length()) && ('/' != ch))) {
          // Consuming the event keeps the character out of the field. For example, typing "a" into
          // an empty field is dropped, while "/" is accepted and starts the path.
          event.consume();
      }
      else if ((KeyEvent.VK_ENTER == event.getKeyCode()) && pidFile.ok.isEnabled()) {
          pidFile.setText();
          pidFile.dispose();
      }
  }

    public void keyPressed(KeyEvent event) {
    int code = event.getKeyCode();
    if (KeyEvent.VK_ENTER == code) { 
        // Enter saves only while OK is enabled, and keyReleased keeps that state in step with the
        // text.
        if (pidFile.ok.isEnabled()) {
        pidFile.setText();
        pidFile.dispose();
        }
    }
    else if (KeyEvent.VK_ESCAPE == code) {
      pidFile.dispose();
    }
    }


  public void keyReleased(KeyEvent event) {
    String text = pidFile.option.getText();
    // Checked on release, after the key's change has reached the text. For example,
    // "/var/run/x.pid" enables OK, while "var" or an empty field disables it.
    if (null == text || text.equals("")) {
      pidFile.ok.setEnabled(false);
    } else {
      // Only absolute paths are accepted
        if ('/' == text.charAt(0)) {
        pidFile.ok.setEnabled(true);
      } else {
        pidFile.ok.setEnabled(false);
      }
    }
    pidFile.focusTextField();
    } 
}
