package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.ipm.vss.VCSAuthenticator;
import vrts.vxcs.prime.cluster.Cluster;

/**
 * The connection of one cluster model to its engine: it connects and logs in through its socket
 * creator, and hands every received message, on the queue's thread, to the resolver that updates
 * the model.
 */
public class IpmChannel
{
	public String host;
	public int port;
	public boolean vssSecurityEnabled = false;
	public IpmSecurity security = new IpmSecurity();
	public Hashtable reg_log = new Hashtable();
	public IpmRequestLog req_log = new IpmRequestLog();
	public IpmMaker msg_sender = new IpmMaker();
	public IpmMsgQueue msg_queue;
	public IpmResolver msg_reciever;
	public AbstractClusterHandler clusupdater;
	public Cluster clus;

	/**
	 * hosts and ports are parallel, so ports[i] belongs to hosts[i]. The constructor gives one of
	 * each.
	 */
	private String[] hosts;
	private int[] ports;
	/**
	 * This index is set by saveHost and returned by firstHostIndex; it stays 0 until a host is
	 * saved.
	 */
	private int savedHost = 0;
	private ThreadGroup threadGroup;
	private IpmSocketCreator socketCreator;
	private Vector listeners = new Vector();
	private ServerInfoObject serverInfo = null;
	private VCSAuthenticator authenticator = null;
	private String domainType = null;

	public IpmChannel(String host, int port, Cluster clus, AbstractClusterHandler clusupdater)
	{
		this.hosts = new String[] { host };
		this.ports = new int[] { port };
		this.clus = clus;
		this.clusupdater = clusupdater;
		// The queue thread runs in this group, which is named after the first host.
		threadGroup = new ThreadGroup("IPM " + host);
		msg_reciever = new IpmResolver(clus, clusupdater);
		msg_queue = new IpmMsgQueue(threadGroup, msg_reciever);
		socketCreator = new IpmSocketCreator(this);
	}

	public static Object getInvokingApplicationVersion()
	{
		return "5.0";
	}

	public static Object getInvokingApplicationName()
	{
		return "Wizard";
	}

	public static Object getInvokingApplicationPID()
	{
		return new Integer((int)ProcessHandle.current().pid());
	}

	public IpmSocketCreator getSocketCreator()
	{
		return socketCreator;
	}

	public ThreadGroup getIpmThreadGroup()
	{
		return threadGroup;
	}

	public int firstHostIndex()
	{
		return savedHost;
	}

	/* Takes the host at index, counted round the list, as the one to connect to. */
	public int nextHost(int index)
	{
		// For example, with 3 hosts an index of 4 selects host 1.
		index = index % hosts.length;
		host = hosts[index];
		port = ports[index];
		return index;
	}

	public void saveHost()
	{
		// If a host is listed twice, the last index wins. A host not in the list leaves savedHost
		// unchanged.
		for (int i = 0; i < hosts.length; i++)
			if (hosts[i].equals(host))
				savedHost = i;
	}

	/* Whether the engine's host is this machine. */
	public boolean isGuiLocalHost()
	{
		// A host that cannot be resolved counts as remote.
		try
		{
			InetAddress address = InetAddress.getByName(host);
			return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public void registerListener(IpmListener listener)
	{
		listeners.addElement(listener);
	}

	public void removeListener(IpmListener listener)
	{
		listeners.removeElement(listener);
	}

	public void notifyListeners(int event)
	{
		// Listeners are called from a copy, so a listener may remove itself or add another while
		// being notified.
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((IpmListener)copy[i]).receiveIpmMsg(event);
	}

	/* Connects to the first engine that answers; the listeners hear how it went. */
	public void connect()
	{
		socketCreator.createSocket();
	}

	/* Logs in on the connection made; the listeners hear 5, 3 or 4. */
	public void login(String user, String password)
	{
		int result;
		if (vssSecurityEnabled)
		{
			// Secure mode needs an authenticator made earlier by setVSSSocketObject.
			if (!authenticator.login(user, password, null))
			{
				notifyListeners(3);
				return;
			}
			result = authenticate();
		}
		else
		{
			result = security.IpmLogin(socketCreator.getSocketIO(), user, password);
		}
		// Result 5 is announced by performLoggedActions. Result 6 reaches the listeners as 4.
		if (result == 5)
			performLoggedActions();
		else
			notifyListeners(result == 6 ? 4 : result);
	}

	/* Connects again after the connection was lost, and logs in as before. */
	public void login(boolean reconnect)
	{
		// Reuses the user and password kept by the last successful login. No listener hears the
		// outcome.
		String user = security.user;
		String password = security.password;
		socketCreator.close();
		if (!socketCreator.createSocket())
			return;
		int result = vssSecurityEnabled ? authenticate() : security.IpmLogin(socketCreator.getSocketIO(), user, password);
		if (result == 5)
		{
			// Unlike performLoggedActions, this neither starts the queue nor notifies listeners.
			socketCreator.startSocketThread();
			socketCreator.registerAllWithoutLogs();
		}
	}

	/* After the login: the reader and the queue run, and the listeners hear 5. */
	public void performLoggedActions()
	{
		socketCreator.startSocketThread();
		// A Thread can be started only once, so a second login must not start it again.
		if (!msg_queue.isAlive())
			msg_queue.start();
		notifyListeners(5);
	}

	public void setVSSSocketObject(ServerInfoObject sio)
	{
		serverInfo = sio;
		// A negative major version leaves the cluster's version unchanged.
		if (sio.majorversion >= 0)
			clus.setClusterVersion(sio.majorversion, sio.minorversion);
		if (sio.securityEnabled)
		{
			authenticator = new VCSAuthenticator(sio.brokerIP, sio.domaintype, sio.port, sio.encryptType);
			// A domain type set earlier carries over to the new authenticator.
			if (domainType != null)
				authenticator.setDomainType(domainType);
		}
		else
			authenticator = null;
	}

	public void setDomainType(String domainType)
	{
		this.domainType = domainType;
		if (authenticator != null)
			authenticator.setDomainType(domainType);
	}

	public void setSecurityEnabled(boolean enabled)
	{
		vssSecurityEnabled = enabled;
	}

	public boolean isVSSSecurityEnabled()
	{
		return vssSecurityEnabled;
	}

	public VCSAuthenticator getVCSAuthenticator()
	{
		return authenticator;
	}

	/* Secure mode: the user must be asked for unless a credential is already at hand. */
	public boolean askForCredentials()
	{
		// Needs an authenticator, so call this only in secure mode.
		return authenticator.getCredentials() == null;
	}

	/* Secure mode: opens the secure connection with the credential; 5 when it is made. */
	public int authenticate()
	{
		return IpmUtils.vssAuthenticate(authenticator, serverInfo);
	}
}
