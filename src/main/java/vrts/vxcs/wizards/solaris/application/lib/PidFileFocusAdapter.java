/*
 * Whenever the watched component gains focus, passes focus on to the pid-file dialog's text field
 * through focusTextField.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PidFileFocusAdapter extends FocusAdapter {
  final ApplicationPidFile pidFile;

  PidFileFocusAdapter(ApplicationPidFile pidFile) {
    this.pidFile = pidFile;
  }

  public void focusGained(FocusEvent event) {
    pidFile.focusTextField();
  }
}
