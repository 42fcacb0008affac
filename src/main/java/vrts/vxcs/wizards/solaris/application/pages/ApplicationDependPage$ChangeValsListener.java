/*
 * Forwards every action event from the component it is registered on to the owning page's
 * changeVals method, without looking at the event itself.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplicationDependPage$ChangeValsListener implements ActionListener {
    final ApplicationDependPage page;

    ApplicationDependPage$ChangeValsListener(final ApplicationDependPage owner) {
        super();
        page = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        page.changeVals();
    }
}
