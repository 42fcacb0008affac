/*
 * Forwards every action event it receives to the dependency page's changeVals and ignores the
 * event itself.
 */
package vrts.vxcs.wizards.linux.application.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DependChangeListener implements ActionListener {

    final ApplicationDependPage page;

    DependChangeListener(ApplicationDependPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent arg0) {
        this.page.changeVals();
    }
}
