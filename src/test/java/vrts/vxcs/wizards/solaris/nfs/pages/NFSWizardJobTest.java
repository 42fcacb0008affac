package vrts.vxcs.wizards.solaris.nfs.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.solaris.nfs.NFSWizard;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.GroupPage;
import vrts.vxcs.wizards.wizard.SystemPage;
import vrts.vxcs.wizards.wizard.Utils;

/*
 * The Solaris NFS wizard from its start to Finish: group solnfs on this system and 127.0.0.2,
 * sharing two directories of the stand-in sharetab (their options name the clients) on their
 * mount, with a virtual IP and lock failover; then modified to share another directory instead
 * of one of them, on another address, without lock failover.
 */
public class NFSWizardJobTest
{
	private WizardDriver driver;
	private NFSWizard created;

	@After
	public void close() throws Exception
	{
		if (created != null)
			created.dispose();
		driver.close();
	}

	@Test(timeout = 180000)
	public void createsThenModifiesAnNFSGroup() throws Exception
	{
		driver = new WizardDriver();
		GuiUtil.setPropertiesFile("nfs");
		create();
		assertEquals(Arrays.asList(Utils.getLocalHost(), "127.0.0.2"),
			driver.engine.getCluster().getSystemListForGroup("solnfs"));
		assertEquals("/export/home", driver.value("solnfs_share_export_home", "PathName"));
		assertEquals("rw=@192.0.2.0/24,root=@192.0.2.0/24", driver.value("solnfs_share_export_home", "Options"));
		assertEquals("", driver.value("solnfs_share_export_home", "Client"));
		assertEquals("ro,rw=@192.0.2.0/24", driver.value("solnfs_share_export_data", "Options"));
		assertEquals("solnfs_nfs solnfs_mnt_export", driver.children("solnfs_share_export_home"));
		assertEquals("solnfs_nfs solnfs_mnt_export", driver.children("solnfs_share_export_data"));
		assertEquals("/dev/sdb1", driver.value("solnfs_mnt_export", "BlockDevice"));
		assertEquals("192.0.2.60", driver.value("solnfs_ip", "Address"));
		assertEquals("solnfs_nic solnfs_share_export_home solnfs_share_export_data", driver.children("solnfs_ip"));
		assertEquals("1", driver.value("solnfs_nfsrestart", "NFSLockFailover"));
		assertEquals("/export", driver.value("solnfs_nfsrestart", "LocksPathName"));
		assertEquals("solnfs_ip", driver.children("solnfs_nfsrestart"));
		assertEquals(7, driver.engine.getCluster().getGroupRes("solnfs").count());
		created.dispose();
		created = null;

		modify();
		assertNull(driver.engine.getCluster().getResource("solnfs_share_export_data"));
		assertEquals("ro", driver.value("solnfs_share_export_pub", "Options"));
		assertEquals("solnfs_nic solnfs_share_export_home solnfs_share_export_pub", driver.children("solnfs_ip"));
		assertEquals("192.0.2.61", driver.value("solnfs_ip", "Address"));
		assertEquals("0", driver.value("solnfs_nfsrestart", "NFSLockFailover"));
	}

	/* A new group sharing /export/home and /export/data, on 192.0.2.60, with lock failover. */
	private void create() throws Exception
	{
		created = new NFSWizard();
		driver.start(created);
		driver.next();		// a new group

		Object page = driver.page(SystemPage.PAGE_ID);
		final JTextField name = driver.find(page, JTextField.class, 0);
		driver.edt(() -> name.setText("solnfs"));
		driver.click(driver.find(page, JList.class, 0), 0);
		final JButton add = driver.button(page, "common.sysmanpanel.addsys");
		driver.edt(() -> add.doClick());
		driver.next();

		final TableModel shares = NFSSharePage.getShareTable((NFSSharePage)driver.page(NFSSharePage.PAGE_ID)).getModel();
		driver.edt(() -> {
			shares.setValueAt(Boolean.TRUE, row(shares, "/export/home"), 0);
			shares.setValueAt(Boolean.TRUE, row(shares, "/export/data"), 0);
		});
		driver.next();
		driver.next();		// the mount under both: /export
		final NFSIPPage ip = (NFSIPPage)driver.page(NFSIPPage.PAGE_ID);
		driver.edt(() -> {
			NFSIPPage.getIpCombo(ip).getEditor().setItem("192.0.2.60");
			NFSIPPage.getMaskField(ip).setText("255.255.255.0");
		});
		driver.next();
		final NFSRestartPage restart = (NFSRestartPage)driver.page(NFSRestartPage.PAGE_ID);
		driver.edt(() -> NFSRestartPage.getRestartCheck(restart).doClick());
		driver.next();
		driver.finish();
	}

	/* The group read back, then /export/pub shared instead of /export/data, on 192.0.2.61, without lock failover. */
	private void modify() throws Exception
	{
		driver.start(new NFSWizard());
		final JRadioButton modify = driver.find(driver.page(GroupPage.PAGE_ID), JRadioButton.class, 1);
		driver.edt(() -> modify.doClick());
		driver.next();
		driver.next();		// its systems
		final TableModel shares = NFSSharePage.getShareTable((NFSSharePage)driver.page(NFSSharePage.PAGE_ID)).getModel();
		assertEquals(Boolean.TRUE, shares.getValueAt(row(shares, "/export/data"), 0));
		driver.edt(() -> {
			shares.setValueAt(Boolean.FALSE, row(shares, "/export/data"), 0);
			shares.setValueAt(Boolean.TRUE, row(shares, "/export/pub"), 0);
		});
		driver.next();
		driver.next();
		final NFSIPPage ip = (NFSIPPage)driver.page(NFSIPPage.PAGE_ID);
		assertEquals("192.0.2.60", NFSIPPage.getIpCombo(ip).getEditor().getItem());
		driver.edt(() -> NFSIPPage.getIpCombo(ip).getEditor().setItem("192.0.2.61"));
		driver.next();
		final NFSRestartPage restart = (NFSRestartPage)driver.page(NFSRestartPage.PAGE_ID);
		assertEquals(true, NFSRestartPage.getRestartCheck(restart).isSelected());
		driver.edt(() -> NFSRestartPage.getRestartCheck(restart).doClick());
		driver.next();
		driver.finish();
	}

	private static int row(TableModel model, String path)
	{
		for (int i = 0; i < model.getRowCount(); i++)
			if (path.equals(model.getValueAt(i, 1)))
				return i;
		throw new AssertionError(path + " not in the table");
	}
}
