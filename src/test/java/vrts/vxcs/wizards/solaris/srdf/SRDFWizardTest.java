package vrts.vxcs.wizards.solaris.srdf;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.solaris.srdf.lib.SystemSelectionPanel;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;

/*
 * The SRDF wizard from its start to Finish: group appsg with its systems reordered, the device
 * group discovered (through the command server of the group's first system, 127.0.0.2) under the
 * home entered, its two disk groups ticked.
 */
public class SRDFWizardTest
{
	private WizardDriver driver;

	@After
	public void close() throws Exception
	{
		driver.close();
	}

	@Test(timeout = 120000)
	public void replicatesTheGroupsDiskGroups() throws Exception
	{
		driver = new WizardDriver();
		GuiUtil.setPropertiesFile("srdf");
		driver.start(new SRDFWizard());

		Object page = driver.page("SRDFSelectGroupPage");
		final JList groups = driver.find(page, JList.class, 0);
		final JList chosen = driver.find(page, JList.class, 2);
		assertEquals("appsg", groups.getSelectedValue());
		SystemSelectionPanel systems = driver.find(page, SystemSelectionPanel.class, 0);
		final JButton up = driver.button(page, "common.sysmanpanel.upsys");
		driver.click(chosen, 1);
		driver.edt(() -> up.doClick());
		assertEquals(Arrays.asList("127.0.0.2", Utils.getLocalHost()), systems.getSelectedSystems());
		driver.next();

		page = driver.page("SRDFSelectDeviceGroupPage");
		final JTextField home = driver.find(page, JTextField.class, 0);
		driver.edt(() -> {
			home.setText("/opt/symcli");
			home.postActionEvent();
		});
		JList deviceGroups = driver.find(page, JList.class, 0);
		assertEquals(2, deviceGroups.getModel().getSize());
		assertEquals("appdevs", deviceGroups.getSelectedValue());
		driver.next();

		JTable diskGroups = driver.find(driver.page("SRDFSelectDiskGroupPage"), JTable.class, 0);
		assertEquals(Arrays.asList(Boolean.TRUE, "appdg", Boolean.TRUE, "logdg"), Arrays.asList(diskGroups.getValueAt(0, 0),
			diskGroups.getValueAt(0, 1), diskGroups.getValueAt(1, 0), diskGroups.getValueAt(1, 1)));
		driver.next();
		driver.finish();

		assertEquals(Arrays.asList("127.0.0.2", Utils.getLocalHost()),
			Utils.getGroupSystemList(driver.engine.getCluster().getGroup("appsg")));
		assertEquals("SRDF", driver.engine.getCluster().getResource("appsg_srdf").type().name());
		assertEquals("/opt/symcli", driver.value("appsg_srdf", "SymHome"));
		assertEquals("appdevs", driver.value("appsg_srdf", "DeviceGroup"));
		assertEquals("appsg_srdf", driver.children("appdg"));
		assertEquals("logdg", driver.value("logdg", "DiskGroup"));
		assertEquals("appsg_srdf", driver.children("logdg"));
	}
}
