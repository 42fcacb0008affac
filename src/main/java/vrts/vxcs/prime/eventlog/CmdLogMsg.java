package vrts.vxcs.prime.eventlog;

/**
 * How the engine answered one command: -1 while the reply is awaited, 0 for success, 1 for
 * failure with the engine's error text. The reply is recorded on the resolver's thread while the
 * sender polls from its own.
 */
public class CmdLogMsg
{
	public static final int PENDING = -1;
	public static final int SUCCESS = 0;
	public static final int FAILURE = 1;

	private int seq;
	private volatile int state = PENDING;
	private volatile String error = null;

	public CmdLogMsg(int seq)
	{
		this.seq = seq;
	}

	public int getSequence()
	{
		return seq;
	}

	public int getLogState()
	{
		return state;
	}

	/* The engine's error text for a failed command; null otherwise. */
	public String getError()
	{
		return error;
	}

	/**
	 * The error is written before the state. A poller that sees the volatile state leave PENDING
	 * therefore also sees the error text that goes with it.
	 */
	public synchronized void complete(int state, String error)
	{
		this.error = error;
		this.state = state;
	}
}
