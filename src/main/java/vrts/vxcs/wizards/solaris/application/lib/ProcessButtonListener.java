/*
 * Handles the process dialog's buttons. An action command of "ok" saves the text through setText
 * first, and any action then disposes the dialog.
 */
package vrts.vxcs.wizards.solaris.application.lib;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessButtonListener implements ActionListener {
  ApplicationProcess parent;

  public ProcessButtonListener(ApplicationProcess parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getActionCommand().equals("ok")) {
      parent.setText();
    }

    parent.dispose();
  }
}
