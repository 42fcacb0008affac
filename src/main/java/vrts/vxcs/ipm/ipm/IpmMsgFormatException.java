package vrts.vxcs.ipm.ipm;

/**
 * Thrown when an argument cannot go into a message. HACmdImpl reports it as a syntax error.
 */
public class IpmMsgFormatException extends Exception
{
	public IpmMsgFormatException(String msg)
	{
		super(msg);
	}
}
