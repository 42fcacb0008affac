/*
 * Stand-in for the node's command server (see CmdServer): one client connection. Requests and
 * replies as GuiCmdClient sends and reads them:
 *   8193 [host] begin session, 8199 end session, 8201 end of input: no reply
 *   8213 start the command slave -> 8210;  8204 ping -> 8205
 *   8197 [cmd], then optional 8215 [text]... 8201 as its input -> 8214 [output]... then 8209 [exit code]
 *   8206 -> 8207 [platform];  8226 -> 8226 [home];  8229 -> 8229 [conf dir]
 *   8228 [path] -> 8228 [size as text, -1 if missing]
 *   8217/8218 [file, content] create/append -> 8209 [0]
 *   8219/8224 [path] download -> 8220 [path, bytes], 8221 [path, bytes]... then 8209 [0]
 *   anything that fails or is unknown -> 8198 [reason]
 */
package cmdserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.IpmMaker;
import vrts.vxcs.ipm.ipm.IpmMsgFormatException;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VElem;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.ipm.vlist.VType;

public class CmdSession extends Thread
{
	static final int CHUNK = 8000;
	/* How long a command waits for input messages before its input is closed. */
	static final int INPUT_WAIT_MS = 200;

	private final CmdServer server;
	private final Socket socket;
	private final InputStream in;
	private final VListIO io;
	private final IpmMaker maker = new IpmMaker();

	public CmdSession(CmdServer server, Socket socket) throws IOException
	{
		super("CmdSession " + socket.getRemoteSocketAddress());
		this.server = server;
		this.socket = socket;
		in = socket.getInputStream();
		io = new VListIO(in, socket.getOutputStream());
	}

	public void run()
	{
		System.out.println("Command server: connection from " + socket.getRemoteSocketAddress());
		try
		{
			VList req;
			while ((req = io.getVList()) != null)
				serve(MsgHdr.getMessage(req.header()), req);
		}
		catch (Exception e)
		{
			// the client went away
		}
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
		System.out.println("Command server: connection from " + socket.getRemoteSocketAddress() + " closed");
	}

	void serve(int code, VList req) throws Exception
	{
		switch (code)
		{
			case 8193:
			case 8199:
			case 8201:
			case 8215:
				break;
			case 8213:
				reply(8210);
				break;
			case 8204:
				reply(8205);
				break;
			case 8197:
				runCommand(arg(req, 1));
				break;
			case 8206:
				reply(8207, System.getProperty("os.name"));
				break;
			case 8226:
				reply(8226, server.home);
				break;
			case 8229:
				reply(8229, server.confDir);
				break;
			case 8228:
			{
				File f = server.localFile(arg(req, 1));
				byte[] built = f.exists() ? null : CatalogBuilder.build(f);
				reply(8228, String.valueOf(f.exists() ? f.length() : built != null ? built.length : -1));
				break;
			}
			case 8217:
			case 8218:
				try (OutputStream out = new FileOutputStream(server.localFile(arg(req, 1)), code == 8218))
				{
					out.write(arg(req, 2).getBytes("UTF-8"));
				}
				catch (IOException e)
				{
					reply(8198, e.getMessage());
					break;
				}
				reply(8209, Integer.valueOf(0));
				break;
			case 8219:
			case 8224:
				sendFile(arg(req, 1));
				break;
			default:
				reply(8198, "Unknown request " + code);
		}
	}

	/*
	 * Runs cmd through /bin/sh; a second thread streams its output (error output merged in) and
	 * then its exit code, while this one passes on any input messages that follow the command.
	 */
	void runCommand(String cmd) throws Exception
	{
		System.out.println("Command server: running " + cmd);
		ProcessBuilder pb = new ProcessBuilder("/bin/sh", "-c", cmd);
		pb.redirectErrorStream(true);
		final Process p;
		try
		{
			p = pb.start();
		}
		catch (IOException e)
		{
			reply(8198, e.getMessage());
			return;
		}
		Thread output = new Thread(() -> sendOutput(p), getName() + " output");
		output.start();
		OutputStream stdin = p.getOutputStream();
		// The client sends input right after the command, or none at all.
		for (int waited = 0; waited < INPUT_WAIT_MS && in.available() == 0 && output.isAlive(); waited += 10)
			Thread.sleep(10);
		VList msg = null;
		if (in.available() > 0)
		{
			while ((msg = io.getVList()) != null && MsgHdr.getMessage(msg.header()) == 8215)
			{
				try
				{
					for (int i = 1; i < msg.size(); i++)
						stdin.write(((String)msg.velemAt(i).value()).getBytes("UTF-8"));
					stdin.flush();
				}
				catch (IOException e)
				{
					// the command does not read its input
				}
			}
		}
		try
		{
			stdin.close();
		}
		catch (IOException e)
		{
		}
		output.join();
		// a command that ended at once may be followed by the client's next request instead
		if (msg != null && MsgHdr.getMessage(msg.header()) != 8201)
			serve(MsgHdr.getMessage(msg.header()), msg);
	}

	void sendOutput(Process p)
	{
		try (Reader out = new InputStreamReader(p.getInputStream(), "UTF-8"))
		{
			char[] buf = new char[CHUNK];
			int n;
			while ((n = out.read(buf)) > 0)
				reply(8214, new String(buf, 0, n));
			reply(8209, Integer.valueOf(p.waitFor()));
		}
		catch (Exception e)
		{
			p.destroy();
		}
	}

	/* The file in chunks of raw bytes: the first as 8220, the others as 8221, then 8209 [0]. */
	void sendFile(String path) throws Exception
	{
		File f = server.localFile(path);
		byte[] data = f.isFile() ? Files.readAllBytes(f.toPath()) : CatalogBuilder.build(f);
		if (data == null)
		{
			reply(8198, "Cannot read " + path);
			return;
		}
		for (int off = 0; off < data.length; off += CHUNK)
		{
			byte[] chunk = new byte[Math.min(CHUNK, data.length - off)];
			System.arraycopy(data, off, chunk, 0, chunk.length);
			VList msg = message(off == 0 ? 8220 : 8221, path);
			msg.addElement(new VElem(chunk, VType.PTR, chunk.length));
			io.sendVList(msg);
		}
		reply(8209, Integer.valueOf(0));
	}

	static String arg(VList req, int i)
	{
		return i < req.size() ? (String)req.velemAt(i).value() : "";
	}

	VList message(int code, Object arg) throws IpmMsgFormatException
	{
		Vector args = new Vector();
		if (arg != null)
			args.addElement(arg);
		return maker.genMessage(code, false, args);
	}

	void reply(int code) throws IOException, InvalidVListException, IpmMsgFormatException
	{
		io.sendVList(message(code, null));
	}

	void reply(int code, Object arg) throws IOException, InvalidVListException, IpmMsgFormatException
	{
		io.sendVList(message(code, arg));
	}
}
