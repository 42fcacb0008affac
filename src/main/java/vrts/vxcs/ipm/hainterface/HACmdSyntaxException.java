package vrts.vxcs.ipm.hainterface;

/**
 * Thrown when a command line cannot be made into a request; the message says why.
 */
public class HACmdSyntaxException extends Exception
{
	public HACmdSyntaxException(String msg)
	{
		super(msg);
	}
}
