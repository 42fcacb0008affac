package vrts.vxcs.ipm.ipm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.Socket;

import org.junit.Test;

import engine.Engine;

/** IpmUtils' stand-alone queries against the stand-in engine. */
public class IpmUtilsTest
{
	@Test
	public void clusterNameAndLocalSystemAreRead() throws Exception
	{
		Engine engine = new Engine(0, "stubs/engine/cluster", false);
		engine.start();
		// This plain socket to the engine is used only to ask whether the engine runs on this
		// host.
		try (Socket socket = new Socket("localhost", engine.getPort()))
		{
			assertEquals("democlus", IpmUtils.getClusterName("localhost", engine.getPort(), "admin", "password"));
			// A wrong password yields null rather than an exception.
			assertNull(IpmUtils.getClusterName("localhost", engine.getPort(), "admin", "wrong"));
			assertTrue(IpmUtils.isLocalhostRunning(socket));
		}
		finally
		{
			engine.shutdown();
		}
	}
}
