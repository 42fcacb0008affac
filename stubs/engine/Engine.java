/*
 * Stand-in for the cluster engine (a server that commands other machines, not rebuilt here). It
 * speaks the engine's IPM protocol as the project's own classes define it, keeps one cluster in
 * memory, loaded from a plain-text file of commands, and applies the haconf, hagrp and hares
 * commands its clients send: it checks each, sends the resulting change to every registered
 * client and answers success or the error. Nothing runs on the systems it names.
 *
 * Settings (system properties): engine.port (14141), engine.cluster (the cluster file, or a folder
 * whose .txt files are read in name order: stubs/engine/cluster), engine.secure (false; true answers the server-info exchange as a
 * secure engine).
 */
package engine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdImpl;
import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.ipm.IpmMaker;
import vrts.vxcs.ipm.ipm.IpmMsgFormatException;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;

public class Engine extends Thread
{
	static final int[] TYPE_FLAGS = { 0, 32768, 65536 };
	static final String[] TYPE_WORDS = { "-string", "-integer", "-boolean" };
	static final int[] DIMENSION_FLAGS = { 0, 32, 64, 128 };
	static final String[] DIMENSION_WORDS = { "-scalar", "-vector", "-keylist", "-assoc" };

	final boolean secure;
	final String localSystem;
	final IpmMaker maker = new IpmMaker();
	final Vector users = new Vector();

	private ServerSocket server;
	private ClusterUpdateHandler model;
	private HACmdImpl parser;
	private Vector journal = new Vector();
	private Vector registered = new Vector();

	public Engine(int port, String clusterFile, boolean secure) throws IOException
	{
		super("Engine");
		this.secure = secure;
		String host = InetAddress.getLocalHost().getHostName();
		localSystem = host.indexOf('.') > 0 ? host.substring(0, host.indexOf('.')) : host;
		model = new ClusterUpdateHandler(localSystem, "localhost", port);
		model.getCluster().setClusterVersion(5, 0);
		parser = new HACmdImpl(model.getIpmChannel());
		load(clusterFile);
		server = new ServerSocket(port);
	}

