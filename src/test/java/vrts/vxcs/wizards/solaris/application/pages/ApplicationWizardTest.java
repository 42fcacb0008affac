package vrts.vxcs.wizards.solaris.application.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.solaris.application.ApplicationWizard;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;

/**
 * The Solaris Application wizard from its main to Finish against the stand-in engine and command
 * server: two applications in the zone appzone (stubs/zones/zones) with a Zone resource on the
 * network device chosen for each system, a mount, a virtual IP and a dependency are created, then
 * one is modified.
 */
public class ApplicationWizardTest
{
	private WizardDriver d;
	private ApplicationWizard wiz;

	@After
	public void stop() throws Exception
	{
		d.close();
	}

	@Test
	public void createsThenModifiesAGroupInAZone() throws Exception
	{
		String local = Utils.getLocalHost();
		d = new WizardDriver();
		start();
		d.next();	// Group: create
		Object system = d.page("SystemPage");
		d.edt(() -> {
			d.find(system, JTextField.class, 0).setText("zonegrp");
			d.find(system, JList.class, 0).setSelectedIndex(0);
			d.button(system, "common.sysmanpanel.addsys").setEnabled(true);	// as a click in the list does
			d.button(system, "common.sysmanpanel.addsys").doClick();
		});
		d.next();
		ApplicationZonePage zone = (ApplicationZonePage)d.page(ApplicationZonePage.PAGE_ID);
		d.edt(() -> {
			ApplicationZonePage._access$400(zone).setSelectedItem("appzone");
			ApplicationZonePage._access$100(zone).doClick();
			zone.m_model.setValueAt("", 1, 1);
		});
		assertEquals(GuiUtil.getLocalString("application.zone.nodevice", new String[] { "127.0.0.2" }), d.refusedNext());
		d.edt(() -> zone.m_model.setValueAt("e1000g1", 1, 1));
		d.next();
		ApplicationOptionPage option = (ApplicationOptionPage)d.page(ApplicationOptionPage.PAGE_ID);
		ApplicationDetailPage detail = (ApplicationDetailPage)d.page(ApplicationDetailPage.PAGE_ID);
		Object loop = d.page(ApplicationLoopPage.PAGE_ID);
		for (String app : new String[] { "db", "web" })
		{
			d.edt(() -> ApplicationOptionPage._access$200(option).setText(app));
			d.next();
			d.edt(() -> {
				d.find(detail, JTextField.class, 1).setText("/opt/" + app + "/bin/start");	// after the user's
				d.find(detail, JTextField.class, 4).setText("/opt/" + app + "/bin/monitor");
			});
			if ("web".equals(app))
				assertTrue(d.addProcess(detail, "/opt/web/bin/httpd"));
			d.next();
			d.edt(() -> d.find(loop, JRadioButton.class, "db".equals(app) ? 0 : 1).setSelected(true));
			d.next();
		}
		ApplicationMountPage mount = (ApplicationMountPage)d.page(ApplicationMountPage.PAGE_ID);
		String[] mnt = new String[1];
		d.edt(() -> {
			ApplicationMountPage._access$300(mount).setValueAt(Boolean.TRUE, 0, 0);
			mnt[0] = (String)ApplicationMountPage._access$300(mount).getValueAt(0, 1);
		});
		d.next();
		ApplicationIPPage ip = (ApplicationIPPage)d.page(ApplicationIPPage.PAGE_ID);
		d.edt(() -> {
			ApplicationIPPage._access$000(ip).doClick();
			ApplicationIPPage._access$100(ip).setSelectedItem("192.0.2.50");
			ApplicationIPPage._access$200(ip).setText("255.255.255.0");
		});
		d.next();
		ApplicationDependPage depend = (ApplicationDependPage)d.page(ApplicationDependPage.PAGE_ID);
		d.edt(() -> {
			d.find(depend, JComboBox.class, 0).setSelectedItem("web");
			d.find(depend, JList.class, 0).setSelectedValue("db", false);
			d.button(depend, "application.depend.add").setEnabled(true);
			d.button(depend, "application.depend.add").doClick();
		});
		d.next();	// Summary
		d.finish();

		assertEquals(Arrays.asList(local, "127.0.0.2"), Utils.getGroupSystemList(d.engine.getCluster().getGroup("zonegrp")));
		assertEquals("appzone", d.value("zonegrp_Zone", "ZoneName"));
		assertEquals("appzone", d.value("db", "ContainerName"));
		assertEquals("appzone", d.value("web", "ContainerName"));
		assertEquals("/opt/web/bin/start", d.value("web", "StartProgram"));
		assertEquals(Arrays.asList("/opt/web/bin/httpd"), d.value("web", "MonitorProcesses"));
		assertEquals(mnt[0], d.value("zonegrp_Mount", "MountPoint"));
		assertEquals("192.0.2.50", d.value("zonegrp_IP", "Address"));
		assertEquals("e1000g1", ((Hashtable)d.value("zonegrp_NIC", "Device")).get("127.0.0.2"));
		assertEquals("e1000g1", ((Hashtable)d.value("zonegrp_IP", "Device")).get("127.0.0.2"));
		assertEquals("zonegrp_NIC", d.children("zonegrp_Zone"));
		assertEquals("[db, zonegrp_IP, zonegrp_Mount, zonegrp_Zone]", sorted(d.children("web")));
		assertEquals("[zonegrp_IP, zonegrp_Mount, zonegrp_Zone]", sorted(d.children("db")));
		wiz.dispose();

		// modify: web gets another start program and no longer depends on db; the group keeps
		// its file systems
		start();
		Object group = d.page("GroupPage");
		d.edt(() -> d.find(group, JRadioButton.class, 1).doClick());
		d.next();
		d.next();	// System
		d.next();	// Zone
		ApplicationOptionPage option2 = (ApplicationOptionPage)d.page(ApplicationOptionPage.PAGE_ID);
		d.edt(() -> ((JList)ApplicationOptionPage._access$300(option2)).setSelectedValue("web", false));
		d.next();
		Object detail2 = d.page(ApplicationDetailPage.PAGE_ID);
		d.edt(() -> d.find(detail2, JTextField.class, 1).setText("/opt/web/bin/apachectl start"));
		d.next();
		d.next();	// Loop
		assertFalse(ApplicationMountPage._access$300((ApplicationMountPage)d.page(ApplicationMountPage.PAGE_ID)).isCellEditable(0, 0));
		d.next();
		d.next();	// IP
		ApplicationDependPage depend2 = (ApplicationDependPage)d.page(ApplicationDependPage.PAGE_ID);
		d.edt(() -> {
			d.find(depend2, JComboBox.class, 0).setSelectedItem("web");
			d.find(depend2, JList.class, 1).setSelectedValue("db", false);
			d.button(depend2, "application.depend.remove").setEnabled(true);
			d.button(depend2, "application.depend.remove").doClick();
		});
		d.next();
		d.finish();
		assertEquals("/opt/web/bin/apachectl start", d.value("web", "StartProgram"));
		assertEquals("/opt/db/bin/start", d.value("db", "StartProgram"));
		assertEquals("[zonegrp_IP, zonegrp_Mount, zonegrp_Zone]", sorted(d.children("web")));
	}

	/** the wizard from its main, past the Welcome page */
	private void start() throws Exception
	{
		d.edt(() -> ApplicationWizard.main(new String[0]));
		for (Window w : Window.getWindows())
			if (w instanceof ApplicationWizard && w.isVisible())
				wiz = (ApplicationWizard)w;
		d.start(wiz);
	}

	private static String sorted(String names)
	{
		String[] v = names.split(" ");
		Arrays.sort(v);
		return Arrays.toString(v);
	}
}
