package vrts.vxcs.wizards.linux.nfs.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.linux.nfs.lib.NFSIP;
import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.GroupPage;
import vrts.vxcs.wizards.wizard.SysManPanel;
import vrts.vxcs.wizards.wizard.SystemPage;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * The NFS wizard from its start to Finish against the stand-in engine (on the port hadiscover
 * gives, 14141) and command server (14150): it creates a group sharing two exported directories
 * on two systems, then modifies it; the engine's configuration is checked after each.
 */
public class NFSWizardJobTest
{
	private static final String GROUP = "nfsgrp";

	private WizardDriver driver;

	@Before
	public void startStandIns() throws Exception
	{
		driver = new WizardDriver();
		// Selects the nfs properties before any wizard page is built.
		GuiUtil.setPropertiesFile("nfs");
	}

	@After
	public void stopStandIns() throws Exception
	{
		driver.close();
	}

	/**
	 * The wizard runs twice with discovery each time; the timeout keeps a stuck page from hanging
	 * the build.
	 */
	@Test(timeout = 180000)
	public void createsThenModifiesAnNFSGroup() throws Exception
	{
		String local = Utils.getLocalHost();
		NFSWizard wiz = new NFSWizard();
		driver.start(wiz);
		driver.next();		// group page: a new group
		SystemPage system = (SystemPage)driver.page(SystemPage.PAGE_ID);
		final JTextField name = driver.find(system, JTextField.class, 0);
		driver.edt(() -> name.setText(GROUP));
		SysManPanel systems = driver.find(system, SysManPanel.class, 0);
		// Row 0 is clicked, as a user would, before the add button is pressed.
		driver.click(driver.find(systems, JList.class, 0), 0);
		final JButton add = driver.button(systems, "common.sysmanpanel.addsys");
		driver.edt(() -> add.doClick());
		driver.next();
		final NFSPage nfs = (NFSPage)driver.page(NFSPage.PAGE_ID);
		driver.edt(() -> {
			// The value is set through the editor as typed text, not as a selected item.
			nfs.m_nserversCombo.getEditor().setItem("24");
			nfs.m_nfsv4Check.doClick();
		});
		driver.next();
		final DefaultTableModel shares = ((NFSSharePage)driver.page(NFSSharePage.PAGE_ID)).m_tableModel;
		driver.edt(() -> {
			// Rows are found by path in column 1 because discovery decides their order.
			shares.setValueAt(Boolean.TRUE, row(shares, 1, "/export/home"), 0);
			shares.setValueAt(Boolean.TRUE, row(shares, 1, "/export/data"), 0);
		});
		driver.next();		// the mount under both: /export
		assertEquals(1, ((NFSMountPage)driver.page(NFSMountPage.PAGE_ID)).m_tableModel.getRowCount());
		driver.next();
		final NFSIPPage ip = (NFSIPPage)driver.page(NFSIPPage.PAGE_ID);
		driver.edt(() -> {
			// The address is typed into the combo's editor rather than picked from its list.
			ip.m_nicListCombo.getEditor().setItem("192.0.2.50");
			ip.m_maskTextLabel.setText("255.255.255.0");
		});
		driver.next();
		final NFSRestartPage restart = (NFSRestartPage)driver.page(NFSRestartPage.PAGE_ID);
		driver.edt(() -> {
			restart.m_mountPointsCheck.doClick();
			restart.m_mountOpt2Check.doClick();
		});
		driver.next();		// summary
		final JTree tree = driver.find(driver.page("SummaryPage"), JTree.class, 0);
		driver.edt(() -> {		// a new resource's name, edited and left as it is
			// Row 1 is the first new resource; starting an edit there and leaving it must not
			// change the name that Finish uses.
			tree.setSelectionRow(1);
			tree.startEditingAtPath(tree.getPathForRow(1));
		});
		driver.finish();

		Cluster cluster = driver.engine.getCluster();
		// The local host comes first, then the system that was added.
		assertEquals(Arrays.asList(local, "127.0.0.2"), cluster.getSystemListForGroup(GROUP));
		assertAttrs("nfsgrp_nfs", "Nservers", "24", "NFSv4Support", "1");
		assertAttrs("nfsgrp_share_export_home", "PathName", "/export/home", "Client", "192.0.2.0/24",
			"Options", "rw,sync,no_root_squash");
		assertAttrs("nfsgrp_share_export_data", "PathName", "/export/data", "Client", "192.0.2.0/24", "Options", "rw,sync");
		// The parent /export, never ticked in the table, is shared too: to every client,
		// read-only, with fsid=0 as the root of the NFSv4 tree.
		assertAttrs("nfsgrp_share_export", "PathName", "/export", "Client", "*", "Options", "ro,fsid=0,sync,no_subtree_check");
		assertAttrs("nfsgrp_mnt_export", "MountPoint", "/export", "BlockDevice", "/dev/sdb1", "FSType", "ext4");
		assertAttrs("nfsgrp_ip", "Address", "192.0.2.50", "NetMask", "255.255.255.0");
		assertAttrs("nfsgrp_nfsrestart", "NFSRes", "nfsgrp_nfs", "NFSLockFailover", "1", "LocksPathName", "/export");
		// each system's first device, as discovered
		Vector devices = NFSIP.getDiscoveredDevicesOf(local);
		assertTrue("no network device discovered", devices.size() > 0);
		Object device = devices.firstElement();
		// Device is per system, so it is read for the local host.
		assertEquals(device, value("nfsgrp_ip", "Device", local));
		assertEquals(device, value("nfsgrp_nic", "Device", local));
		assertRequires("nfsgrp_share_export_home", "nfsgrp_nfs", "nfsgrp_mnt_export");
		assertRequires("nfsgrp_share_export_data", "nfsgrp_nfs", "nfsgrp_mnt_export");
		assertRequires("nfsgrp_share_export", "nfsgrp_nfs", "nfsgrp_mnt_export");
		assertRequires("nfsgrp_ip", "nfsgrp_nic", "nfsgrp_share_export_home", "nfsgrp_share_export_data",
			"nfsgrp_share_export");
		assertRequires("nfsgrp_nfsrestart", "nfsgrp_ip");
		assertEquals("1", value("nfsgrp_nfsrestart", "Enabled", null));
		// Eight resources: nfs, three shares, mount, ip, nic and nfsrestart.
		assertEquals(8, cluster.getGroupRes(GROUP).count());
		wiz.dispose();

		// Modify: /export/home goes to every client, read-only, and /export/data is no longer shared.
		driver.start(new NFSWizard());
		final JRadioButton modify = driver.find(driver.page(GroupPage.PAGE_ID), JRadioButton.class, 1);
		driver.edt(() -> modify.doClick());
		driver.next();
		driver.next();		// systems as they are
		// Modify reads the existing group back, so the page shows the Nservers value set before.
		assertEquals("24", ((NFSPage)driver.page(NFSPage.PAGE_ID)).getNservers());
		driver.next();
		final DefaultTableModel shared = ((NFSSharePage)driver.page(NFSSharePage.PAGE_ID)).m_tableModel;
		final int home = row(shared, 1, "/export/home");
		assertEquals(Boolean.TRUE, shared.getValueAt(home, 0));
		// Column 2 holds the client; once it is "*", the options in column 3 read ro,sync.
		driver.edt(() -> shared.setValueAt("*", home, 2));
		assertEquals("ro,sync", shared.getValueAt(home, 3));
		// Unticking the share removes its resource and its link under the ip.
		driver.edt(() -> shared.setValueAt(Boolean.FALSE, row(shared, 1, "/export/data"), 0));
		driver.next();
		driver.next();
		assertEquals("192.0.2.50", ((NFSIPPage)driver.page(NFSIPPage.PAGE_ID)).m_nicListCombo.getEditor().getItem());
		driver.next();
		driver.next();
		driver.finish();

		assertAttrs("nfsgrp_share_export_home", "Client", "*", "Options", "ro,sync");
		assertNull(cluster.getResource("nfsgrp_share_export_data"));
		assertRequires("nfsgrp_ip", "nfsgrp_nic", "nfsgrp_share_export_home", "nfsgrp_share_export");
		assertAttrs("nfsgrp_nfs", "Nservers", "24");
		// Seven resources, with the /export/data share gone.
		assertEquals(7, cluster.getGroupRes(GROUP).count());
	}

