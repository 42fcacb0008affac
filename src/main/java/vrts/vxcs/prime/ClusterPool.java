package vrts.vxcs.prime;

import java.util.Hashtable;

import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.prime.cluster.Cluster;

/**
 * The handler that keeps each cluster model up to date, found by its cluster.
 */
public class ClusterPool
{
	/**
	 * There is one pool for the whole JVM, made when the class loads.
	 */
	private static ClusterPool pool = new ClusterPool();

	private Hashtable handlers = new Hashtable();

	public static ClusterPool getPool()
	{
		return pool;
	}

	public void register(Cluster cluster, AbstractClusterHandler handler)
	{
		// Neither argument may be null, since Hashtable rejects null keys and values. A second
		// registration for the same cluster replaces the first.
		handlers.put(cluster, handler);
	}

	/* The handler registered for the cluster, or null. */
	public AbstractClusterHandler getClusterUpdaterFor(Cluster cluster)
	{
		return cluster == null ? null : (AbstractClusterHandler)handlers.get(cluster);
	}
}
