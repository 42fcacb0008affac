package vrts.vxcs.wizards.linux.oracle.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.linux.oracle.util.InstanceInfo;
import vrts.vxcs.wizards.linux.oracle.util.LsnrInfo;
import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.util.GuiUtil;

/**
 * The Oracle wizard run from main as a user runs it, against the stand-in engine, the command
 * server and the Oracle installation that stubs/oracle describes (stubs/install.sh installs the
 * tools): it refuses a group name in use, creates a group of both systems for the discovered
 * instance, then changes the instance's start option in that group and has it monitored in detail.
 */
public class OracleWizardTest
{
	private WizardDriver d;
	private OracleWizard wizard;

	@After
	public void close() throws Exception
	{
		d.close();
	}

	@Test(timeout = 300000)
	public void createsThenModifiesTheGroup() throws Exception
	{
		d = new WizardDriver();
		start();
		d.next("SystemPage");
		type("ClusterService");
		assertEquals(GuiUtil.getLocalString("common.sys.grpexists"), d.refusedNext());
		d.shown("SystemPage");
		type("OraSG");
		Object system = d.page("SystemPage");
		d.click(d.find(system, JList.class, 0), 0);
		JButton add = d.button(system, "common.sysmanpanel.addsys");
		d.edt(() -> add.doClick());
		d.next("INSTANCESELPAGE");
		JTree tree = d.find(d.page("INSTANCESELPAGE"), JTree.class, 0);
		DefaultMutableTreeNode instance = (DefaultMutableTreeNode)((DefaultMutableTreeNode)tree.getModel().getRoot()).getChildAt(0);
		((InstanceInfo)instance.getUserObject()).setSelected(true);
		((LsnrInfo)((DefaultMutableTreeNode)instance.getChildAt(0)).getUserObject()).setSelected("ORCL", true);
		d.next("INSTANCECONFPAGE");
		finishFromInstanceConf(null);

		Cluster cluster = d.engine.getCluster();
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
		assertEquals("eth1", ((Map)cluster.getResource("IP-192_0_2_50").getAttr("Device").getValueOfAttribute()).get("127.0.0.2"));
		assertEquals("/dev/vx/dsk/oradg/oravol", mount(cluster, "oradata").getAttr("BlockDevice").getValueOfAttribute());
		assertEquals(Arrays.asList("/dev/sdb"), cluster.getResource("DiskRes-OraSG").getAttr("Disks").getValueOfAttribute());
		d.edt(() -> wizard.dispose());

		start();
		Object group = d.page("SELECTGROUPPAGE_ORACLE");
		JRadioButton modify = d.find(group, JRadioButton.class, 1);
		d.edt(() -> modify.doClick());
		JList groups = d.find(group, JList.class, 0);
		d.edt(() -> groups.clearSelection());
		assertEquals(GuiUtil.getLocalString("common.grp.nogrp"), d.refusedNext());
		d.edt(() -> groups.setSelectedIndex(0));		// modify the group listed
		d.next("SystemPage", "INSTANCESELPAGE", "INSTANCECONFPAGE");
		finishFromInstanceConf("STARTUP");
		assertEquals("STARTUP", cluster.getResource("Ora-ORCL").getAttr("StartUpOpt").getValueOfAttribute());
		assertEquals("6d792070617373", cluster.getResource("Ora-ORCL").getAttr("Pword").getValueOfAttribute());	// "my pass" encrypted
		assertEquals(11, cluster.getGroupRes("OraSG").count());
	}

	/* From the instance configuration page to the end, with the start option given (or as it is). */
	private void finishFromInstanceConf(String startOption) throws Exception
	{
		// the page discovers the mounts on a thread of its own, with Next disabled meanwhile
		JButton next = wizard.getControlBar().getNextButton();
		for (int n = 0; n < 50 && next.isEnabled(); n++)
			Thread.sleep(20);
		WizardDriver.waitFor(() -> next.isEnabled());
		if (startOption != null)
		{
			JTable instances = d.find(d.page("INSTANCECONFPAGE"), JTable.class, 0);
			d.edt(() -> instances.setValueAt(startOption, 0, 2));
			// detail monitoring, with a password of two words still in its editor at Next
			JCheckBox detail = d.find(d.page("INSTANCECONFPAGE"), JCheckBox.class, 0);
			d.edt(() -> detail.doClick());
			d.next("DETAILMONITORPAGE");
			JTable monitor = d.find(d.page("DETAILMONITORPAGE"), JTable.class, 0);
			d.edt(() -> {
				monitor.setValueAt(Boolean.TRUE, 0, 0);
				monitor.setValueAt("scott", 0, 2);
				monitor.setValueAt("emp", 0, 4);
				monitor.editCellAt(0, 3);
				((JTextComponent)monitor.getEditorComponent()).setText("my pass");
			});
		}
		d.next("MONITOROPTIONPAGE", "ORACLEMOUNTPAGE", "ORACLEIPPAGE");
		if (startOption == null)
		{
			// the second system's device, typed and still in its editor when Next is pressed
			JTable devices = d.find(d.page("ORACLEIPPAGE"), JTable.class, 0);
			d.edt(() -> {
				devices.editCellAt(1, 1);
				((JComboBox)devices.getEditorComponent()).getEditor().setItem("eth1");
			});
		}
		d.next("SummaryPage");
		d.finish();
	}

	/* Types the group name on the system page. */
	private void type(String name) throws Exception
	{
		JTextComponent field = d.find(d.page("SystemPage"), JTextComponent.class, 0);
		d.edt(() -> field.setText(name));
	}

	/* Opens the wizard from main and leaves its Welcome page once the snapshot is loaded. */
	private void start() throws Exception
	{
		OracleWizard.main(new String[0]);
		for (Window w : Window.getWindows())
			if (w instanceof OracleWizard && w.isShowing())
				wizard = (OracleWizard)w;
		d.start(wizard);
		d.shown("SELECTGROUPPAGE_ORACLE");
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
