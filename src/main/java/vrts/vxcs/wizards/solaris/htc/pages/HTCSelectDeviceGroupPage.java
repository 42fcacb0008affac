package vrts.vxcs.wizards.solaris.htc.pages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import vrts.vxcs.wizards.solaris.htc.lib.DeviceGroupService;
import vrts.vxcs.wizards.solaris.htc.lib.HTCContext;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.InsetPanel;
import vrts.vxcs.wizards.wizard.Context;
import vrts.vxcs.wizards.wizard.Wizard;
import vrts.vxcs.wizards.wizard.WizardPage;

/**
 * Page choosing the device group to replicate among those discovered on the group's first
 * system, and the base directory and instance of the replication software that manage it.
 */
public class HTCSelectDeviceGroupPage extends WizardPage {
    public static final String PAGE_ID = "HTCSelectDeviceGroupPage";
    /**
     * The first choice of the instance list when several instances manage the device group.
     */
    static final String ALL_INSTANCES = GuiUtil.getLocalString("seldgpage.allinstances");

    JComboBox deviceGroupCombo;
    JComboBox instanceCombo;
    JTextField baseDirField;
    String baseDir;
    Component dialogParent;
    DeviceGroupService deviceGroupService;

    public HTCSelectDeviceGroupPage(Context ctx, Wizard wiz, String prev, String next) {
        super(ctx, wiz, prev, next);
        dialogParent = wiz;
        // The context's service, so the volume page reads the device groups this page discovered.
        deviceGroupService = ((HTCContext) ctx).getDeviceGroupService();
        layoutComponents();
    }

    public String getPageId() {
        return PAGE_ID;
    }

