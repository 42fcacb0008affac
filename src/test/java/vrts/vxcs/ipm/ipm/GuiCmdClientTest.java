package vrts.vxcs.ipm.ipm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cmdserver.CmdServer;

/* Commands run on a node through its command server (the stand-in, on a free port). */
public class GuiCmdClientTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CmdServer server;

	@Before
	public void startServer() throws Exception
	{
		// Port 0 lets the server take any free port, which getPort reads back, so no test relies
		// on a fixed port.
		server = new CmdServer(0, "stubs/cmdserver/messages", "/opt/VRTSvcs", "/etc/VRTSvcs/conf");
		server.start();
	}

	@After
	public void stopServer() throws Exception
	{
		server.shutdown();
	}

	@Test
	public void sendCommandReturnsOutputAndExitCode() throws Exception
	{
		GuiCmdClient client = new GuiCmdClient("localhost", String.valueOf(server.getPort()), null);
		File dir = tmp.newFolder("data");

		// The directory comes from TemporaryFolder, so ls -ld prints one line that starts with "d"
		// and ends with its path.
		CommandReturn cr = client.sendCommand("/bin/ls -ld " + dir, null, true);
		assertEquals(0, cr.getReturnValue());
		assertTrue(cr.getReturnBuffer(), cr.getReturnBuffer().startsWith("d"));
		assertTrue(cr.getReturnBuffer(), cr.getReturnBuffer().trim().endsWith(dir.getPath()));

		// the session is kept: the next command goes after a ping
		cr = client.sendCommand("/bin/ls -ld " + dir + "/missing", null, true);
		assertNotEquals(0, cr.getReturnValue());
		assertTrue(cr.getReturnBuffer(), cr.getReturnBuffer().contains("missing"));

		// The second argument is the command's input; "hello" carries no newline, so the output is
		// exactly "HELLO".
		cr = client.sendCommand("tr a-z A-Z", "hello", true);
		assertEquals(0, cr.getReturnValue());
		assertEquals("HELLO", cr.getReturnBuffer());
		client.cleanup();
	}
}
