package vrts.vxcs.wizards.linux.oracle.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cmdserver.CmdServer;
import engine.Engine;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.IPageShowing;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * The Oracle wizard run from main as a user runs it, against the stand-in engine, the command
 * server and the Oracle installation that stubs/oracle describes (stubs/install.sh installs the
 * tools): it refuses a group name in use, creates a group of both systems for the discovered
 * instance, then changes the instance's start option in that group.
 */
public class OracleWizardTest
{
	private static Engine engine;
	private static CmdServer cmdServer;

	private OracleWizard wizard;
	private final Vector shown = new Vector();

	@BeforeClass
	public static void startServers() throws Exception
	{
		// the port the wizard reads from hadiscover -vcsport
		engine = new Engine(Utils.getVCSPort(), "stubs/engine/cluster", false);
		engine.start();
		cmdServer = new CmdServer(14150, "stubs/cmdserver/messages", "/opt/VRTSvcs", "/etc/VRTSvcs/conf");
		cmdServer.start();
	}

	@AfterClass
	public static void stopServers() throws Exception
	{
		for (Window w : Window.getWindows())
			w.dispose();
		cmdServer.shutdown();
		engine.shutdown();
	}

	@Test(timeout = 300000)
	public void createsThenModifiesTheGroup() throws Exception
	{
		start();
		next("SELECTGROUPPAGE_ORACLE");
		next("SystemPage");
		type("ClusterService");
		next(null);
		assertEquals(GuiUtil.getLocalString("common.sys.grpexists"), closeDialog());
		waitShown("SystemPage");
		type("OraSG");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				JList available = find(page(), JList.class, 0);
				available.setSelectedValue("127.0.0.2", false);
				available.dispatchEvent(new MouseEvent(available, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
				buttonWithTip(page(), GuiUtil.getLocalString("common.sysmanpanel.addsys")).doClick();
			}
		});
		next("INSTANCESELPAGE");
		JTree tree = find(page(), JTree.class, 0);
		DefaultMutableTreeNode instance = (DefaultMutableTreeNode)((DefaultMutableTreeNode)tree.getModel().getRoot()).getChildAt(0);
		((InstanceInfo)instance.getUserObject()).setSelected(true);
		((LsnrInfo)((DefaultMutableTreeNode)instance.getChildAt(0)).getUserObject()).setSelected("ORCL", true);
		next("INSTANCECONFPAGE");
		finishFromInstanceConf(null);

		Cluster cluster = engine.getCluster();
		Vector systems = cluster.getSystemListForGroup("OraSG");
		assertEquals(2, systems.size());
		assertEquals("127.0.0.2", systems.elementAt(1));
		assertEquals(new HashSet(Arrays.asList("Ora-ORCL -> Mount-oradata Mount-u01",
			"Netlsnr-LISTENER_ORCL -> IP-192_0_2_50 Ora-ORCL", "IP-192_0_2_50 -> NIC-OraSG", "NIC-OraSG ->",
			"Mount-oradata -> Volume-oradg-oravol", "Volume-oradg-oravol -> DG-oradg", "DG-oradg ->",
			"Mount-u01 -> LVMLV-oravg-oralv", "LVMLV-oravg-oralv -> LVMVG-oravg", "LVMVG-oravg -> DiskRes-OraSG",
			"DiskRes-OraSG ->")), links(cluster, "OraSG"));
		Resource oracle = cluster.getResource("Ora-ORCL");
		String home = (String)oracle.getAttr("Home").getValueOfAttribute();
		assertTrue(home, home.endsWith("/stubs/oracle/u01/app/oracle/product/10.2.0"));
		assertEquals(home + "/dbs/initORCL.ora", oracle.getAttr("Pfile").getValueOfAttribute());
		assertEquals("STARTUP_FORCE", oracle.getAttr("StartUpOpt").getValueOfAttribute());
		assertEquals(home + "/network/admin", cluster.getResource("Netlsnr-LISTENER_ORCL").getAttr("TnsAdmin").getValueOfAttribute());
		assertEquals("192.0.2.50", cluster.getResource("IP-192_0_2_50").getAttr("Address").getValueOfAttribute());
		assertEquals("/dev/vx/dsk/oradg/oravol", mount(cluster, "oradata").getAttr("BlockDevice").getValueOfAttribute());
		assertEquals(Arrays.asList("/dev/sdb"), cluster.getResource("DiskRes-OraSG").getAttr("Disks").getValueOfAttribute());
		close();

