/*
 * Ties three page controls to a radio button with the opposite rule to FDSnapMethodsPage$1 and $2.
 * When the source button is selected, the controls from _access$000, _access$100 and _access$200
 * are disabled; when it is not selected, they are enabled.
 */
package vrts.vxcs.wizards.solaris.firedrill.pages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class FDSnapMethodsPage$3
implements ActionListener {
    final FDSnapMethodsPage this$0;

    FDSnapMethodsPage$3(FDSnapMethodsPage page) {
        this.this$0 = page;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        JRadioButton jRadioButton = (JRadioButton)actionEvent.getSource();
        // Selecting this button turns the three controls off. Selecting a button handled by one of
        // the other two listeners turns them back on.
        if (jRadioButton.isSelected()) {
            FDSnapMethodsPage._access$000(this.this$0).setEnabled(false);
            FDSnapMethodsPage._access$100(this.this$0).setEnabled(false);
            FDSnapMethodsPage._access$200(this.this$0).setEnabled(false);
        } else {
            FDSnapMethodsPage._access$000(this.this$0).setEnabled(true);
            FDSnapMethodsPage._access$100(this.this$0).setEnabled(true);
            FDSnapMethodsPage._access$200(this.this$0).setEnabled(true);
        }
    }
}
