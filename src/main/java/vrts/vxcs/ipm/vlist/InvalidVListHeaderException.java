package vrts.vxcs.ipm.vlist;

/**
 * Catch this before InvalidVListException, since it is the narrower type.
 */
public class InvalidVListHeaderException extends InvalidVListException
{
	public InvalidVListHeaderException(String msg)
	{
		super(msg);
	}
}
