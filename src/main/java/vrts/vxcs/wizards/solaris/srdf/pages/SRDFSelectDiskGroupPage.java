package vrts.vxcs.wizards.solaris.srdf.pages;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import vrts.vxcs.wizards.solaris.srdf.lib.SRDFContext;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page ticking the disk groups on the device group that the group's disk group resources are
 * to require the replication for; all are ticked at first.
 */
public class SRDFSelectDiskGroupPage extends WizardPage {
    /**
     * Identifies this page among the wizard's pages; getPageId returns it.
     */
    public static final String PAGE_ID = "SRDFSelectDiskGroupPage";

    private FirstColumnEditableModel m_model;
    private JTable m_table;

    public SRDFSelectDiskGroupPage(Context ctx, Wizard wiz, String prev, String next) {
	super(ctx, wiz, prev, next);
	layoutComponents();
    }

    public String getPageId() {
	return PAGE_ID;
    }

    private void layoutComponents() {
	setInfoText("seldiskgrppage.info");
	Vector colNames = new Vector();
	// The tick column has no heading.
	colNames.addElement("");
	colNames.addElement(GuiUtil.getLocalString("seldiskgrppage.diskgroup"));
	m_model = new FirstColumnEditableModel(this, colNames, 0);
	m_table = new JTable(m_model);
	m_table.getTableHeader().setReorderingAllowed(false);
	TableColumn check = m_table.getColumnModel().getColumn(0);
	check.setCellRenderer(new CheckCellRenderer());
	check.setCellEditor(new CheckCellEditor());
	// Keeps the tick column narrow and leaves the width to the disk group names.
	check.setMaxWidth(40);
	InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 5, 5, Wizard.RIGHTPADDING);
	contents.setLayout(new BorderLayout());
	contents.add("Center", new JScrollPane(m_table));
	add("Center", contents);
    }

    public boolean showing() {
	setHelpText("seldiskgrppage.help.hdr", "seldiskgrppage.help.msg");
	// The rows are rebuilt only when coming from the page before, so going back to this page from
	// a later one keeps the user's ticks.
	if (fromPrevPage()) {
	    setFromPrevPage(false);
	    SRDFContext ctx = (SRDFContext)m_wizContext;
	    Vector diskGroups = ctx.getDeviceGroupDiskGroups();
	    Vector chosen = ctx.getDiskGroups();
	    m_model.setRowCount(0);
	    for (int i = 0; i < diskGroups.size(); i++) {
		Vector row = new Vector();
		// Before any choice is saved (null) every disk group is ticked; afterwards only those
		// chosen last time.
		row.addElement(Boolean.valueOf(null == chosen || chosen.contains(diskGroups.elementAt(i))));
		row.addElement(diskGroups.elementAt(i));
		m_model.addRow(row);
	    }
	}
	setButtons();
	return true;
    }

    public String actOnNext() {
	m_parentHandle.getControlBar().getNextButton().setEnabled(false);
	// Commits an edit still in progress, so a tick the user has just changed is counted.
	if (m_table.isEditing()) {
	    m_table.getCellEditor().stopCellEditing();
	}
	Vector chosen = new Vector();
	for (int i = 0; i < m_model.getRowCount(); i++) {
	    if (Boolean.TRUE.equals(m_model.getValueAt(i, 0))) {
		chosen.addElement(m_model.getValueAt(i, 1));
	    }
	}
	// At least one disk group must be ticked; the page stays put otherwise.
	if (chosen.size() == 0) {
	    DialogBox.showError(m_parentHandle, GuiUtil.getLocalString("seldiskgrppage.nodiskgroup"), GuiUtil.getLocalString("common.error"));
	    return getPageId();
	}
	SRDFContext ctx = (SRDFContext)m_wizContext;
	ctx.setDiskGroups(chosen);
	// Runs after setDiskGroups, so the resources are created from the new choice.
	ctx.createResources();
	return getNextPage();
    }
}
