/*
 * On any action from the listened component, calls _access$100 on the owning page, without using
 * the event's details.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationOptionPage$OptionActionListener implements ActionListener {
    final ApplicationOptionPage page;

    ApplicationOptionPage$OptionActionListener(final ApplicationOptionPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ApplicationOptionPage._access$100(page);
    }
}
