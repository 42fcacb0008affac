package vrts.vxcs.wizards.linux.application.pages;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cmdserver.CmdServer;
import engine.Engine;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.wizards.linux.application.ApplicationWizard;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * The Application wizard from its main to Finish against the stand-in engine (on the port
 * hadiscover -vcsport gives) and command server (on 14150, where the wizard reaches 127.0.0.2):
 * a group of two applications, a mount, a virtual IP and a dependency is created, then modified.
 */
public class ApplicationWizardTest
{
	private Engine engine;
	private CmdServer cmdServer;
	private ApplicationWizard wiz;

	@Before
	public void start() throws Exception
	{
		String port = System.getenv("ENGINE_PORT");
		engine = new Engine(null == port ? 14141 : Integer.parseInt(port), "stubs/engine/cluster", false);
		engine.start();
		cmdServer = new CmdServer(14150, "stubs/cmdserver/messages", "/opt/VRTSvcs", "/etc/VRTSvcs/conf");
		cmdServer.start();
	}

	@After
	public void stop() throws Exception
	{
		engine.shutdown();
		cmdServer.shutdown();
	}

	@Test
	public void createsThenModifiesAnApplicationGroup() throws Exception
	{
		String local = Utils.getLocalHost();
		startWizard();
		next();	// Welcome
		next();	// Group: create
		on(() -> {
			find(page("SystemPage"), JTextField.class, 0).setText("appgrp");
			find(page("SystemPage"), JList.class, 0).setSelectedIndex(0);
			AbstractButton add = button(page("SystemPage"), GuiUtil.getLocalString("common.sysmanpanel.addsys"));
			add.setEnabled(true);	// as a click in the list does
			add.doClick();
		});
		next();
		ApplicationOptionPage option = (ApplicationOptionPage)page(ApplicationOptionPage.PAGE_ID);
		ApplicationDetailPage detail = (ApplicationDetailPage)page(ApplicationDetailPage.PAGE_ID);
		on(() -> option.m_nameField.setText("my app"));
		assertEquals(GuiUtil.getLocalString("application.option.invalname", new String[] { "my app" }), refusedNext());
		on(() -> option.m_nameField.setText("db"));
		next();
		on(() -> {
			detail.m_userCombo.setSelectedItem("postgres");
			detail.m_start.setPath("/opt/db/bin/start");
		});
		assertEquals(GuiUtil.getLocalString("application.detail.nomonitor"), refusedNext());
		on(() -> detail.m_pidModel.addElement("/var/run/db.pid"));
		next();
		on(() -> ((ApplicationLoopPage)page(ApplicationLoopPage.PAGE_ID)).m_anotherRadio.setSelected(true));
		next();
		on(() -> option.m_nameField.setText("web"));
		next();
		on(() -> {
			detail.m_start.setPath("/opt/web/bin/httpd -k start");
			detail.m_procModel.addElement("/opt/web/bin/httpd");
		});
		next();
		next();	// Loop: go on
		ApplicationMountPage mount = (ApplicationMountPage)page(ApplicationMountPage.PAGE_ID);
		String[] mnt = new String[2];
		on(() -> {
			mount.m_model.setValueAt(Boolean.TRUE, 0, 0);
			mnt[0] = (String)mount.m_model.getValueAt(0, 1);
			mnt[1] = (String)mount.m_model.getValueAt(0, 2);
		});
		next();
		ApplicationIPPage ip = (ApplicationIPPage)page(ApplicationIPPage.PAGE_ID);
		String[] devices = new String[2];
		on(() -> {
			ip.m_ipCheck.doClick();
			ip.m_ipCombo.setSelectedItem("192.0.2.50");
			ip.m_netMask.setText("255.255.255.0");
			devices[0] = (String)ip.m_model.getValueAt(0, 1);
			devices[1] = (String)ip.m_model.getValueAt(1, 1);
		});
		next();
		ApplicationDependPage depend = (ApplicationDependPage)page(ApplicationDependPage.PAGE_ID);
		on(() -> {
			depend.m_appCombo.setSelectedItem("web");
			depend.addChildOfSelectedApp("db");
		});
		next();	// Summary
		finish();

		Cluster c = engine.getCluster();
		assertEquals(Arrays.asList(local, "127.0.0.2"), Utils.getGroupSystemList(c.getGroup("appgrp")));
		assertEquals("postgres", value("db", "User"));
		assertEquals("/opt/db/bin/start", value("db", "StartProgram"));
		assertEquals(Arrays.asList("/var/run/db.pid"), value("db", "PidFiles"));
		assertEquals(Arrays.asList("/opt/web/bin/httpd"), value("web", "MonitorProcesses"));
		assertEquals(mnt[0], value("appgrp_Mount", "MountPoint"));
		assertEquals(mnt[1], value("appgrp_Mount", "BlockDevice"));
		assertEquals("192.0.2.50", value("appgrp_IP", "Address"));
		assertEquals("255.255.255.0", value("appgrp_IP", "NetMask"));
		assertEquals(devices[0], devices[0].equals(devices[1]) ? value("appgrp_NIC", "Device")
			: ((Hashtable)value("appgrp_NIC", "Device")).get(local));
		assertEquals("1", value("web", "Enabled"));
		assertEquals(Arrays.asList("appgrp_IP", "appgrp_Mount", "db"), children("web"));
		assertEquals(Arrays.asList("appgrp_IP", "appgrp_Mount"), children("db"));
		assertEquals(Arrays.asList("appgrp_NIC"), children("appgrp_IP"));
		wiz.dispose();

		// modify: web gets another start program and no longer depends on db
		startWizard();
		next();
		on(() -> find(page("GroupPage"), AbstractButton.class, "Modify").doClick());
		next();
		next();	// System
		ApplicationOptionPage option2 = (ApplicationOptionPage)page(ApplicationOptionPage.PAGE_ID);
		on(() -> option2.m_appList.setSelectedValue("web", false));
		next();
		on(() -> ((ApplicationDetailPage)page(ApplicationDetailPage.PAGE_ID)).m_start.setPath("/opt/web/bin/apachectl start"));
		for (int i = 0; i < 4; i++)
			next();	// Detail, Loop, Mount, IP
		ApplicationDependPage depend2 = (ApplicationDependPage)page(ApplicationDependPage.PAGE_ID);
		on(() -> {
			depend2.m_appCombo.setSelectedItem("web");
			depend2.removeChildOfSelectedApp("db");
		});
		next();
		finish();
		assertEquals("/opt/web/bin/apachectl start", value("web", "StartProgram"));
		assertEquals("/opt/db/bin/start", value("db", "StartProgram"));
		assertEquals(Arrays.asList("appgrp_IP", "appgrp_Mount"), children("web"));
		wiz.dispose();
	}

