package vrts.vxcs.ipm.ipm;

import java.util.Hashtable;

import vrts.vxcs.ipm.vlist.VList;

/**
 * The requests sent on a channel, by sequence number.
 */
public class IpmRequestLog extends Hashtable
{
	public void putLog(int seq, VList request)
	{
		// A later request with the same sequence number replaces the earlier one.
		put(new Integer(seq), request);
	}
}
