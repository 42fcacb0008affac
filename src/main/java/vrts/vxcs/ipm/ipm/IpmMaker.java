package vrts.vxcs.ipm.ipm;

import java.util.Vector;

import vrts.vxcs.ipm.vlist.VElem;
import vrts.vxcs.ipm.vlist.VList;

/**
 * Builds IPM messages: a header with a fresh sequence number, then one element per argument.
 */
public class IpmMaker
{
	/* The flag set when extra arguments follow a command's name. */
	public static final int ARGS_FLAG = 1;

	/**
	 * Shared by all makers, so sequence numbers are unique across every channel in the JVM. The
	 * first one is 1.
	 */
	private static int lastSequence = 0;

	private boolean bigHeader = false;

	public void setSendBigHeader(boolean big)
	{
		bigHeader = big;
	}

	public VList genMessage(int msg, boolean flag, Vector args) throws IpmMsgFormatException
	{
		return genMessage(msg, flag, args, 0);
	}

	public VList genMessage(int msg, boolean flag, Vector args, int flags) throws IpmMsgFormatException
	{
		int[] hdr = new int[bigHeader ? MsgHdr.BIG_HEADER : MsgHdr.SMALL_HEADER];
		// For example, a small header carries 65536 (version 1.0) and a big one carries 131072
		// (version 2.0).
		hdr[0] = (bigHeader ? 2 : 1) << 16;
		hdr[1] = msg;
		hdr[2] = nextSequence();
		hdr[3] = flags | (flag ? ARGS_FLAG : 0);
		// Fields 4 and 6, and 7 and 8 of a big header, stay 0.
		hdr[5] = args == null ? 0 : args.size();
		VList list = new VList();
		list.addElement(new VElem(hdr));
		for (int i = 0; args != null && i < args.size(); i++)
		{
			Object arg = args.elementAt(i);
			// Only strings and integers can be encoded; any other argument fails the whole
			// message.
			if (!(arg instanceof String) && !(arg instanceof Integer))
				throw new IpmMsgFormatException("argument " + i + " of message " + msg + " is neither a string nor an integer");
			list.addElement(new VElem(arg));
		}
		return list;
	}

	private static synchronized int nextSequence()
	{
		return ++lastSequence;
	}
}
