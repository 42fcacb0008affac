package vrts.vxcs.wizards.linux.oracle.rac10g;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import vrts.vxcs.ipm.ipm.IpmMaker;
import vrts.vxcs.ipm.ipm.IpmUtils;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * The RAC 10g wizard run from main as a user runs it, against the stand-in engine and command
 * server and the Oracle installation that stubs/oracle describes (stubs/install.sh installs the
 * tools): it creates a group for the discovered 10g database STOCK (the name its disk group's
 * resource would have is taken), with the CRS resource and the private NIC in the CVM group, then,
 * after going Back from the instance page, changes the start option of one instance and the links
 * of the private NIC.
 */
public class RACWizardTest
{
	private WizardDriver driver;
	private RACWizard wizard;

	@After
	public void close() throws Exception
	{
		driver.close();
	}

	@Test(timeout = 300000)
	public void createsThenModifiesTheGroup() throws Exception
	{
		driver = new WizardDriver();
		// The name the wizard builds for the database's disk group is taken by another resource.
		IpmMaker maker = new IpmMaker();
		for (int code : new int[] { 3079, 769, 3081 })
			IpmUtils.fireVCSCommand("localhost", Utils.getVCSPort(), "admin", "password", maker.genMessage(code, false,
				code == 769 ? new Vector(Arrays.asList("CVMVolDg-stockdg", "Application", "appsg")) : null));
		start();
		final JTextField name = driver.find(driver.page("SELECTGROUPPAGE_RAC10G"), JTextField.class, 0);
		driver.edt(() -> name.setText("StockSG"));
		driver.next("DBSELPAGE", "INSTANCECONFPAGE");
		discovered();
		driver.next("MONITOROPTIONPAGE", "PRIVNICPAGE");
		finishFromPrivNIC(2);

		Vector systems = driver.engine.getCluster().getSystemListForGroup("StockSG");
		String host = (String)systems.elementAt(0);
		assertEquals(Arrays.asList(host, "127.0.0.2"), systems);
		assertEquals("cvm", driver.engine.getCluster().getGroup("StockSG").myChildren()[0].name());
		assertEquals(new HashSet(Arrays.asList("Ora-STOCK -> CVMVolDg-stockdg_1", "CVMVolDg-stockdg_1 ->")), links("StockSG"));
		assertEquals(new HashSet(Arrays.asList("cssd-resource -> CVMVolDg-crsdg ora_priv", "ora_priv ->",
			"CVMVolDg-crsdg -> cvm_clus", "cvm_clus ->", "vxfsckd -> cvm_clus")), links("cvm"));
		assertEquals("STOCK1", ((Hashtable)driver.value("Ora-STOCK", "Sid")).get(host));
		assertEquals("SRVCTLSTART", driver.value("Ora-STOCK", "StartUpOpt"));
		assertEquals(Arrays.asList("stock_system", "stock_redo1", "stock_spfile"), driver.value("CVMVolDg-stockdg_1", "CVMVolume"));
		assertEquals("/opt/VRTSvcs/rac/bin/cssd-online", driver.value("cssd-resource", "StartProgram"));
		assertEquals("20", driver.value("cssd-resource", "OnlineRetryLimit"));
		assertEquals(Arrays.asList("vote", "ocr"), driver.value("CVMVolDg-crsdg", "CVMVolume"));
		assertEquals("192.168.12.2", ((Hashtable)driver.value("ora_priv", "Address")).get("127.0.0.2"));
		assertEquals("255.255.255.0", driver.value("ora_priv", "NetMask"));
		assertEquals(2, ((Vector)((Hashtable)driver.value("ora_priv", "Device")).get(host)).size());
		wizard.dispose();

		start();
		modify();
		driver.next("INSTANCECONFPAGE");
		discovered();
		final JButton back = wizard.getControlBar().getPreviousButton();
		WizardDriver.waitFor(() -> back.isEnabled());
		driver.edt(() -> back.doClick());
		driver.shown("SELECTGROUPPAGE_RAC10G");
		modify();
		driver.next("INSTANCECONFPAGE");
		final JTable instances = driver.find(driver.page("INSTANCECONFPAGE"), JTable.class, 0);
		driver.edt(() -> instances.setValueAt("STARTUP", 0, 2));
		driver.next("MONITOROPTIONPAGE", "PRIVNICPAGE");
		finishFromPrivNIC(1);
		assertEquals("STARTUP", ((Hashtable)driver.value("Ora-STOCK", "StartUpOpt")).get(host));
		assertEquals("SRVCTLSTART", ((Hashtable)driver.value("Ora-STOCK", "StartUpOpt")).get("127.0.0.2"));
		assertEquals(1, ((Vector)((Hashtable)driver.value("ora_priv", "Device")).get(host)).size());
		assertEquals(2, driver.engine.getCluster().getGroupRes("StockSG").count());
		assertEquals(5, driver.engine.getCluster().getGroupRes("cvm").count());
	}

	private void modify() throws Exception
	{
		final JRadioButton modify = driver.find(driver.page("SELECTGROUPPAGE_RAC10G"), JRadioButton.class, 1);
		driver.edt(() -> modify.doClick());
	}

	/* The instance page discovers the mounts on its first showing, on a thread that disables Next meanwhile. */
	private void discovered() throws Exception
	{
		final JButton next = wizard.getControlBar().getNextButton();
		for (long end = System.currentTimeMillis() + 3000; next.isEnabled() && System.currentTimeMillis() < end;)
			Thread.sleep(1);
		WizardDriver.waitFor(() -> next.isEnabled());
	}

	/* Gives each system its private address and its first links, the CRS files, and goes to the end. */
	private void finishFromPrivNIC(final int links) throws Exception
	{
		Object page = driver.page("PRIVNICPAGE");
		final JList systems = driver.find(page, JList.class, 0);
		final JTable nics = driver.find(page, JTable.class, 0);
		final JTextField address = driver.find(page, JTextField.class, 0);
		for (int i = 0; i < 2; i++)
		{
			final int row = i;
			driver.edt(() -> {
				systems.setSelectedIndex(row);
				address.setText("192.168.12." + (row + 1));
				for (int link = 0; link < links; link++)
					nics.setValueAt(Boolean.TRUE, link, 0);
			});
		}
		driver.next("CRSDETAILSPAGE");
		final Object crs = driver.page("CRSDETAILSPAGE");
		driver.edt(() -> {
			driver.find(crs, JTextField.class, 0).setText("/dev/vx/rdsk/crsdg/vote");
			driver.find(crs, JTextField.class, 1).setText("/dev/vx/rdsk/crsdg/ocr");
		});
		driver.next("ORACLEMOUNTPAGE", "RACSUMMARYPAGE");
		driver.finish();
	}

	/* "R -> C1 C2" for each resource R of the group, its children sorted. */
	private HashSet links(String group)
	{
		HashSet links = new HashSet();
		ResourceList resources = driver.engine.getCluster().getGroupRes(group);
		for (int i = 0; i < resources.count(); i++)
		{
			String name = resources.elementAt(i).name();
			String[] children = driver.children(name).split(" ");
			Arrays.sort(children);
			links.add((name + " -> " + String.join(" ", children)).trim());
		}
		return links;
	}

	private void start() throws Exception
	{
		RACWizard.main(new String[0]);
		for (Window w : Window.getWindows())
			if (w instanceof RACWizard && w.isShowing())
				wizard = (RACWizard)w;
		WizardDriver.showWaitAfterDiscovery(wizard);
		driver.start(wizard);
		driver.shown("SELECTGROUPPAGE_RAC10G");
	}
}