    private void layoutComponents() {
        setInfoText("seldgpage.info");
        deviceGroupCombo = new JComboBox();
        deviceGroupCombo.addActionListener(new DeviceGroupSelectionListener(this));
        baseDirField = new JTextField(25);
        baseDirField.addActionListener(new BaseDirListener(this));
        instanceCombo = new JComboBox();
        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 10));
        fields.add(makeLabel("seldgpage.devicegroup", deviceGroupCombo));
        fields.add(deviceGroupCombo);
        fields.add(makeLabel("seldgpage.basedir", baseDirField));
        fields.add(baseDirField);
        fields.add(makeLabel("seldgpage.instance", instanceCombo));
        fields.add(instanceCombo);
        InsetPanel contents = new InsetPanel(Wizard.RIGHTPADDING, 15, 5, Wizard.RIGHTPADDING);
        contents.setLayout(new BorderLayout());
        contents.add("North", fields);
        add("Center", contents);
    }

    private JLabel makeLabel(String key, Component target) {
        JLabel label = new JLabel(GuiUtil.getLocalString(key));
        label.setLabelFor(target);
        return label;
    }

    /**
     * Discovers the device groups when coming from the group page; the device group chosen before
     * is chosen again.
     */
    public boolean showing() {
        setHelpText("seldgpage.help.hdr", "seldgpage.help.msg");
        if (fromPrevPage()) {
            setFromPrevPage(false);
            // The group page allows Next only with at least one system, so the list has a first
            // element.
            String system = (String) m_wizContext.getSystemList().firstElement();
            String error = null;
            deviceGroupCombo.removeAllItems();
            instanceCombo.removeAllItems();
            // Coming from the group page, the base directory must be entered again and its
            // instances listed anew.
            baseDirField.setText("");
            baseDir = "";
            setCursor(WAIT_CURSOR);
            try {
                deviceGroupService.discover(system);
            } catch (Exception e) {
                error = GuiUtil.getLocalString("seldgpage.discoveryfailed", new String[] { String.valueOf(e.getMessage()), system });
            } finally {
                setCursor(NORMAL_CURSOR);
            }
            // Asked for even after a failed discovery, and the error is shown only once the combo
            // is filled.
            Vector names = deviceGroupService.getDeviceGroupNames();
            // the first one added is selected, and its listener fills the other fields
            for (int i = 0; i < names.size(); i++) {
                deviceGroupCombo.addItem(names.elementAt(i));
            }
            String chosen = ((HTCContext) m_wizContext).getDeviceGroup();
            // The earlier choice is taken back only if it was discovered again.
            if (null != chosen && names.contains(chosen)) {
                deviceGroupCombo.setSelectedItem(chosen);
            }
            // Only one dialog: the empty-list message is skipped when discovery already failed.
            if (null == error && names.isEmpty()) {
                error = GuiUtil.getLocalString("seldgpage.nodevicegroups", new String[] { system });
            }
            if (null != error) {
                DialogBox.showError(dialogParent, error, GuiUtil.getLocalString("common.error"));
            }
        }
        setButtons();
        return true;
    }

    /**
     * Lists the instances that manage the chosen device group under baseDir.
     */
    void updateInstances() {
        instanceCombo.removeAllItems();
        String dg = (String) deviceGroupCombo.getSelectedItem();
        if (null == dg) {
            return;
        }
        // Reused for the failure message, where it becomes { message, first system }.
        String[] args = { dg, baseDir };
        Vector instances;
        setCursor(WAIT_CURSOR);
        try {
            instances = deviceGroupService.getInstances(baseDir, dg);
        } catch (Exception e) {
            args[0] = String.valueOf(e.getMessage());
            args[1] = (String) m_wizContext.getSystemList().firstElement();
            DialogBox.showError(dialogParent, GuiUtil.getLocalString("seldgpage.discoveryfailed", args), GuiUtil.getLocalString("common.error"));
            return;
        } finally {
            setCursor(NORMAL_CURSOR);
        }
        for (int i = 0; i < instances.size(); i++) {
            instanceCombo.addItem(instances.elementAt(i));
        }
        // The all-instances entry appears only with two or more instances, and goes first, e.g.
        // [1, 2] becomes [all, 1, 2].
        if (instances.size() > 1) {
            instanceCombo.insertItemAt(ALL_INSTANCES, 0);
        }
        if (instances.size() > 0) {
            // Selecting the first entry makes "all" the default when there are several instances.
            instanceCombo.setSelectedIndex(0);
        } else {
            // With no instance the combo stays empty, so Next reports the same error again.
            DialogBox.showError(dialogParent, GuiUtil.getLocalString("seldgpage.noinstance", args), GuiUtil.getLocalString("common.error"));
        }
    }

    /**
     * The base directory is read again from its field (Enter may not have been pressed in it); a
     * changed one lists its instances first.
     */
    public String actOnNext() {
        m_parentHandle.getControlBar().getNextButton().setEnabled(false);
        String text = baseDirField.getText().trim();
        if (text.length() == 0) {
            DialogBox.showError(dialogParent, GuiUtil.getLocalString("seldgpage.enterbasedir"), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        // A new base directory only lists its instances and stays on the page. The next click on
        // Next with the same text goes on.
        if (!text.equals(baseDir)) {
            baseDir = text;
            updateInstances();
            return getPageId();
        }
        String dg = (String) deviceGroupCombo.getSelectedItem();
        if (null == dg) {
            DialogBox.showError(dialogParent, GuiUtil.getLocalString("seldgpage.nodevicegroup"), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        String instance = (String) instanceCombo.getSelectedItem();
        if (null == instance) {
            String[] args = { dg, baseDir };
            DialogBox.showError(dialogParent, GuiUtil.getLocalString("seldgpage.noinstance", args), GuiUtil.getLocalString("common.error"));
            return getPageId();
        }
        ((HTCContext) m_wizContext).setReplication(baseDir, dg, ALL_INSTANCES.equals(instance) ? "" : instance);
        // Makes the volume page discover the volumes again.
        m_wizContext.getPage(getNextPage()).setFromPrevPage(true);
        return getNextPage();
    }
}
