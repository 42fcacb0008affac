package vrts.vxcs.wizards.linux.application.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.wizards.linux.application.ApplicationWizard;
import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * The Application wizard from its main to Finish against the stand-in engine (on the port
 * hadiscover -vcsport gives) and command server (on 14150, where the wizard reaches 127.0.0.2):
 * a group of two applications, a mount, a virtual IP and a dependency is created, then modified.
 */
public class ApplicationWizardTest
{
	private WizardDriver d;
	private ApplicationWizard wiz;

	@Before
	public void start() throws Exception
	{
		d = new WizardDriver();
	}

	@After
	public void stop() throws Exception
	{
		d.close();
	}

	@Test
	public void createsThenModifiesAnApplicationGroup() throws Exception
	{
		String local = Utils.getLocalHost();
		startWizard();
		d.next();	// Group: create
		Object system = d.page("SystemPage");
		d.edt(() -> {
			d.find(system, JTextField.class, 0).setText("appgrp");
			d.find(system, JList.class, 0).setSelectedIndex(0);
			d.button(system, "common.sysmanpanel.addsys").setEnabled(true);	// as a click in the list does
			d.button(system, "common.sysmanpanel.addsys").doClick();
		});
		d.next();
		ApplicationOptionPage option = (ApplicationOptionPage)d.page(ApplicationOptionPage.PAGE_ID);
		ApplicationDetailPage detail = (ApplicationDetailPage)d.page(ApplicationDetailPage.PAGE_ID);
		d.edt(() -> option.m_nameField.setText("my app"));
		assertEquals(GuiUtil.getLocalString("application.option.invalname", new String[] { "my app" }), d.refusedNext());
		d.edt(() -> option.m_nameField.setText("db"));
		d.next();
		d.edt(() -> {
			detail.m_userCombo.setSelectedItem("postgres");
			detail.m_start.setPath("/opt/db/bin/start");
		});
		assertEquals(GuiUtil.getLocalString("application.detail.nomonitor"), d.refusedNext());
		d.edt(() -> detail.m_pidModel.addElement("/var/run/db.pid"));
		d.next();
		ApplicationLoopPage loop = (ApplicationLoopPage)d.page(ApplicationLoopPage.PAGE_ID);
		d.edt(() -> loop.m_anotherRadio.setSelected(true));
		d.next();
		d.edt(() -> option.m_nameField.setText("web"));
		d.next();
		d.edt(() -> detail.m_start.setPath("/opt/web/bin/httpd -k start"));
		assertTrue(d.addProcess(detail, "/opt/web/bin/httpd"));
		d.next();
		d.next();	// Loop: go on
		ApplicationMountPage mount = (ApplicationMountPage)d.page(ApplicationMountPage.PAGE_ID);
		String[] mnt = new String[2];
		d.edt(() -> {
			mount.m_model.setValueAt(Boolean.TRUE, 0, 0);
			mnt[0] = (String)mount.m_model.getValueAt(0, 1);
			mnt[1] = (String)mount.m_model.getValueAt(0, 2);
		});
		d.next();
		ApplicationIPPage ip = (ApplicationIPPage)d.page(ApplicationIPPage.PAGE_ID);
		String[] devices = new String[2];
		d.edt(() -> {
			ip.m_ipCheck.doClick();
			ip.m_ipCombo.setSelectedItem("192.0.2.50");
			ip.m_netMask.setText("255.255.255.0");
			devices[0] = (String)ip.m_model.getValueAt(0, 1);
			devices[1] = (String)ip.m_model.getValueAt(1, 1);
		});
		d.next();
		ApplicationDependPage depend = (ApplicationDependPage)d.page(ApplicationDependPage.PAGE_ID);
		d.edt(() -> {
			depend.m_appCombo.setSelectedItem("web");
			depend.addChildOfSelectedApp("db");
		});
		d.next();	// Summary
		d.finish();

		Cluster c = d.engine.getCluster();
		assertEquals(Arrays.asList(local, "127.0.0.2"), Utils.getGroupSystemList(c.getGroup("appgrp")));
		assertEquals("postgres", d.value("db", "User"));
		assertEquals("/opt/db/bin/start", d.value("db", "StartProgram"));
		assertEquals(Arrays.asList("/var/run/db.pid"), d.value("db", "PidFiles"));
		assertEquals(Arrays.asList("/opt/web/bin/httpd"), d.value("web", "MonitorProcesses"));
		assertEquals(mnt[0], d.value("appgrp_Mount", "MountPoint"));
		assertEquals(mnt[1], d.value("appgrp_Mount", "BlockDevice"));
		assertEquals("192.0.2.50", d.value("appgrp_IP", "Address"));
		assertEquals("255.255.255.0", d.value("appgrp_IP", "NetMask"));
		assertEquals(devices[0], devices[0].equals(devices[1]) ? d.value("appgrp_NIC", "Device")
			: ((Hashtable)d.value("appgrp_NIC", "Device")).get(local));
		assertEquals("1", d.value("web", "Enabled"));
		assertEquals(Arrays.asList("appgrp_IP", "appgrp_Mount", "db"), sorted(d.children("web")));
		assertEquals(Arrays.asList("appgrp_IP", "appgrp_Mount"), sorted(d.children("db")));
		assertEquals(Arrays.asList("appgrp_NIC"), sorted(d.children("appgrp_IP")));
		wiz.dispose();

		// modify: web gets another start program and no longer depends on db
		startWizard();
		Object group = d.page("GroupPage");
		d.edt(() -> d.find(group, JRadioButton.class, 1).doClick());	// Modify
		d.next();
		d.next();	// System
		ApplicationOptionPage option2 = (ApplicationOptionPage)d.page(ApplicationOptionPage.PAGE_ID);
		d.edt(() -> option2.m_appList.setSelectedValue("web", false));
		d.next();
		ApplicationDetailPage detail2 = (ApplicationDetailPage)d.page(ApplicationDetailPage.PAGE_ID);
		d.edt(() -> detail2.m_start.setPath("/opt/web/bin/apachectl start"));
		for (int i = 0; i < 4; i++)
			d.next();	// Detail, Loop, Mount, IP
		ApplicationDependPage depend2 = (ApplicationDependPage)d.page(ApplicationDependPage.PAGE_ID);
		d.edt(() -> {
			depend2.m_appCombo.setSelectedItem("web");
			depend2.removeChildOfSelectedApp("db");
		});
		d.next();
		d.finish();
		assertEquals("/opt/web/bin/apachectl start", d.value("web", "StartProgram"));
		assertEquals("/opt/db/bin/start", d.value("db", "StartProgram"));
		assertEquals(Arrays.asList("appgrp_IP", "appgrp_Mount"), sorted(d.children("web")));
		wiz.dispose();
	}

	/** the wizard from its main, past the Welcome page */
	private void startWizard() throws Exception
	{
		d.edt(() -> ApplicationWizard.main(new String[0]));
		for (Window w : Window.getWindows())
			if (w instanceof ApplicationWizard && w.isVisible())
				wiz = (ApplicationWizard)w;
		d.start(wiz);
	}

	private static List sorted(String names)
	{
		List v = Arrays.asList(names.split(" "));
		v.sort(null);
		return v;
	}
}
