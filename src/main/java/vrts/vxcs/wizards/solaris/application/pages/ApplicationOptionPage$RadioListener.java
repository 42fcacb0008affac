/*
 * Switches the option page's inputs when a radio button fires. An action command starting with
 * Create makes the _access$200 field editable and disables the _access$300 and _access$400
 * controls. One starting with Other locks all three and focuses Next. Any other command makes the
 * field read-only and enables the other two controls.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class ApplicationOptionPage$RadioListener implements ActionListener {
    final ApplicationOptionPage page;

    ApplicationOptionPage$RadioListener(final ApplicationOptionPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent e) {
        String option = e.getActionCommand();
        JRadioButton sourceRadio = (JRadioButton) e.getSource();
        // Matching is by case-sensitive prefix, so a command such as CreateNew takes this branch
        // too.
        if (option.startsWith("Create")) {
            // Make the text field editable
            // No need to bring on the spinner
            ApplicationOptionPage._access$200(page).setEditable(true);
            // Focus goes to the field so the user can type in it at once.
            ApplicationOptionPage._access$200(page).requestFocus();

            ApplicationOptionPage._access$300(page).setEnabled(false);
            ApplicationOptionPage._access$400(page).setEnabled(false);
        } else if (option.startsWith("Other")) {
            // Other option
            ApplicationOptionPage._access$200(page).setEditable(false);
            ApplicationOptionPage._access$300(page).setEnabled(false);
            ApplicationOptionPage._access$400(page).setEnabled(false);

            // Put focus on Next button
            ApplicationOptionPage._access$500(page).getControlBar().getNextButton().requestFocus();
        } else {
            // Bring on the spinner
            ApplicationOptionPage._access$200(page).setEditable(false);
            // The control is enabled before requestFocus, since a disabled component cannot take
            // focus.
            ApplicationOptionPage._access$300(page).setEnabled(true);

            // Put focus on Spinner
            ApplicationOptionPage._access$300(page).requestFocus();
            ApplicationOptionPage._access$400(page).setEnabled(true);
        }
    }
}