	interface Step
	{
		void run() throws Exception;
	}

	private void on(Step step) throws Exception
	{
		Exception[] failed = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				step.run();
			}
			catch (Exception e)
			{
				failed[0] = e;
			}
		});
		if (null != failed[0])
			throw failed[0];
	}

	private void startWizard() throws Exception
	{
		on(() -> ApplicationWizard.main(new String[0]));
		for (Window w : Window.getWindows())
			if (w instanceof ApplicationWizard && w.isVisible())
				wiz = (ApplicationWizard)w;
		for (int i = 0; i < 300 && !wiz.getControlBar().getNextButton().isEnabled(); i++)
			Thread.sleep(100);
	}

	private Container page(String id) throws Exception
	{
		return (Container)wiz.getPage(id);
	}

	private void next() throws Exception
	{
		on(() -> wiz.getControlBar().getNextButton().doClick());
	}

	/** clicks Next, expecting an error box: gives its message and closes it */
	private String refusedNext() throws Exception
	{
		SwingUtilities.invokeLater(() -> wiz.getControlBar().getNextButton().doClick());
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
			{
				JOptionPane pane = w instanceof JDialog && w.isShowing() ? find((JDialog)w, JOptionPane.class, 0) : null;
				if (null != pane)
				{
					String msg = find(pane, JTextArea.class, 0).getText();
					on(() -> pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
					return msg;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Finish on the summary page, then waits for the final page to enable Close */
	private void finish() throws Exception
	{
		next();
		// Close is enabled before the firing thread starts; Cancel is disabled once it is done
		for (int i = 0; i < 600 && (wiz.getControlBar().getCancelButton().isEnabled() || !wiz.getControlBar().getNextButton().isEnabled()); i++)
			Thread.sleep(100);
	}

	private Object value(String res, String attr)
	{
		return engine.getCluster().getResource(res).getAttr(attr).getValueOfAttribute();
	}

	private Vector children(String res)
	{
		Vector names = new Vector();
		for (ThorGraphObject child : ((Resource)engine.getCluster().getResource(res)).myChildren())
			names.addElement(child.name());
		Collections.sort(names);
		return names;
	}

	/** the n-th component of the class in the tree, or the button of that action command */
	private static <T> T find(Container root, Class<T> cls, Object which)
	{
		Vector found = new Vector();
		collect(root, cls, found);
		for (Object c : found)
			if (which.equals(c instanceof AbstractButton ? ((AbstractButton)c).getActionCommand() : null))
				return cls.cast(c);
		return which instanceof Integer && found.size() > (Integer)which ? cls.cast(found.elementAt((Integer)which)) : null;
	}

	private static AbstractButton button(Container root, String toolTip)
	{
		Vector found = new Vector();
		collect(root, AbstractButton.class, found);
		for (Object c : found)
			if (toolTip.equals(((AbstractButton)c).getToolTipText()))
				return (AbstractButton)c;
		return null;
	}

	private static void collect(Container root, Class cls, Vector found)
	{
		for (Component c : root.getComponents())
		{
			if (cls.isInstance(c))
				found.addElement(c);
			if (c instanceof Container)
				collect((Container)c, cls, found);
		}
	}
}
