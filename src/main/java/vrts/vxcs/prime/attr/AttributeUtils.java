package vrts.vxcs.prime.attr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import vrts.vxcs.prime.ThorArgs;

/**
 * The engine's system states, and the reading of group and resource State values.
 */
public class AttributeUtils
{
	/* A system's SysState values, indexed by the engine's numeric system state. */
	public static final String[] m_SYSTEMSTATE = {
		"UNKNOWN",
		"EXITED",
		"ADMIN_WAIT",
		"NOT_RUNNING",
		"CURRENT_DISCOVER_WAIT",
		"CURRENT_PEER_WAIT",
		"INITING",
		"EXITING",
		"LOCAL_BUILD",
		"REMOTE_BUILD",
		"LEAVING",
		"RUNNING",
		"STALE_ADMIN_WAIT",
		"STALE_DISCOVER_WAIT",
		"EXITING_FORCIBLY",
		"FAULTED",
		"STALE_PEER_WAIT"
	};

	/* State codes of a group or resource on one system. */
	public static final int OFFLINE = 0;
	public static final int FAULTED = 1;
	public static final int ONLINE = 2;
	public static final int PARTIAL = 3;
	public static final int TRANSITIONAL = 4;

	/* The index of a SysState value in m_SYSTEMSTATE; 0 (UNKNOWN) for any other. */
	public static int systemStateIndex(String state)
	{
		// Ignores case and surrounding spaces; a null state gives 0.
		for (int i = 0; state != null && i < m_SYSTEMSTATE.length; i++)
			if (m_SYSTEMSTATE[i].equalsIgnoreCase(state.trim()))
				return i;
		return 0;
	}

	/* The code of a State value such as "ONLINE", "OFFLINE|FAULTED" or "PARTIAL", read by its words. */
	public static int stateCode(String state)
	{
		boolean online = false, partial = false, moving = false;
		// Splits on '|' and spaces, so "OFFLINE|FAULTED" is read as two words.
		StringTokenizer words = new StringTokenizer(state == null ? "" : state.toUpperCase(), "| ");
		while (words.hasMoreTokens())
		{
			String word = words.nextToken();
			// FAULTED wins at once over every other word, ONLINE included.
			if (word.equals("FAULTED"))
				return FAULTED;
			if (word.equals("ONLINE"))
				online = true;
			else if (word.equals("PARTIAL"))
				partial = true;
			else if (word.startsWith("GOING") || word.startsWith("WAITING") || word.equals("STARTING") || word.equals("STOPPING"))
				moving = true;
		}
		// PARTIAL beats moving, which beats ONLINE: "ONLINE|GOING_OFFLINE" gives TRANSITIONAL,
		// since GOING_OFFLINE starts with GOING.
		if (partial)
			return PARTIAL;
		if (moving)
			return TRANSITIONAL;
		return online ? ONLINE : OFFLINE;
	}

	/*
	 * The State code on each system, by system name; a global State is kept under
	 * ThorArgs.argString[2].
	 */
	public static Hashtable stateCodes(Attribute state)
	{
		Hashtable codes = new Hashtable();
		Object value = state == null ? null : state.getValueOfAttribute();
		// A global vector or association State gives no entry at all; a non-string value for one
		// system counts as OFFLINE.
		if (value instanceof String)
			codes.put(ThorArgs.argString[2], new Integer(stateCode((String)value)));
		else if (value instanceof Hashtable)
		{
			Hashtable bySystem = (Hashtable)value;
			for (Enumeration e = bySystem.keys(); e.hasMoreElements(); )
			{
				Object sys = e.nextElement();
				Object v = bySystem.get(sys);
				codes.put(sys, new Integer(stateCode(v instanceof String ? (String)v : null)));
			}
		}
		return codes;
	}

	/* ONLINE if online anywhere, else PARTIAL if partial or moving anywhere, else FAULTED if faulted anywhere, else OFFLINE. */
	public static int consolidate(Hashtable codes)
	{
		// An empty table gives OFFLINE.
		int result = OFFLINE;
		for (Enumeration e = codes.elements(); e.hasMoreElements(); )
		{
			int code = ((Integer)e.nextElement()).intValue();
			if (code == ONLINE)
				return ONLINE;
			// Since PARTIAL is never replaced by FAULTED, the result does not depend on the order
			// of the entries.
			if (code == PARTIAL || code == TRANSITIONAL)
				result = PARTIAL;
			else if (code == FAULTED && result != PARTIAL)
				result = FAULTED;
		}
		return result;
	}
}
