package vrts.vxcs.prime.graphobj;

import java.util.Arrays;
import java.util.Iterator;

import vrts.vxcs.prime.SortedTable;

/**
 * Cluster objects keyed by name, counted and indexed in name order.
 */
public class ThorGraphObjectList extends SortedTable
{
	public void add(ThorGraphObject obj)
	{
		put(obj.name(), obj);
	}

	public int count()
	{
		return size();
	}

	/* The i-th object in name order. */
	public ThorGraphObject elementAt(int i)
	{
		// i must lie within the array sortedValues() returns; otherwise the array index throws.
		return (ThorGraphObject)sortedValues()[i];
	}

	public Iterator valueIterator()
	{
		return Arrays.asList(sortedValues()).iterator();
	}
}
