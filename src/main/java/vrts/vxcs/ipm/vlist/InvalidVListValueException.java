package vrts.vxcs.ipm.vlist;

/**
 * VList.dataSize also throws this when an element's size cannot be worked out.
 */
public class InvalidVListValueException extends InvalidVListException
{
	public InvalidVListValueException(String msg)
	{
		super(msg);
	}
}
