package vrts.vxcs.wizards.solaris.htc;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.util.GuiUtil;

/*
 * The HTC wizard from its start to Finish: group appsg, its device group discovered on this
 * system with the base directory and instances of the one chosen, all its instances, and two of
 * its three volumes.
 */
public class HTCWizardTest
{
	private WizardDriver driver;

	@After
	public void close() throws Exception
	{
		driver.close();
	}

	@Test(timeout = 120000)
	public void replicatesTheGroupsVolumes() throws Exception
	{
		driver = new WizardDriver();
		GuiUtil.setPropertiesFile("htc");
		driver.start(new HTCWizard());
		driver.next();

		Object page = driver.page("HTCSelectDeviceGroupPage");
		final JComboBox deviceGroups = driver.find(page, JComboBox.class, 0);
		final JTextField baseDir = driver.find(page, JTextField.class, 0);
		JComboBox instances = driver.find(page, JComboBox.class, 1);
		assertEquals("appdevs", deviceGroups.getSelectedItem());
		assertEquals("/opt/htc", baseDir.getText());
		assertEquals(3, instances.getItemCount());		// all, 0 and 1
		assertEquals(GuiUtil.getLocalString("seldgpage.allinstances"), instances.getSelectedItem());
		driver.edt(() -> deviceGroups.setSelectedItem("webdevs"));
		assertEquals(1, instances.getItemCount());
		assertEquals("0", instances.getSelectedItem());
		driver.edt(() -> deviceGroups.setSelectedItem("appdevs"));
		driver.edt(() -> baseDir.postActionEvent());	// Enter lists the instances under the directory again
		assertEquals(3, instances.getItemCount());
		driver.next();

		final JTable volumes = driver.find(driver.page("HTCSelectDiskGroupPage"), JTable.class, 0);
		assertEquals(Arrays.asList("appvol", "logvol", "archvol"), Arrays.asList(volumes.getValueAt(0, 1),
			volumes.getValueAt(1, 1), volumes.getValueAt(2, 1)));
		driver.edt(() -> volumes.setValueAt(Boolean.FALSE, 2, 0));
		driver.next();
		driver.finish();

		assertEquals("/opt/htc", driver.value("appsg_htc", "BaseDir"));
		assertEquals("appdevs", driver.value("appsg_htc", "DeviceGroup"));
		assertEquals("", driver.value("appsg_htc", "Instance"));
		assertEquals("appsg_htc", driver.children("appdg"));
		assertEquals("appdg", driver.children("appvol"));
		assertEquals("appdg", driver.value("logvol", "DiskGroup"));
		assertEquals("appdg", driver.children("logvol"));
		assertEquals(null, driver.engine.getCluster().getResource("archvol"));
		assertEquals(null, driver.engine.getCluster().getResource("logdg"));
	}
}
