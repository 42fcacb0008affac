package vrts.vxcs.ipm.vss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import engine.Engine;
import vrts.vxcs.ipm.ipm.IpmUtils;
import vrts.vxcs.ipm.ipm.ServerInfoObject;

/** Secure sign-in against the stand-in engine started as a secure engine, as VCSAuthenticator's main takes it. */
public class VCSAuthenticatorTest
{
	@Test
	public void signedInUserTalksToTheClusterOverTheSecureConnection() throws Exception
	{
		// true starts the engine as a secure engine.
		Engine engine = new Engine(0, "stubs/engine/cluster", true);
		engine.start();
		try
		{
			ServerInfoObject serverInfo = IpmUtils.getClusterServerInfo("localhost", engine.getPort());
			assertTrue(serverInfo.securityEnabled);
			VCSAuthenticator auth = new VCSAuthenticator(serverInfo.brokerIP, serverInfo.domaintype, serverInfo.port, serverInfo.encryptType);
			assertTrue(auth.login());
			// connect gets the socket that getClusterServerInfo opened, and the socket is closed
			// once the sign-in is checked.
			assertTrue(auth.connect(serverInfo.socket));
			assertEquals(System.getProperty("user.name"), auth.user);
			serverInfo.socket.close();

			// Once signed in, the user name must carry the domain; plain "admin" gets no cluster
			// name.
			assertEquals("democlus", IpmUtils.getClusterName("localhost", engine.getPort(), "admin@" + auth.domain));
			assertNull(IpmUtils.getClusterName("localhost", engine.getPort(), "admin"));
		}
		finally
		{
			engine.shutdown();
		}
	}
}
