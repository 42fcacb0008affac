/*
 * Table model for the zone page that decides which cells may be edited. Column 0 is never
 * editable. Outside repair mode, the row whose entry in the system list equals the wizard's
 * getSysName value is also locked. Every call moves focus to the Next button, including calls that
 * return false.
 */
package vrts.vxcs.wizards.solaris.application.pages;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import vrts.vxcs.wizards.solaris.application.ApplicationWizard;

class ApplicationZonePage$3
extends DefaultTableModel {
    final ApplicationZonePage this$0;

    ApplicationZonePage$3(ApplicationZonePage applicationZonePage, Vector vector, int rowCount) {
        super(vector, rowCount);
        this.this$0 = applicationZonePage;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        ApplicationZonePage._access$1500(this.this$0).getControlBar().getNextButton().requestFocus();
        if (0 == column) {
            return false;
        }
        // The row index goes straight into getSystemList, so table rows must be in the same order
        // as that list. For example, if element 1 is the local system's name, row 1 stays
        // read-only outside repair mode.
        if (false == ApplicationZonePage._access$1600(this.this$0).isRepairMode() && ((ApplicationWizard)ApplicationZonePage._access$1800(this.this$0)).getSysName().equals((String)ApplicationZonePage._access$1700(this.this$0).getSystemList().elementAt(row))) {
            return false;
        }
        ApplicationZonePage._access$1900(this.this$0).getControlBar().getNextButton().requestFocus();
        return true;
    }
}
