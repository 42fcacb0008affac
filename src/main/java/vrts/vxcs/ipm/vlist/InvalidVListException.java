package vrts.vxcs.ipm.vlist;

/**
 * Base of every VList read and write error; catch it to handle them all.
 */
public class InvalidVListException extends Exception
{
	public InvalidVListException()
	{
		super();
	}

	public InvalidVListException(String msg)
	{
		super(msg);
	}
}
