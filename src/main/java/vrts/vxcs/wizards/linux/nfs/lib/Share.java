package vrts.vxcs.wizards.linux.nfs.lib;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One exported directory: its path and the clients it is exported to, each with its options.
 * The share resource exports it to one of them, its chosen client. A share read from a Share
 * resource of the group carries the resource's name.
 */
public class Share {

	protected String m_path;
	protected Vector m_clients = new Vector();
	protected Hashtable m_options = new Hashtable();
	protected String m_client;
	protected String m_resName;

	public Share(String path) {
		m_path = path;
	}

	/**
	 * A line of an exports file: the path, then each client with its options in brackets, e.g.
	 * "/export/home 192.0.2.0/24(rw,sync) *(ro)". A client given without options gets none; a
	 * path given without clients is exported to every host ("*").
	 */
	public static Share parse(String line) {
		StringTokenizer st = new StringTokenizer(line);
		if (!st.hasMoreTokens()) {
			return null;
		}
		Share share = new Share(st.nextToken());
		while (st.hasMoreTokens()) {
			String client = st.nextToken();
			String options = "";
			// Options run from the first '(' to the last ')'. Without a ')', they run to the end
			// of the word, e.g. "host(rw" gives "rw".
			int open = client.indexOf('(');
			if (open >= 0) {
				int close = client.lastIndexOf(')');
				options = client.substring(open + 1, close > open ? close : client.length());
				client = client.substring(0, open);
			}
			// A word that starts with a bracket names every host: "(ro)" adds "*" with "ro".
			share.addClient(client.length() == 0 ? "*" : client, options);
		}
		// A path alone, e.g. "/export", is exported to "*" with no options.
		if (share.m_clients.isEmpty()) {
			share.addClient("*", "");
		}
		return share;
	}

	/**
	 * Adds the client, or changes its options; the first client added is the chosen one.
	 */
	public void addClient(String client, String options) {
		// A client already listed keeps its place, and only its options change. A client given
		// twice is listed once, with the last options.
		if (!m_clients.contains(client)) {
			m_clients.addElement(client);
		}
		m_options.put(client, null == options ? "" : options);
		// The chosen client is fixed by the first add; later adds never change it. Only setClient
		// does.
		if (null == m_client) {
			m_client = client;
		}
	}

	public String path() {
		return m_path;
	}

	public Vector clients() {
		return m_clients;
	}

	public String client() {
		return m_client;
	}

	public void setClient(String client) {
		m_client = client;
	}

	/** the options the share is exported with to its chosen client */
	public String options() {
		return optionsOf(m_client);
	}

	public String optionsOf(String client) {
		// A null client, or one not listed, gives "".
		String options = (null == client) ? null : (String)m_options.get(client);
		return null == options ? "" : options;
	}

	/** each client with its options, one a line */
	public String clientsString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_clients.size(); i++) {
			if (i > 0) {
				sb.append("\n");
			}
			String client = (String)m_clients.elementAt(i);
			// A client without options is written as "host()".
			sb.append(client + "(" + optionsOf(client) + ")");
		}
		return sb.toString();
	}

	/** true when the share comes from a Share resource of the group */
	public boolean isResource() {
		return null != m_resName;
	}

	public String resName() {
		return m_resName;
	}

	public void setResName(String resName) {
		m_resName = resName;
	}

	/** true when the share is exported with fsid=0 to any client: the NFS version 4 root */
	public boolean isFsid0() {
		for (int i = 0; i < m_clients.size(); i++) {
			// Options are split at commas and trimmed, so "rw, fsid=0" counts but "fsid=00" does
			// not.
			StringTokenizer st = new StringTokenizer(optionsOf((String)m_clients.elementAt(i)), ",");
			while (st.hasMoreTokens()) {
				if (st.nextToken().trim().equals(NFSUtils.FSID0)) {
					return true;
				}
			}
		}
		return false;
	}

	public String toString() {
		return m_path;
	}
}
