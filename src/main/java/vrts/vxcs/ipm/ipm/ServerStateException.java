package vrts.vxcs.ipm.ipm;

/**
 * The engine answered but is not in a state that accepts clients.
 */
public class ServerStateException extends Exception
{
	private int serverState;

	public ServerStateException(int state)
	{
		super("server state " + state);
		// The state is kept so a caller can tell which state refused the client.
		serverState = state;
	}

	public int getServerState()
	{
		return serverState;
	}
}
