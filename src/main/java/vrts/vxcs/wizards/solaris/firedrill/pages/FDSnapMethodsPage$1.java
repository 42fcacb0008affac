/*
 * Ties three page controls to a radio button. When the button that fired the event is selected,
 * the controls from _access$000, _access$100 and _access$200 are enabled. When it is not selected,
 * all three are disabled.
 */
package vrts.vxcs.wizards.solaris.firedrill.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class FDSnapMethodsPage$1
implements ActionListener {
    final FDSnapMethodsPage this$0;

    FDSnapMethodsPage$1(FDSnapMethodsPage page) {
        this.this$0 = page;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The event source is cast to JRadioButton, so this listener only works on radio buttons.
        // Any other source throws ClassCastException.
        JRadioButton jRadioButton = (JRadioButton)actionEvent.getSource();
        if (jRadioButton.isSelected()) {
            FDSnapMethodsPage._access$000(this.this$0).setEnabled(true);
            FDSnapMethodsPage._access$100(this.this$0).setEnabled(true);
            FDSnapMethodsPage._access$200(this.this$0).setEnabled(true);
        } else {
            FDSnapMethodsPage._access$000(this.this$0).setEnabled(false);
            FDSnapMethodsPage._access$100(this.this$0).setEnabled(false);
            FDSnapMethodsPage._access$200(this.this$0).setEnabled(false);
        }
    }
}
