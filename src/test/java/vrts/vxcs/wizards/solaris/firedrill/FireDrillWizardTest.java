package vrts.vxcs.wizards.solaris.firedrill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import vrts.vxcs.prime.group.Group;
import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;

/*
 * The Fire Drill wizard from its start to Finish: the replicated group drsg, each snapshot method
 * in turn enabling or disabling the target, then a full copy onto a target device group.
 */
public class FireDrillWizardTest
{
	private WizardDriver driver;

	@After
	public void close() throws Exception
	{
		driver.close();
	}

	@Test(timeout = 120000)
	public void buildsTheFireDrillGroup() throws Exception
	{
		driver = new WizardDriver();
		GuiUtil.setPropertiesFile("firedrill");
		driver.start(new FireDrillWizard());

		JList groups = driver.find(driver.page("FDSelectGroupPage"), JList.class, 0);
		assertEquals(1, groups.getModel().getSize());
		assertEquals("drsg", groups.getSelectedValue());
		driver.next();

		Object page = driver.page("FDSnapMethodsPage");
		final JRadioButton[] methods = { driver.find(page, JRadioButton.class, 0), driver.find(page, JRadioButton.class, 1),
			driver.find(page, JRadioButton.class, 2) };
		final JTextField target = driver.find(page, JTextField.class, 0);
		assertTrue(methods[0].isSelected() && target.isEnabled());
		driver.edt(() -> methods[2].doClick());
		assertFalse(target.isEnabled());
		driver.edt(() -> methods[1].doClick());
		assertTrue(target.isEnabled());
		driver.edt(() -> methods[2].doClick());
		driver.edt(() -> methods[0].doClick());
		assertTrue(target.isEnabled());
		driver.edt(() -> target.setText("webcopy"));
		driver.next();
		driver.finish();

		Group fd = driver.engine.getCluster().getGroup("drsg_fd");
		assertEquals(Utils.getGroupSystemList(driver.engine.getCluster().getGroup("drsg")), Utils.getGroupSystemList(fd));
		assertEquals(new Vector(), fd.getAttr("AutoStartList").getValueOfAttribute());
		assertEquals(Arrays.asList("drsg_srdf", "Clone", "webcopy"), Arrays.asList(driver.value("drsg_fd_snap", "ReplicationResource"),
			driver.value("drsg_fd_snap", "SnapMethod"), driver.value("drsg_fd_snap", "TargetDeviceGroup")));
	}
}
