/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.comm.struct;

/* A credential of this stand-in is the text user@domain. */
public class AtCredential
{
	private AtUserInfo user;

	public AtCredential(String credential)
	{
		int at = credential.lastIndexOf('@');
		user = new AtUserInfo(new AtDomainInfo(credential.substring(at + 1), null), credential.substring(0, at), null);
	}

	public AtUserInfo getUserInfo()
	{
		return user;
	}

	public byte[] getHashValue()
	{
		return new byte[20];
	}
}
