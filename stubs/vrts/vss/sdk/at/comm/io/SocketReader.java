/* Stand-in for the authentication SDK (a sign-in service that is not rebuilt): only the members VCSAuthenticator calls. */
package vrts.vss.sdk.at.comm.io;

public class SocketReader
{
	private byte[] bytes;

	public SocketReader(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public int getByteCount()
	{
		return bytes.length;
	}

	public byte[] getReadBytes()
	{
		return bytes;
	}
}
