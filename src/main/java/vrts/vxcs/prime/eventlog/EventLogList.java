package vrts.vxcs.prime.eventlog;

import java.util.Hashtable;

/**
 * The replies to the commands sent, by the command's IPM sequence number.
 */
public class EventLogList
{
	private Hashtable cmdMsgs = new Hashtable();

	/* The record of the command with that sequence number; a pending one is made if there is none. */
	public synchronized CmdLogMsg getCmdMsg(int seq)
	{
		// Keyed by Integer under the method's lock, so one sequence number always yields the same
		// shared record, whichever thread asks first.
		Integer key = new Integer(seq);
		CmdLogMsg msg = (CmdLogMsg)cmdMsgs.get(key);
		if (msg == null)
		{
			msg = new CmdLogMsg(seq);
			cmdMsgs.put(key, msg);
		}
		return msg;
	}
}
