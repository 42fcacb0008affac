package vrts.vxcs.prime;

import vrts.vxcs.prime.graphobj.ThorGraphObject;

/**
 * What a cluster handler tells its observers: the object concerned, what happened to it and a
 * detail. For snapshot progress the object is the cluster, and act is SNAPSHOT_SEGMENT (with a
 * SnapNotifyMsg) or SNAPSHOT_DONE.
 */
public class NotifyMsg
{
	public static final int SNAPSHOT_SEGMENT = 32;
	public static final int SNAPSHOT_DONE = 33;

	public ThorGraphObject obj;
	public int act;
	public Object sub;

	/**
	 * All three values are stored as given; none is checked.
	 */
	public NotifyMsg(ThorGraphObject obj, int act, Object sub)
	{
		this.obj = obj;
		this.act = act;
		this.sub = sub;
	}
}
