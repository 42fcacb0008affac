/*
 * Stand-in for the command server that runs on each cluster node (a plain stand-in: no security,
 * no privilege checks). It speaks the command-server protocol as GuiCmdClient defines it and does
 * the work on this machine: commands run through /bin/sh -c, files are read and written here.
 * One thread (CmdSession) serves each connection.
 *
 * Settings (system properties):
 *   cmdserver.port      port to listen on (14150)
 *   cmdserver.messages  folder served for the node's message catalogs, that is for any path under
 *                       /opt/VRTS/messages/ or /opt/VRTSvcs/messages/ (stubs/cmdserver/messages)
 *   cmdserver.home      what the install folder query answers (/opt/VRTSvcs)
 *   cmdserver.confdir   what the configuration folder query answers (/etc/VRTSvcs/conf)
 * A catalog <name>.bmc that is asked for but missing is built from the text source <name>.msg
 * beside it (see CatalogBuilder).
 */
package cmdserver;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

public class CmdServer extends Thread
{
	static final String[] MESSAGE_DIRS = { "/opt/VRTS/messages/", "/opt/VRTSvcs/messages/" };

	final File messages;
	final String home;
	final String confDir;

	private ServerSocket server;

	public CmdServer(int port, String messages, String home, String confDir) throws IOException
	{
		super("CmdServer");
		this.messages = new File(messages);
		this.home = home;
		this.confDir = confDir;
		server = new ServerSocket(port);
	}

	public static void main(String[] args) throws IOException
	{
		CmdServer cs = new CmdServer(Integer.getInteger("cmdserver.port", 14150).intValue(),
			System.getProperty("cmdserver.messages", "stubs/cmdserver/messages"),
			System.getProperty("cmdserver.home", "/opt/VRTSvcs"),
			System.getProperty("cmdserver.confdir", "/etc/VRTSvcs/conf"));
		System.out.println("Command server listening on port " + cs.getPort() + ", catalogs from " + cs.messages.getAbsolutePath());
		cs.start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public void run()
	{
		try
		{
			while (true)
				new CmdSession(this, server.accept()).start();
		}
		catch (IOException e)
		{
			System.out.println("Command server stopped: " + e);
		}
	}

	public void shutdown() throws IOException
	{
		server.close();
	}

	/* The local file for a path the client names: catalog paths are served from the messages folder. */
	File localFile(String path)
	{
		for (int i = 0; i < MESSAGE_DIRS.length; i++)
			if (path.startsWith(MESSAGE_DIRS[i]))
				return new File(messages, path.substring(MESSAGE_DIRS[i].length()));
		return new File(path);
	}
}