	public static void main(String[] args) throws IOException
	{
		Engine engine = new Engine(Integer.getInteger("engine.port", 14141).intValue(),
			System.getProperty("engine.cluster", "stubs/engine/cluster"), Boolean.getBoolean("engine.secure"));
		System.out.println("Engine listening on port " + engine.getPort() + (engine.secure ? " (secure)" : ""));
		engine.start();
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public Cluster getCluster()
	{
		return model.getCluster();
	}

	public void run()
	{
		try
		{
			while (true)
				new EngineSession(this, server.accept()).start();
		}
		catch (IOException e)
		{
			System.out.println("Engine stopped: " + e);
		}
	}

	public void shutdown() throws IOException
	{
		server.close();
	}

	/* Each line is a command; "$HOSTNAME" stands for this machine's short name. */
	void load(String clusterFile) throws IOException
	{
		String[] files = new File(clusterFile).list();
		if (files != null)
		{
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
				if (files[i].endsWith(".txt"))
					load(new File(clusterFile, files[i]).getPath());
			return;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(clusterFile)))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.replace("$HOSTNAME", localSystem).trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String error;
				try
				{
					error = apply(command(line), false);
				}
				catch (HACmdSyntaxException | IpmMsgFormatException e)
				{
					error = e.getMessage();
				}
				if (error != null)
					throw new IOException(clusterFile + ": " + line + ": " + error);
			}
		}
	}

	/*
	 * The request for a line of the cluster file: the client's commands, and those that only the
	 * file uses: haclus -modify A v..., hasys -add S, hasys -modify S A v..., hatype -add T,
	 * haattr -add [-static] T A [-string|-integer|-boolean] [-scalar|-vector|-keylist|-assoc]
	 * [default...] (T is a resource type, or Group, System or Cluster), hauser -add U password.
	 */
	VList command(String line) throws HACmdSyntaxException, IpmMsgFormatException
	{
		Vector args = HACmdImpl.tokenize(line);
		String cmd = (String)args.elementAt(0) + " " + args.elementAt(1);
		args.remove(0);
		args.remove(0);
		if (cmd.equals("haclus -modify"))
			return maker.genMessage(3091, false, args);
		if (cmd.equals("hasys -add"))
			return maker.genMessage(2307, false, args);
		if (cmd.equals("hasys -modify"))
			return maker.genMessage(2309, false, args);
		if (cmd.equals("hatype -add"))
			return maker.genMessage(1793, false, args);
		if (cmd.equals("hauser -add"))
		{
			users.addElement(args);
			return null;
		}
		if (cmd.equals("haattr -add"))
		{
			boolean isStatic = args.removeElement("-static");
			int flags = 0;
			for (int i = 0; i < TYPE_WORDS.length; i++)
				if (args.removeElement(TYPE_WORDS[i]))
					flags |= TYPE_FLAGS[i];
			for (int i = 0; i < DIMENSION_WORDS.length; i++)
				if (args.removeElement(DIMENSION_WORDS[i]))
					flags |= DIMENSION_FLAGS[i];
			Object owner = args.remove(0);
			args.insertElementAt(owner, 1);
			args.insertElementAt("-", 2);
			args.insertElementAt("-", 3);
			return maker.genMessage(isStatic ? 1026 : 1025, false, args, flags);
		}
		return parser.haCmd(line);
	}

	boolean checkUser(String user, String password)
	{
		for (int i = 0; i < users.size(); i++)
		{
			Vector entry = (Vector)users.elementAt(i);
			if (entry.elementAt(0).equals(user)
				&& (entry.elementAt(1).equals(password) || entry.elementAt(1).equals(unmangle(password))))
				return true;
		}
		return false;
	}

	/*
	 * The password as a client sends it to a running engine (IpmUtils.getSanketikName): after a
	 * random letter and the control letter plus 6, each character as two letters, the control
	 * letter plus its high and its low nibble; every character not at a multiple of 3 has its case
	 * flipped and is raised by one.
	 */
	static String unmangle(String sent)
	{
		if (sent.length() < 2 || sent.length() % 2 != 0)
			return null;
		char[] c = sent.toCharArray();
		for (int i = 0; i < c.length; i++)
			if (i % 3 > 0)
			{
				char d = (char)(c[i] - 1);
				c[i] = Character.isUpperCase(d) ? Character.toLowerCase(d) : Character.toUpperCase(d);
			}
		char control = (char)(c[1] - 6);
		StringBuffer plain = new StringBuffer();
		for (int i = 2; i < c.length; i += 2)
			plain.append((char)(((c[i] - control) << 4) | (c[i + 1] - control)));
		return plain.toString();
	}

	/* Registers the session for changes; the first registration gets the whole cluster. */
	synchronized void register(EngineSession session, int seq) throws IOException, InvalidVListException, IpmMsgFormatException
	{
		session.send(maker.genMessage(3077, false, null), seq);
		if (!registered.contains(session))
		{
			for (int i = 0; i < journal.size(); i++)
				session.send((VList)journal.elementAt(i), -1);
			registered.addElement(session);
		}
		session.send(maker.genMessage(3078, false, null), seq);
	}

	synchronized void unregister(EngineSession session)
	{
		registered.removeElement(session);
	}

	/*
	 * Checks a request and, when it holds, applies the changes it makes, sends them to every
	 * registered session and gives null; else gives the error. The reply goes to the session
	 * that asked, after the changes.
	 */
	synchronized String apply(VList request, boolean checkWritable) throws IpmMsgFormatException
	{
		if (request == null)
			return null;
		Vector changes = new Vector();
		String error;
		try
		{
			error = check(request, changes, checkWritable);
		}
		catch (InvalidVListException e)
		{
			error = "Badly formed request";
		}
		if (error != null)
			return error;
		for (int i = 0; i < changes.size(); i++)
		{
			VList change = (VList)changes.elementAt(i);
			model.getIpmChannel().msg_reciever.procMessage(change);
			journal.addElement(change);
			Object[] sessions = registered.toArray();
			for (int j = 0; j < sessions.length; j++)
				((EngineSession)sessions[j]).sendChange(change);
		}
		return null;
	}

	/* Whether code is a client's request that this engine applies, besides haconf's. */
	static boolean applies(int code)
	{
		return Arrays.asList(257, 260, 262, 273, 274, 275, 769, 777, 779, 780, 805).contains(code)
			|| code >= 268 && code <= 272 || code >= 770 && code <= 776;
	}

	private String check(VList request, Vector changes, boolean checkWritable) throws InvalidVListException, IpmMsgFormatException
	{
		int[] hdr = request.header();
		int code = MsgHdr.getMessage(hdr);
		Vector args = new Vector();
		for (int i = 1; i < request.size(); i++)
			args.addElement(request.velemAt(i).value());
		String name = args.isEmpty() ? "" : args.elementAt(0).toString();
		Cluster cluster = model.getCluster();
		boolean readOnly = !cluster.isConfigReadWrite();
		if (code == 3079 || code == 3080 || code == 3081)
		{
			if (code == 3079 && !readOnly)
				return "Configuration is already in read-write mode";
			if (code != 3080)
				changes.addElement(change(3091, "ReadOnly", code == 3079 ? "0" : "1", null));
			return null;
		}
		if (checkWritable && !applies(code))
			return "Unknown request " + code;
		// Bringing a group online changes no configuration, so it is let through when read-only.
		if (checkWritable && readOnly && code != 262)
			return "Configuration must be ReadWrite : Use haconf -makerw";
		Group group = cluster.getGroup(name);
		Resource resource = cluster.getResource(name);
		switch (code)
		{
			case 257:
				if (group != null)
					return "Group " + name + " already exists";
				break;
			case 260:
				if (group == null)
					return "Group " + name + " does not exist";
				if (cluster.getGroupRes(name).count() > 0)
					return "Group " + name + " still has resources";
				if (group.myParents().length + group.myChildren().length > 0)
					return "Group " + name + " has dependencies";
				break;
			case 262:
				return online(group, name, args, changes);
			case 275:
				return enableResources(group, name, changes);
			case 273:
			case 274:
			case 779:
			case 780:
				return link(code, args, request, changes);
			case 769:
				if (resource != null)
					return "Resource " + name + " already exists";
				if (cluster.getType((String)args.elementAt(1)) == null)
					return "Type " + args.elementAt(1) + " does not exist";
				if (cluster.getGroup((String)args.elementAt(2)) == null)
					return "Group " + args.elementAt(2) + " does not exist";
				break;
			case 777:
				if (resource == null)
					return "Resource " + name + " does not exist";
				unlinkAll(resource, changes);
				break;
			default:
				if (code >= 268 && code <= 272 || code >= 770 && code <= 776 || code == 805)
				{
					ThorGraphObject object = code < 768 ? (ThorGraphObject)group : resource;
					if (object == null)
						return (code < 768 ? "Group " : "Resource ") + name + " does not exist";
					// -override copies a static attribute of the resource's type to the resource
					if ((code == 805 ? resource.type() : object).getAttr((String)args.elementAt(1)) == null)
						return "Attribute " + args.elementAt(1) + " does not exist for " + name;
					if (MsgHdr.getMsgFlag(hdr, HACmdImpl.SYS_FLAG) != 0 && cluster.getSystem((String)args.lastElement()) == null)
						return "System " + args.lastElement() + " does not exist";
				}
		}
		changes.addElement(request);
		return null;
	}

	private String link(int code, Vector args, VList request, Vector changes)
	{
		Cluster cluster = model.getCluster();
		boolean groups = code < 768;
		String parentName = (String)args.elementAt(0);
		String childName = (String)args.elementAt(1);
		ThorGraphObject parent = groups ? (ThorGraphObject)cluster.getGroup(parentName) : cluster.getResource(parentName);
		ThorGraphObject child = groups ? (ThorGraphObject)cluster.getGroup(childName) : cluster.getResource(childName);
		if (parent == null || child == null)
			return (groups ? "Group " : "Resource ") + (parent == null ? parentName : childName) + " does not exist";
		boolean linked = contains(parent.myChildren(), child);
		if (code == 273 || code == 779)
		{
			if (linked)
				return childName + " is already a child of " + parentName;
			if (parent == child || depends(child, parent))
				return "Linking " + parentName + " to " + childName + " would make a cycle";
			if (!groups && ((Resource)parent).group() != ((Resource)child).group())
				return "Resources " + parentName + " and " + childName + " are not in the same group";
		}
		else if (!linked)
			return childName + " is not a child of " + parentName;
		changes.addElement(request);
		return null;
	}

	private static boolean contains(ThorGraphObject[] objects, ThorGraphObject object)
	{
		for (int i = 0; i < objects.length; i++)
			if (objects[i] == object)
				return true;
		return false;
	}

	private static boolean depends(ThorGraphObject parent, ThorGraphObject object)
	{
		ThorGraphObject[] children = parent.myChildren();
		for (int i = 0; i < children.length; i++)
			if (children[i] == object || depends(children[i], object))
				return true;
		return false;
	}

	private void unlinkAll(Resource resource, Vector changes) throws IpmMsgFormatException
	{
		ThorGraphObject[] parents = resource.myParents();
		for (int i = 0; i < parents.length; i++)
			changes.addElement(change(780, parents[i].name(), resource.name(), null));
		ThorGraphObject[] children = resource.myChildren();
		for (int i = 0; i < children.length; i++)
			changes.addElement(change(780, resource.name(), children[i].name(), null));
	}

	/* Brings the group online on the system given, or on the first of its AutoStartList or SystemList. */
	private String online(Group group, String name, Vector args, Vector changes) throws IpmMsgFormatException
	{
		if (group == null)
			return "Group " + name + " does not exist";
		String system = args.size() > 1 ? (String)args.elementAt(1) : null;
		Attribute autoStart = group.getAttr("AutoStartList");
		Vector systems = autoStart == null ? null : (Vector)autoStart.getValueOfAttribute();
		if (systems == null || systems.isEmpty())
			systems = model.getCluster().getSystemListForGroup(name);
		if (system == null && !systems.isEmpty())
			system = (String)systems.firstElement();
		if (system == null || model.getCluster().getSystem(system) == null)
			return "Group " + name + " has no system to come online on";
		// Every resource and then the group is set ONLINE on the chosen system in one step, with
		// no regard to resource links. A real engine has that system start each resource and
		// reports each state only as it changes.
		ResourceList resources = model.getCluster().getGroupRes(name);
		for (int i = 0; i < resources.count(); i++)
			changes.addElement(change(770, resources.elementAt(i).name(), "State", "ONLINE", system));
		changes.addElement(change(262, name, system, null));
		changes.addElement(change(268, name, "State", "ONLINE", system));
		return null;
	}

	/* Enables the group's resources; the stand-in's agents then see them probed on its systems. */
	private String enableResources(Group group, String name, Vector changes) throws IpmMsgFormatException
	{
		if (group == null)
			return "Group " + name + " does not exist";
		ResourceList resources = model.getCluster().getGroupRes(name);
		Vector systems = model.getCluster().getSystemListForGroup(name);
		for (int i = 0; i < resources.count(); i++)
		{
			String res = resources.elementAt(i).name();
			changes.addElement(change(770, res, "Enabled", "1", null));
			for (int j = 0; j < systems.size(); j++)
				changes.addElement(change(770, res, "Probed", "1", (String)systems.elementAt(j)));
		}
		return null;
	}

	/* A change message; a system as the last argument sets the per-system flag. */
	VList change(int code, String a, String b, String c, String system) throws IpmMsgFormatException
	{
		Vector args = new Vector();
		args.addElement(a);
		args.addElement(b);
		if (c != null)
			args.addElement(c);
		if (system != null)
			args.addElement(system);
		return maker.genMessage(code, false, args, system == null ? 0 : HACmdImpl.SYS_FLAG);
	}

	VList change(int code, String a, String b, String c) throws IpmMsgFormatException
	{
		return change(code, a, b, c, null);
	}
}
