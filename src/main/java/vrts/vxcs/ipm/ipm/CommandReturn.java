package vrts.vxcs.ipm.ipm;

/**
 * The output and exit code of a command run on a cluster node.
 */
public class CommandReturn
{
	private String returnBuffer;
	private int returnValue;

	/**
	 * Both values are kept as given and never change.
	 */
	public CommandReturn(String output, int returnValue)
	{
		this.returnBuffer = output;
		this.returnValue = returnValue;
	}

	public int getReturnValue()
	{
		return returnValue;
	}

	public String getReturnBuffer()
	{
		return returnBuffer;
	}
}
