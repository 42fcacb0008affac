package vrts.vxcs.prime.cluster;

/**
 * Detail of a snapshot progress notice: which segment of the snapshot has just been applied,
 * counted from 0 in the order they finish.
 */
public class SnapNotifyMsg
{
	/**
	 * Zero-based: the first segment to finish is 0, the next is 1.
	 */
	private int index;

	public SnapNotifyMsg(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}
}
