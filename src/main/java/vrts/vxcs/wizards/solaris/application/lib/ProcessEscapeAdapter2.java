/*
 * Escape key listener for another process dialog component: pressing Escape disposes the dialog,
 * and other keys pass through.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ProcessEscapeAdapter2 extends KeyAdapter {
  final ApplicationProcess process;

  ProcessEscapeAdapter2(ApplicationProcess process) {
    this.process = process;
  }

  public void keyPressed(KeyEvent event) {
    int code = event.getKeyCode();
    if (KeyEvent.VK_ESCAPE == code) {
      process.dispose();
    }
  }
}