	/**
	 * nameValues alternate between an attribute name and its expected value, so an odd count runs
	 * past the end of the array.
	 */
	private void assertAttrs(String res, String... nameValues)
	{
		assertNotNull(res, driver.engine.getCluster().getResource(res));
		for (int i = 0; i < nameValues.length; i += 2)
			assertEquals(res + "." + nameValues[i], nameValues[i + 1], value(res, nameValues[i], null));
	}

	private void assertRequires(String res, String... children)
	{
		ThorGraphObject[] linked = driver.engine.getCluster().getResource(res).myChildren();
		Set names = new HashSet();
		for (int i = 0; i < linked.length; i++)
			names.add(linked[i].name());
		// The children are compared as sets: order does not matter, but an extra or missing child
		// fails.
		assertEquals(res, new HashSet(Arrays.asList(children)), names);
	}

	private Object value(String res, String attr, String system)
	{
		Resource resource = driver.engine.getCluster().getResource(res);
		Object value = resource.getAttr(attr).getValueOfAttribute();
		// A per-system attribute is a Hashtable keyed by system; for a single value, system is
		// ignored.
		return value instanceof Hashtable ? ((Hashtable)value).get(system) : value;
	}

	private static int row(DefaultTableModel model, int col, Object value)
	{
		for (int i = 0; i < model.getRowCount(); i++)
			if (value.equals(model.getValueAt(i, col)))
				return i;
		// A missing row fails the test instead of returning -1.
		throw new AssertionError(value + " not in the table");
	}
}
