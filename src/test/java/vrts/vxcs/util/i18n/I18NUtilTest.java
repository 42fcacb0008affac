package vrts.vxcs.util.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cmdserver.CmdServer;
import vrts.vxcs.ipm.ipm.GuiCmdClient;

/* A node's French message catalogs downloaded through its command server (the stand-in), then read. */
public class I18NUtilTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CmdServer server;
	private String oldBaseDir;

	@Before
	public void setUp() throws Exception
	{
		server = new CmdServer(0, "stubs/cmdserver/messages", "/opt/VRTSvcs", "/etc/VRTSvcs/conf");
		server.start();
		// setProperty returns the old value, which tearDown restores; meanwhile the catalogs are
		// written under the temporary folder.
		oldBaseDir = System.setProperty("gui.basedir", tmp.getRoot().getPath());
		// The cleanup runs on both ends so that neither test starts with the other's catalogs
		// loaded.
		I18NUtil.cleanup();
	}

	@After
	public void tearDown() throws Exception
	{
		I18NUtil.cleanup();
		// System.setProperty rejects a null value, so a property that was unset is cleared
		// instead.
		if (oldBaseDir == null)
			System.clearProperty("gui.basedir");
		else
			System.setProperty("gui.basedir", oldBaseDir);
		server.shutdown();
	}

	@Test
	public void downloadsCatalogsAndFindsMessagesById() throws Exception
	{
		GuiCmdClient client = new GuiCmdClient("localhost", String.valueOf(server.getPort()), null);
		assertTrue(I18NUtil.prepareForI18N("fr", client));
		assertTrue(new File(tmp.getRoot(), "messages/fr/engine.bmc").isFile());
		assertTrue(new File(tmp.getRoot(), "messages/fr/HAD_bmcmap.properties").isFile());

		// The arguments go in by position, not by order in the text: web is given first but
		// appears second.
		assertEquals("La ressource ip1 du groupe web est en panne.",
			I18NUtil.getLocalString("fr", 10003, 1, new String[] { "web", "ip1" }, "default"));
		assertEquals("L'agent Mount a démarré.",
			I18NUtil.getLocalString("fr", 20001, 2, new String[] { "Mount" }, "default"));
		// the saved map serves the lookups by id range too
		assertEquals("Le groupe web est en ligne sur le système vm.",
			I18NUtil.getOldLocalString("fr", 10001, new String[] { "web", "vm" }, "default"));
		// an id no catalog holds
		assertEquals("default", I18NUtil.getLocalString("fr", 10007, 1, null, "default"));
		client.cleanup();
	}
}
