package vrts.vxcs.prime.eventlog;

/**
 * One entry the engine logs: its severity (1 error, 4 information), text, time, message catalog
 * id, kind and the arguments of its text.
 */
public class EventLogMsg
{
	private int severity;
	private String text;
	private long time;
	private int catalogId;
	private int kind;
	private String[] args;

	public EventLogMsg(int severity, String text, long time, int catalogId, int kind, String[] args)
	{
		this.severity = severity;
		this.text = text;
		this.time = time;
		this.catalogId = catalogId;
		this.kind = kind;
		this.args = args;
	}

	public int getSeverity()
	{
		return severity;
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
