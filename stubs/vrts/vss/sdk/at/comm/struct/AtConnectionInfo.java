/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.comm.struct;

public class AtConnectionInfo
{
	private String peerCredential;
	private long handle;

	public AtConnectionInfo(String peerCredential, long handle)
	{
		this.peerCredential = peerCredential;
		this.handle = handle;
	}

	public String getPeerCredential()
	{
		return peerCredential;
	}

	public long getConnectionHandle()
	{
		return handle;
	}
}
