package vrts.vxcs.wizards.solaris.htc.pages;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.solaris.htc.lib.HTCContext;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page ticking the volumes on the device group, with their disk groups, that the group is to
 * keep on the replication; all are ticked at first.
 */
public class HTCSelectDiskGroupPage extends WizardPage {
    public static final String PAGE_ID = "HTCSelectDiskGroupPage";

    private CheckTableModel model;
    private JTable table;

    public HTCSelectDiskGroupPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        layoutComponents();
    }

    public String getPageId() {
        return PAGE_ID;
    }

    private void layoutComponents() {
        setInfoText("seldiskgrppage.info");
        Vector colNames = new Vector();
        colNames.addElement("");
        colNames.addElement(GuiUtil.getLocalString("seldiskgrppage.volume"));
        colNames.addElement(GuiUtil.getLocalString("seldiskgrppage.diskgroup"));
        // No rows until the page is shown.
        model = new CheckTableModel(this, colNames, 0);
        table = new JTable(model);
        table.getTableHeader().setReorderingAllowed(false);
        TableColumn check = table.getColumnModel().getColumn(0);
        check.setCellRenderer(new CheckCellRenderer());
        check.setCellEditor(new CheckCellEditor());
        // Keeps the check box column narrow beside the names.
        check.setMaxWidth(40);
        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout());
        contents.add("Center", new JScrollPane(table));
        add("Center", contents);
    }

    /**
     * Discovers the device group's volumes when coming from the device group page.
     */
    public boolean showing() {
        setHelpText("seldiskgrppage.help.hdr", "seldiskgrppage.help.msg");
        if (fromPrevPage()) {
            setFromPrevPage(false);
            HTCContext ctx = (HTCContext) m_wizContext;
            // Null on the first visit or after a change of device group, and then every volume is
            // ticked.
            Vector chosen = ctx.getVolumes();
            // Stays empty if discovery fails, so the table shows no rows.
            Vector volumes = new Vector();
            model.setRowCount(0);
            setCursor(WAIT_CURSOR);
            try {
                volumes = ctx.getDeviceGroupService().getVolumes(ctx.getDeviceGroup());
            } catch (Exception e) {
                String[] args = { String.valueOf(e.getMessage()), (String) ctx.getSystemList().firstElement() };
                DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("seldgpage.discoveryfailed", args), GuiUtil.getLocalString("common.error"));
            } finally {
                setCursor(NORMAL_CURSOR);
            }
            for (int i = 0; i < volumes.size(); i++) {
                String[] volume = (String[]) volumes.elementAt(i);
                Vector row = new Vector();
                // A volume counts as chosen only if both its name and its disk group match.
                row.addElement(Boolean.valueOf(null == chosen || isChosen(chosen, volume)));
                row.addElement(volume[0]);
                row.addElement(volume[1]);
                model.addRow(row);
            }
        }
        setButtons();
        return true;
    }

    private boolean isChosen(Vector chosen, String[] volume) {
        for (int i = 0; i < chosen.size(); i++) {
            String[] c = (String[]) chosen.elementAt(i);
            if (c[0].equals(volume[0]) && c[1].equals(volume[1])) {
                return true;
            }
        }
        return false;
    }

    public String actOnNext() {
        m_parentHandle.getControlBar().getNextButton().setEnabled(false);
        if (table.isEditing()) {
            // Commits a check box still being edited, so its value is read below.
            table.getCellEditor().stopCellEditing();
        }
        Vector chosen = new Vector();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
                chosen.addElement(new String[] { (String) model.getValueAt(i, 1), (String) model.getValueAt(i, 2) });
            }
        }
        if (chosen.size() == 0) {
            DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("seldiskgrppage.novolume"), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        HTCContext ctx = (HTCContext) m_wizContext;
        ctx.setVolumes(chosen);
        // Reads the volumes just set, so it must come after setVolumes.
        ctx.createResources();
        return getNextPage();
    }
}
