/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.exception;

public class VRTSAtException extends Exception
{
	private int decError;
	private Object returnObject;

	public VRTSAtException(int decError, String msg)
	{
		super(msg);
		this.decError = decError;
	}

	public int getErrorId()
	{
		return decError;
	}

	public int getDecError()
	{
		return decError;
	}

	public String getErrorMessage()
	{
		return getMessage();
	}

	public Object getReturnObject()
	{
		return returnObject;
	}
}
