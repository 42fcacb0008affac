package vrts.vxcs.prime.eventlog;

/**
 * One entry the engine logs: its severity (1 error, 4 information), text, time, message catalog
 * id, kind and the arguments of its text.
 */
public class EventLogMsg
{
	private String text;

	/**
	 * Only the text is kept; the other arguments are accepted and not stored.
	 */
	public EventLogMsg(int severity, String text, long time, int catalogId, int kind, String[] args)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	public String toString()
	{
		return text;
	}
}
