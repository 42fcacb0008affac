package vrts.vxcs.prime;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * A table keyed by name that also gives its values in the order of their keys. The order is
 * worked out once and kept until the table changes.
 */
public class SortedTable extends Hashtable
{
	private Object[] sorted = null;

	public boolean exists(String key)
	{
		return containsKey(key);
	}

	public synchronized Object put(Object key, Object value)
	{
		// Any change drops the cached order, so the next sortedValues call rebuilds it.
		sorted = null;
		return super.put(key, value);
	}

	public synchronized Object remove(Object key)
	{
		sorted = null;
		return super.remove(key);
	}

	public synchronized void clear()
	{
		sorted = null;
		super.clear();
	}

	/* The values in the order of their keys. */
	public synchronized Object[] sortedValues()
	{
		if (sorted == null)
		{
			Object[] keys = keySet().toArray();
			// Keys must be mutually comparable; mixed key types make the sort throw.
			Arrays.sort(keys);
			sorted = new Object[keys.length];
			for (int i = 0; i < keys.length; i++)
				sorted[i] = get(keys[i]);
		}
		// The cached array itself is returned, so callers must not change it.
		return sorted;
	}
}
