package vrts.vxcs.wizards.linux.oracle.rac;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.net.InetAddress;
import java.util.Map;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.wizards.solaris.WizardDriver;
import vrts.vxcs.wizards.util.GuiUtil;

/**
 * The RAC wizard run from main as a user runs it, against the stand-in engine, the command server
 * and the parallel database SALES that stubs/oracle describes (an instance on each system of the
 * cvm group): it refuses a reserved group name, creates a parallel group for SALES, then changes
 * the start option of the instance on the second system.
 */
public class RACWizardTest
{
	private WizardDriver d;
	private RACWizard wiz;

	@After
	public void close() throws Exception
	{
		d.close();
	}

	@Test(timeout = 300000)
	public void createsThenModifiesTheGroup() throws Exception
	{
		String host = InetAddress.getLocalHost().getHostName().split("\\.")[0];
		d = new WizardDriver();
		start();
		JTextField name = d.find(d.page("SELECTGROUPPAGE_RAC"), JTextField.class, 0);
		d.edt(() -> name.setText("Group"));
		assertEquals(GuiUtil.getLocalString("common.sys.invalname"), d.refusedNext());
		d.shown("SELECTGROUPPAGE_RAC");
		d.edt(() -> name.setText("SalesSG"));
		d.next("DBSELPAGE");
		JTable dbs = d.find(d.page("DBSELPAGE"), JTable.class, 0);
		d.edt(() -> dbs.setRowSelectionInterval(row(dbs, "SALES"), row(dbs, "SALES")));
		d.next("INSTANCECONFPAGE");
		toSummary();
		d.finish();

		Cluster c = d.engine.getCluster();
		assertEquals("1", c.getGroup("SalesSG").getAttr("Parallel").getValueOfAttribute());
		assertEquals("[" + host + ", 127.0.0.2]", c.getSystemListForGroup("SalesSG").toString());
		assertEquals("cvm", c.getGroup("SalesSG").myChildren()[0].name());
		assertEquals("SalesSG", c.getResource("Ora-SALES").group().name());
		Map sid = (Map)d.value("Ora-SALES", "Sid");
		assertEquals("SALES1", sid.get(host));
		assertEquals("SALES2", sid.get("127.0.0.2"));
		assertEquals("CVMVolDg-racdg", d.children("Ora-SALES"));
		assertEquals("[sales_system, sales_redo1, sales_spfile]", d.value("CVMVolDg-racdg", "CVMVolume").toString());
		assertEquals("cvm", c.getResource("Netlsnr-SALES").group().name());
		assertEquals("LISTENER_SALES2", ((Map)d.value("Netlsnr-SALES", "Listener")).get("127.0.0.2"));
		assertEquals("IP-SalesSG", d.children("Netlsnr-SALES"));
		assertEquals("192.0.2.52", ((Map)d.value("IP-SalesSG", "Address")).get("127.0.0.2"));
		assertEquals("NIC-SalesSG", d.children("IP-SalesSG"));
		d.edt(() -> wiz.dispose());

		start();
		JRadioButton modify = d.find(d.page("SELECTGROUPPAGE_RAC"), JRadioButton.class, 1);
		d.edt(() -> modify.doClick());
		d.next("INSTANCECONFPAGE");
		JTable instances = d.find(d.page("INSTANCECONFPAGE"), JTable.class, 0);
		d.edt(() -> instances.setValueAt("STARTUP", row(instances, "SALES2"), 2));
		toSummary();
		d.finish();
		Map start = (Map)d.value("Ora-SALES", "StartUpOpt");
		assertEquals("STARTUP_FORCE", start.get(host));
		assertEquals("STARTUP", start.get("127.0.0.2"));
		assertEquals(5, c.getGroupRes("cvm").count());
	}

	/* From the instance page, whose mount discovery keeps Next disabled a while, to the summary. */
	private void toSummary() throws Exception
	{
		for (int n = 0; n < 50 && wiz.getControlBar().getNextButton().isEnabled(); n++)
			Thread.sleep(20);
		d.next("MONITOROPTIONPAGE", "ORACLEMOUNTPAGE", "RACIPPAGE", "RACSUMMARYPAGE");
	}

	private void start() throws Exception
	{
		RACWizard.main(new String[0]);
		for (Window w : Window.getWindows())
			if (w instanceof RACWizard && w.isShowing())
				wiz = (RACWizard)w;
		WizardDriver.showWaitAfterDiscovery(wiz);
		d.start(wiz);
		d.shown("SELECTGROUPPAGE_RAC");
	}

	private static int row(JTable table, String first)
	{
		for (int i = 0; i < table.getRowCount(); i++)
			if (first.equals(table.getValueAt(i, 0)))
				return i;
		return -1;
	}
}
