/*
 * Closes the process dialog on a key press whose character is code 27. It tests the key character,
 * not the key code as the other adapters here do.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ProcessEscapeAdapter3 extends KeyAdapter {
  final ApplicationProcess process;

  ProcessEscapeAdapter3(ApplicationProcess process) {
    this.process = process;
  }

  public void keyPressed(KeyEvent event) {
    char ch = event.getKeyChar();
    if ((char)27 == ch) {
      process.dispose();
    }
  }
}
