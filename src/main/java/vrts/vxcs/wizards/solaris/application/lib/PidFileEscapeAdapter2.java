/*
 * Escape key listener for another pid-file dialog component: an Escape press disposes the dialog,
 * and any other key does nothing.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PidFileEscapeAdapter2 extends KeyAdapter {
  final ApplicationPidFile pidFile;

  PidFileEscapeAdapter2(ApplicationPidFile pidFile) {
    this.pidFile = pidFile;
  }

  public void keyPressed(KeyEvent event) {
    int code = event.getKeyCode();
    if (KeyEvent.VK_ESCAPE == code) {
      pidFile.dispose();
    }
  }
}
