/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls.
 * It signs in any user without a broker, and its secure connection passes the bytes through the socket unchanged. */
package vrts.vss.sdk.at.lib.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;

import vrts.vss.sdk.at.comm.io.SocketReader;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtConnectionInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtPDAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;

public class Authenticator
{
	private static final Authenticator instance = new Authenticator();

	private Hashtable connections = new Hashtable();
	private long lastHandle = 0;

	public static Authenticator getAuthenticator()
	{
		return instance;
	}

	public long vrtsAtInit(AtVersionInfo version) throws VRTSAtException
	{
		return 1;
	}

	public void vrtsAtTerminate(long handle) throws VRTSAtException
	{
	}

	public void vrtsAtSetupTrust(long handle, AtBrokerInfo broker, int level, AtRootTrustHandlingInfo trust) throws VRTSAtException
	{
	}

	public String[] vrtsAtGetCredentials(long handle, AtUserInfo user, AtBrokerInfo broker) throws VRTSAtException
	{
		return new String[0];
	}

	/* The user given, or the one logged in to this machine, in the domain given or this host's. */
	public String vrtsAtAuthenticate(long handle, AtUserInfo user, AtBrokerInfo broker) throws VRTSAtException
	{
		String name = user.getUserName() != null ? user.getUserName() : System.getProperty("user.name");
		String domain = user.getDomainInfo().getDomainName() != null ? user.getDomainInfo().getDomainName() : vrtsAtGetFullyQualifiedHostName(handle);
		return name + "@" + domain;
	}

	public AtCredential vrtsAtExtractCredentialInfo(long handle, String credential) throws VRTSAtException
	{
		if (credential == null || credential.indexOf('@') < 0)
			throw new VRTSAtException(1, "not a credential");
		return new AtCredential(credential);
	}

	public String vrtsAtGetFullyQualifiedHostName(long handle) throws VRTSAtException
	{
		try
		{
			return InetAddress.getLocalHost().getCanonicalHostName();
		}
		catch (IOException e)
		{
			throw new VRTSAtException(2, e.toString());
		}
	}

	public synchronized AtConnectionInfo vrtsAtSecConnConnect(Socket socket, String credential, int encryptType) throws VRTSAtException
	{
		Long handle = new Long(++lastHandle);
		connections.put(handle, socket);
		// The peer credential is made from the peer's host name, with nothing exchanged over the
		// socket. The real SDK takes it from authenticating the peer.
		return new AtConnectionInfo("server@" + socket.getInetAddress().getHostName(), handle.longValue());
	}

	public void vrtsAtSecConnWrite(long handle, byte[] bytes, int len) throws VRTSAtException
	{
		try
		{
			socket(handle).getOutputStream().write(bytes, 0, len);
		}
		catch (IOException e)
		{
			throw new VRTSAtException(3, e.toString());
		}
	}

	/* Blocks for the first byte, then gives at most len bytes. */
	public SocketReader vrtsAtSecConnRead(long handle, int len) throws VRTSAtException
	{
		try
		{
			InputStream in = socket(handle).getInputStream();
			int first = in.read();
			if (first < 0)
				throw new VRTSAtException(4, "connection closed");
			byte[] bytes = new byte[Math.max(1, Math.min(len, 1 + in.available()))];
			bytes[0] = (byte)first;
			int n = 1;
			while (n < bytes.length)
				n += in.read(bytes, n, bytes.length - n);
			return new SocketReader(bytes);
		}
		catch (IOException e)
		{
			throw new VRTSAtException(3, e.toString());
		}
	}

	public void vrtsAtSecConnClose(long handle) throws VRTSAtException
	{
		try
		{
			socket(handle).close();
		}
		catch (IOException e)
		{
		}
		connections.remove(new Long(handle));
	}

	private Socket socket(long handle) throws VRTSAtException
	{
		Socket socket = (Socket)connections.get(new Long(handle));
		if (socket == null)
			throw new VRTSAtException(5, "no such connection");
		return socket;
	}

	public AtPDRsHandle vrtsAtGetPDRs(long handle) throws VRTSAtException
	{
		return new AtPDRsHandle();
	}

	public AtPDAttributes vrtsAtGetPDAttributes(long handle, int index) throws VRTSAtException
	{
		return new AtPDAttributes();
	}

	public void vrtsAtCreatePDDomain(long handle, int pdr, String name, AtPDDomainAttributes attrs) throws VRTSAtException
	{
	}

	public long vrtsAtFindPDDomain(long handle, int pdr, String name) throws VRTSAtException
	{
		return 1;
	}

	public void vrtsAtCreatePDPrincipal(long handle, String name, String password, AtPDPrincipalAttributes attrs) throws VRTSAtException
	{
	}
}