		start();
		next("SELECTGROUPPAGE_ORACLE");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				find(page(), JRadioButton.class, 1).doClick();		// modify the group listed
			}
		});
		next("SystemPage");
		next("INSTANCESELPAGE");
		next("INSTANCECONFPAGE");
		finishFromInstanceConf("STARTUP");
		assertEquals("STARTUP", cluster.getResource("Ora-ORCL").getAttr("StartUpOpt").getValueOfAttribute());
		assertEquals(11, cluster.getGroupRes("OraSG").count());
		close();
	}

	/* From the instance configuration page to the end, with the start option given (or as it is). */
	private void finishFromInstanceConf(final String startOption) throws Exception
	{
		// the page discovers the mounts on a thread of its own, with Next disabled meanwhile
		waitNext(false);
		waitNext(true);
		if (startOption != null)
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					find(page(), JTable.class, 0).setValueAt(startOption, 0, 2);
				}
			});
		next("MONITOROPTIONPAGE");
		next("ORACLEMOUNTPAGE");
		next("ORACLEIPPAGE");
		next("SummaryPage");
		next("FinalPage");
		long end = System.currentTimeMillis() + 60000;
		JButton close = wizard.getControlBar().getNextButton();
		JButton cancel = wizard.getControlBar().getCancelButton();
		// Close is enabled before the firing thread starts; Cancel is disabled once it is done
		while (!(!cancel.isEnabled() && close.isEnabled() && close.getText().equals(GuiUtil.getLocalString("controlbar.close"))))
		{
			assertTrue("the commands are not fired", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/* Types the group name on the system page. */
	private void type(final String name) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				find(page(), JTextComponent.class, 0).setText(name);
			}
		});
	}

	private void start() throws Exception
	{
		shown.removeAllElements();
		OracleWizard.main(new String[0]);
		for (Window w : Window.getWindows())
			if (w instanceof OracleWizard && w.isShowing())
				wizard = (OracleWizard)w;
		wizard.addPageShowingListener(new IPageShowing()
		{
			public void showingPage(String id)
			{
				shown.addElement(id);
			}
		});
		waitNext(true);		// the snapshot is loaded
	}

	private void close() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				wizard.getOwner().dispose();
			}
		});
	}

	/* Presses Next and waits for the page with that id (with null, does not wait). */
	private void next(String id) throws Exception
	{
		int count = shown.size();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					wizard.nextPage();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		if (id == null)
			return;
		long end = System.currentTimeMillis() + 60000;
		while (shown.size() == count)
		{
			assertTrue("no page after " + shown, System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
		waitShown(id);
		// a page that discovers keeps Next disabled until it is done
		if (!id.equals("SystemPage") && !id.equals("FinalPage") && !id.equals("INSTANCECONFPAGE"))
			waitNext(true);
	}

	private void waitShown(String id) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (!id.equals(shown.isEmpty() ? null : shown.lastElement()))
		{
			assertTrue("not on " + id + ": " + shown, System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	private void waitNext(boolean enabled) throws Exception
	{
		long end = System.currentTimeMillis() + 60000;
		while (wizard.getControlBar().getNextButton().isEnabled() != enabled)
		{
			assertTrue("Next is not " + (enabled ? "enabled" : "disabled"), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private Container page()
	{
		try
		{
			return (Container)wizard.getPage((String)shown.lastElement());
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/* Waits for a message box, closes it and gives its text. */
	private String closeDialog() throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			for (final Window w : Window.getWindows())
			{
				final JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((Container)w, JOptionPane.class, 0) : null;
				if (pane == null)
					continue;
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						w.dispose();
					}
				});
				return text(pane).trim();
			}
			assertTrue("no message box", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	private static String text(Container c)
	{
		StringBuffer text = new StringBuffer();
		for (Component child : c.getComponents())
		{
			if (child instanceof JTextComponent)
				text.append(((JTextComponent)child).getText());
			else if (child instanceof JLabel && ((JLabel)child).getText() != null)
				text.append(((JLabel)child).getText());
			if (child instanceof Container && !(child instanceof AbstractButton))
				text.append(text((Container)child));
		}
		return text.toString();
	}

	/* The index-th component of that class in c, depth first. */
	private static <T> T find(Container c, Class<T> type, int index)
	{
		Vector found = new Vector();
		collect(c, type, found);
		return index < found.size() ? type.cast(found.elementAt(index)) : null;
	}

	private static void collect(Container c, Class type, Vector found)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.addElement(child);
			if (child instanceof Container)
				collect((Container)child, type, found);
		}
	}

	private static JButton buttonWithTip(Container c, String tip)
	{
		Vector buttons = new Vector();
		collect(c, JButton.class, buttons);
		for (int i = 0; i < buttons.size(); i++)
			if (tip.equals(((JButton)buttons.elementAt(i)).getToolTipText()))
				return (JButton)buttons.elementAt(i);
		return null;
	}

	/* "R -> C1 C2" for each resource R of the group, its children sorted. */
	private static HashSet links(Cluster cluster, String group)
	{
		HashSet links = new HashSet();
		ResourceList resources = cluster.getGroupRes(group);
		for (int i = 0; i < resources.count(); i++)
		{
			Resource r = (Resource)resources.elementAt(i);
			ThorGraphObject[] children = r.myChildren();
			String[] names = new String[children.length];
			for (int j = 0; j < children.length; j++)
				names[j] = shortName(children[j].name());
			Arrays.sort(names);
			StringBuffer line = new StringBuffer(shortName(r.name()) + " ->");
			for (int j = 0; j < names.length; j++)
				line.append(" " + names[j]);
			links.add(line.toString());
		}
		return links;
	}

	/* Mount names carry the checkout's path: Mount-<path>-oradata is shown as Mount-oradata. */
	private static String shortName(String name)
	{
		return name.startsWith("Mount-") ? "Mount-" + name.substring(name.lastIndexOf('-') + 1) : name;
	}

	private static Resource mount(Cluster cluster, String last)
	{
		ResourceList resources = cluster.getGroupRes("OraSG");
		for (int i = 0; i < resources.count(); i++)
			if (shortName(resources.elementAt(i).name()).equals("Mount-" + last))
				return (Resource)resources.elementAt(i);
		return null;
	}
}
