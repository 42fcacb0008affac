/*
 * Ties three page controls to a radio button with the same rule as FDSnapMethodsPage$1. When the
 * source button is selected, the controls from _access$000, _access$100 and _access$200 are
 * enabled; otherwise all three are disabled.
 */
package vrts.vxcs.wizards.solaris.firedrill.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class FDSnapMethodsPage$2
implements ActionListener {
    final FDSnapMethodsPage this$0;

    FDSnapMethodsPage$2(FDSnapMethodsPage page) {
        this.this$0 = page;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The source must be a JRadioButton, or the cast throws ClassCastException. The three
        // controls follow whichever button fired the event.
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
