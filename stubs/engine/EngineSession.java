/*
 * Stand-in for the cluster engine: one client connection. It answers the server-info exchange
 * (a client on this machine is given a challenge file to delete, which lets it log in with no
 * user), the login, the registrations (with the cluster's snapshot), the heartbeat, the commands
 * and the queries of IpmUtils.
 */
package engine;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.IpmMsgFormatException;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VElem;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.graphobj.ThorGraphObject;

class EngineSession extends Thread
{
	/* The server's version and state in the server-info reply: 5.0, running (11). */
	static final int MAJOR = 5, MINOR = 0, RUNNING = 11;

	private Engine engine;
	private Socket socket;
	private VListIO io;
	private boolean loggedIn;
	private File challenge = null;

	EngineSession(Engine engine, Socket socket) throws IOException
	{
		super("Engine session " + socket.getRemoteSocketAddress());
		this.engine = engine;
		this.socket = socket;
		this.io = new VListIO(socket.getInputStream(), socket.getOutputStream());
		// In secure mode every connection counts as logged in from the start and no credential is
		// checked. A real secure engine authenticates the client first.
		this.loggedIn = engine.secure;
		setDaemon(true);
	}

	public void run()
	{
		try
		{
			while (true)
			{
				VList request = io.getVList();
				if (request != null)
					answer(request);
			}
		}
		catch (IOException | InvalidVListException | IpmMsgFormatException e)
		{
		}
		engine.unregister(this);
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
		}
	}

	private void answer(VList request) throws IOException, InvalidVListException, IpmMsgFormatException
	{
		int[] hdr = request.header();
		int code = MsgHdr.getMessage(hdr);
		int seq = MsgHdr.getSequence(hdr);
		Vector args = new Vector();
		if (code == 3137)
		{
			args.addElement(new Integer(MAJOR));
			args.addElement(new Integer(MINOR));
			args.addElement(new Integer(engine.secure ? 1 : 0));
			if (engine.secure)
			{
				args.addElement(InetAddress.getLocalHost().getHostName());
				args.addElement("unixpwd");
				args.addElement(new Integer(2));
			}
			else
			{
				args.addElement(new Integer(RUNNING));
				if (isRoot(request))
				{
					challenge = File.createTempFile("engine-challenge", null);
					args.addElement(challenge.getPath());
				}
			}
			send(engine.maker.genMessage(3330, false, args), seq);
		}
		else if (code == 3105)
		{
			String user = (String)request.velemAt(1).value();
			// A client on this machine with no user proves itself by deleting the challenge file.
			loggedIn = user.length() == 0 ? challenge != null && !challenge.exists()
				: engine.checkUser(user, (String)request.velemAt(2).value());
			send(engine.maker.genMessage(loggedIn ? 3106 : 3107, false, null), seq);
		}
		// IpmUtils asks for the systems before any login, and for a cluster attribute after one.
		else if (code == 2314 || code == 2306 || code == 2325 || code == 3121 && loggedIn)
			synchronized (engine)
			{
				query(code, request, seq);
			}
		else if (!loggedIn)
			send(engine.maker.genMessage(3585, false, null), seq);
		else if (code == 1285)
		{
			args.addElement("heartbeat");
			send(engine.maker.genMessage(7169, false, args), seq);
		}
		else if (MsgHdr.getMajor(hdr) == 10)
			engine.register(this, seq);
		else if (MsgHdr.getMajor(hdr) == 11)
			engine.unregister(this);
		else
			synchronized (engine)
			{
				String error = engine.apply(request, true);
				if (error == null)
					send(engine.maker.genMessage(3329, false, null), seq);
				else
				{
					System.out.println("Refused: " + request.contents() + ": " + error);
					args.addElement(error);
					args.addElement(new Integer(1));
					send(engine.maker.genMessage(3586, false, args), seq);
				}
			}
	}

	/*
	 * Answers from the loaded cluster: 2314 with this system's name, 2306 with the system names,
	 * 2325 [system] with the system and its SysState, 3121 [attribute] with the cluster attribute.
	 */
	private void query(int code, VList request, int seq) throws IOException, InvalidVListException, IpmMsgFormatException
	{
		Cluster cluster = engine.getCluster();
		Vector args = new Vector();
		if (code == 2314)
			args.addElement(engine.localSystem);
		else if (code == 2306)
			args.addAll(cluster.systemNames());
		else
		{
			String name = (String)request.velemAt(1).value();
			ThorGraphObject object = code == 2325 ? cluster.getSystem(name) : cluster;
			Attribute attr = object == null ? null : object.getAttr(code == 2325 ? "SysState" : name);
			if (attr == null)
			{
				args.addElement((code == 2325 ? "System " : "Attribute ") + name + " does not exist");
				args.addElement(new Integer(1));
				send(engine.maker.genMessage(3586, false, args), seq);
				return;
			}
			if (code == 2325)
				args.addElement(name);
			args.addElement(attr.getValueOfAttribute().toString());
		}
		send(engine.maker.genMessage(3330, false, args), seq);
	}

	/* Whether the server-info request says the client runs on this machine as root. */
	private static boolean isRoot(VList request)
	{
		for (int i = 1; i + 1 < request.size(); i++)
			if ("ISROOT".equals(request.velemAt(i).value()) && "1".equals(request.velemAt(i + 1).value()))
				return true;
		return false;
	}

	/* Sends a message, with the sequence number of the request it answers when seq is not -1. */
	void send(VList message, int seq) throws IOException, InvalidVListException
	{
		if (seq != -1)
		{
			int[] hdr = (int[])message.header().clone();
			hdr[2] = seq;
			message.setElementAt(new VElem(hdr), 0);
		}
		io.sendVList(message);
	}

	/* A change that another request made; a session that has gone is dropped. */
	void sendChange(VList change)
	{
		try
		{
			send(change, -1);
		}
		catch (IOException | InvalidVListException e)
		{
			engine.unregister(this);
		}
	}
}
