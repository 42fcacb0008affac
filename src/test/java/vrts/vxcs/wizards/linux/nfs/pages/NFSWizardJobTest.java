package vrts.vxcs.wizards.linux.nfs.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cmdserver.CmdServer;
import engine.Engine;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.nfs.NFSWizard;
import vrts.vxcs.wizards.linux.nfs.lib.NFSIP;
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

	private Engine engine;
	private CmdServer cmdServer;
	private NFSWizard wiz;

	@Before
	public void startStandIns() throws Exception
	{
		engine = new Engine(14141, "stubs/engine/cluster", false);
		engine.start();
		cmdServer = new CmdServer(14150, "stubs/cmdserver/messages", "/opt/VRTSvcs", "/etc/VRTSvcs/conf");
		cmdServer.start();
		GuiUtil.setPropertiesFile("nfs");
	}

	@After
	public void stopStandIns() throws Exception
	{
		if (wiz != null)
			wiz.dispose();
		cmdServer.shutdown();
		engine.shutdown();
	}

	@Test(timeout = 180000)
	public void createsThenModifiesAnNFSGroup() throws Exception
	{
		String local = Utils.getLocalHost();
		startWizard();
		next();		// group page: a new group
		onEDT(new Runnable() {
			public void run()
			{
				SystemPage page = (SystemPage)page(SystemPage.PAGE_ID);
				((JTextField)find(page, JTextField.class, 0)).setText(GROUP);
				SysManPanel systems = (SysManPanel)find(page, SysManPanel.class, 0);
				JList available = (JList)find(systems, JList.class, 0);
				available.setSelectedValue("127.0.0.2", false);
				available.dispatchEvent(new MouseEvent(available, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
				Vector buttons = new Vector();
				collect(systems, JButton.class, buttons);
				for (int i = 0; i < buttons.size(); i++)
				{
					JButton b = (JButton)buttons.elementAt(i);
					if (GuiUtil.getLocalString("common.sysmanpanel.addsys").equals(b.getToolTipText()))
						b.doClick();
				}
			}
		});
		next();
		onEDT(new Runnable() {
			public void run()
			{
				NFSPage page = (NFSPage)page(NFSPage.PAGE_ID);
				page.m_nserversCombo.getEditor().setItem("24");
				page.m_nfsv4Check.doClick();
			}
		});
		next();
		onEDT(new Runnable() {
			public void run()
			{
				DefaultTableModel shares = ((NFSSharePage)page(NFSSharePage.PAGE_ID)).m_tableModel;
				shares.setValueAt(Boolean.TRUE, row(shares, 1, "/export/home"), 0);
				shares.setValueAt(Boolean.TRUE, row(shares, 1, "/export/data"), 0);
			}
		});
		next();		// the mount under both: /export
		assertEquals(1, ((NFSMountPage)page(NFSMountPage.PAGE_ID)).m_tableModel.getRowCount());
		next();
		onEDT(new Runnable() {
			public void run()
			{
				NFSIPPage page = (NFSIPPage)page(NFSIPPage.PAGE_ID);
				page.m_nicListCombo.getEditor().setItem("192.0.2.50");
				page.m_maskTextLabel.setText("255.255.255.0");
			}
		});
		next();
		onEDT(new Runnable() {
			public void run()
			{
				NFSRestartPage page = (NFSRestartPage)page(NFSRestartPage.PAGE_ID);
				page.m_mountPointsCheck.doClick();
				page.m_mountOpt2Check.doClick();
			}
		});
		next();		// summary
		finish();

		Cluster cluster = engine.getCluster();
		assertEquals(Arrays.asList(local, "127.0.0.2"), cluster.getSystemListForGroup(GROUP));
		assertAttrs("nfsgrp_nfs", "Nservers", "24", "NFSv4Support", "1");
		assertAttrs("nfsgrp_share_export_home", "PathName", "/export/home", "Client", "192.0.2.0/24",
			"Options", "rw,sync,no_root_squash");
		assertAttrs("nfsgrp_share_export_data", "PathName", "/export/data", "Client", "192.0.2.0/24", "Options", "rw,sync");
		assertAttrs("nfsgrp_share_export", "PathName", "/export", "Client", "*", "Options", "ro,fsid=0,sync,no_subtree_check");
		assertAttrs("nfsgrp_mnt_export", "MountPoint", "/export", "BlockDevice", "/dev/sdb1", "FSType", "ext4");
		assertAttrs("nfsgrp_ip", "Address", "192.0.2.50", "NetMask", "255.255.255.0");
		assertAttrs("nfsgrp_nfsrestart", "NFSRes", "nfsgrp_nfs", "NFSLockFailover", "1", "LocksPathName", "/export");
		// each system's first device, as discovered
		Vector devices = NFSIP.getDiscoveredDevicesOf(local);
		assertTrue("no network device discovered", devices.size() > 0);
		Object device = devices.firstElement();
		assertEquals(device, value("nfsgrp_ip", "Device", local));
		assertEquals(device, value("nfsgrp_nic", "Device", local));
		assertRequires("nfsgrp_share_export_home", "nfsgrp_nfs", "nfsgrp_mnt_export");
		assertRequires("nfsgrp_share_export_data", "nfsgrp_nfs", "nfsgrp_mnt_export");
		assertRequires("nfsgrp_share_export", "nfsgrp_nfs", "nfsgrp_mnt_export");
		assertRequires("nfsgrp_ip", "nfsgrp_nic", "nfsgrp_share_export_home", "nfsgrp_share_export_data",
			"nfsgrp_share_export");
		assertRequires("nfsgrp_nfsrestart", "nfsgrp_ip");
		assertEquals("1", value("nfsgrp_nfsrestart", "Enabled", null));
		assertEquals(8, cluster.getGroupRes(GROUP).count());
		wiz.dispose();

		// Modify: /export/home goes to every client, read-only, and /export/data is no longer shared.
		startWizard();
		onEDT(new Runnable() {
			public void run()
			{
				((JRadioButton)find((Container)page(GroupPage.PAGE_ID), JRadioButton.class, 1)).doClick();
			}
		});
		next();
		next();		// systems as they are
		assertEquals("24", ((NFSPage)page(NFSPage.PAGE_ID)).getNservers());
		next();
		onEDT(new Runnable() {
			public void run()
			{
				DefaultTableModel shares = ((NFSSharePage)page(NFSSharePage.PAGE_ID)).m_tableModel;
				int home = row(shares, 1, "/export/home");
				assertEquals(Boolean.TRUE, shares.getValueAt(home, 0));
				shares.setValueAt("*", home, 2);
				assertEquals("ro,sync", shares.getValueAt(home, 3));
				shares.setValueAt(Boolean.FALSE, row(shares, 1, "/export/data"), 0);
			}
		});
		next();
		next();
		assertEquals("192.0.2.50", ((NFSIPPage)page(NFSIPPage.PAGE_ID)).m_nicListCombo.getEditor().getItem());
		next();
		next();
		finish();

		assertAttrs("nfsgrp_share_export_home", "Client", "*", "Options", "ro,sync");
		assertNull(cluster.getResource("nfsgrp_share_export_data"));
		assertRequires("nfsgrp_ip", "nfsgrp_nic", "nfsgrp_share_export_home", "nfsgrp_share_export");
		assertAttrs("nfsgrp_nfs", "Nservers", "24");
		assertEquals(7, cluster.getGroupRes(GROUP).count());
	}

	private void startWizard() throws Exception
	{
		wiz = new NFSWizard();
		waitFor(new Condition() {
			public boolean holds()
			{
				return wiz.getControlBar().getNextButton().isEnabled();
			}
		});
		next();		// welcome page, once the cluster is read
	}

	private void next() throws Exception
	{
		onEDT(new Runnable() {
			public void run()
			{
				assertTrue("Next is disabled", wiz.getControlBar().getNextButton().isEnabled());
				wiz.getControlBar().getNextButton().doClick();
			}
		});
	}

	/* Finish on the summary page, then wait for the final page to have run the commands. */
	private void finish() throws Exception
	{
		next();
		waitFor(new Condition() {
			public boolean holds()
			{
				// Close is enabled before the firing thread starts; Cancel is disabled once it is done
				return !wiz.getControlBar().getCancelButton().isEnabled() && wiz.getControlBar().getNextButton().isEnabled();
			}
		});
		assertEquals(GuiUtil.getLocalString("controlbar.close"), wiz.getControlBar().getNextButton().getText());
	}

	private Object page(String id)
	{
		try
		{
			return wiz.getPage(id);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	private void assertAttrs(String res, String... nameValues)
	{
		assertNotNull(res, engine.getCluster().getResource(res));
		for (int i = 0; i < nameValues.length; i += 2)
			assertEquals(res + "." + nameValues[i], nameValues[i + 1], value(res, nameValues[i], null));
	}

	private void assertRequires(String res, String... children)
	{
		ThorGraphObject[] linked = engine.getCluster().getResource(res).myChildren();
		Set names = new HashSet();
		for (int i = 0; i < linked.length; i++)
			names.add(linked[i].name());
		assertEquals(res, new HashSet(Arrays.asList(children)), names);
	}

	private Object value(String res, String attr, String system)
	{
		Resource resource = engine.getCluster().getResource(res);
		Object value = resource.getAttr(attr).getValueOfAttribute();
		return value instanceof Hashtable ? ((Hashtable)value).get(system) : value;
	}

	private static int row(DefaultTableModel model, int col, Object value)
	{
		for (int i = 0; i < model.getRowCount(); i++)
			if (value.equals(model.getValueAt(i, col)))
				return i;
		throw new AssertionError(value + " not in the table");
	}

	/* The n-th component of that class under c, depth first. */
	private static Component find(Container c, Class type, int n)
	{
		Vector found = new Vector();
		collect(c, type, found);
		return (Component)found.elementAt(n);
	}

	private static void collect(Container c, Class type, Vector found)
	{
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (type.isInstance(children[i]))
				found.addElement(children[i]);
			if (children[i] instanceof Container)
				collect((Container)children[i], type, found);
		}
	}

	interface Condition
	{
		boolean holds() throws Exception;
	}

	private static void waitFor(Condition c) throws Exception
	{
		for (int i = 0; i < 600 && !c.holds(); i++)
			Thread.sleep(100);
		assertTrue("timed out", c.holds());
	}

	/* Runs on the event thread and waits; a page's discovery (and its wait dialog) ends within it. */
	private static void onEDT(Runnable r) throws Exception
	{
		final Throwable[] failure = new Throwable[1];
		final Runnable job = r;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				try
				{
					job.run();
				}
				catch (Throwable t)
				{
					failure[0] = t;
				}
			}
		});
		if (failure[0] instanceof Error)
			throw (Error)failure[0];
		if (failure[0] != null)
			throw new AssertionError(failure[0]);
	}
}
