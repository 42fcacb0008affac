package vrts.vxcs.wizards.util;

/**
 * Thrown when an attribute discovery is not supported for a resource type, or when its output
 * cannot be parsed.
 */
public class DiscoveryException extends Exception {

	/**
	 * Only a message is kept; no cause is attached.
	 */
	public DiscoveryException(String msg) {
		super(msg);
	}
}
