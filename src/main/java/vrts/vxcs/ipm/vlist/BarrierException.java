package vrts.vxcs.ipm.vlist;

/**
 * A barrier byte arrived where a header or value was expected.
 */
public class BarrierException extends InvalidVListException
{
	/**
	 * Carries no message; the exception type alone says what was found.
	 */
	public BarrierException()
	{
		super();
	}
}
