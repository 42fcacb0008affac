package vrts.vxcs.prime.attr;

import java.util.Vector;

/**
 * One value of an attribute, for the whole cluster or for one system, kept flat as the engine
 * sends it: [v] for a scalar, [v1, v2, ...] for a vector or keylist, [k1, v1, k2, v2, ...] for an
 * association. Empty strings are no value: an empty scalar holds nothing, and "" elements or
 * keys are not kept.
 */
public class AttrValues
{
	/* The changes the engine makes to a value. */
	public static final int SET = 0;
	public static final int ADD = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	public static final int DELETE_KEYS = 4;

	private Vector raw = new Vector();

	public AttrValues()
	{
	}

	/**
	 * Copies the elements under from's lock, so later changes to either value never reach the
	 * other; a null from gives no value.
	 */
	public AttrValues(AttrValues from)
	{
		if (from != null)
			raw = from.raw();
	}

	private synchronized Vector raw()
	{
		// A copy, so nothing outside ever holds the live list.
		return new Vector(raw);
	}

	/* The display strings, flat as kept; null when there is no value. */
	public synchronized String[] dispValue()
	{
		if (raw.isEmpty())
			return null;
		String[] s = new String[raw.size()];
		raw.copyInto(s);
		return s;
	}

	/* A copy of the value for the dimension: a String, a Vector of String or an AssocList. */
	public synchronized Object toValue(int dimension)
	{
		if (dimension == Attribute.SCALAR)
			return raw.isEmpty() ? "" : (String)raw.elementAt(0);
		if (dimension == Attribute.ASSOC)
		{
			AssocList list = new AssocList();
			// Stops short of an unpaired last element.
			for (int i = 0; i + 1 < raw.size(); i += 2)
				list.addElement(new Assoc((String)raw.elementAt(i), (String)raw.elementAt(i + 1)));
			return list;
		}
		return new Vector(raw);
	}

	/*
	 * Applies a change: SET replaces the value; ADD appends elements or pairs; UPDATE sets the
	 * values of the given keys of an association and otherwise replaces; DELETE removes the given
	 * elements, or the pairs of the given keys; DELETE_KEYS clears. Any change to a scalar
	 * replaces it (DELETE clears it).
	 */
	public synchronized void apply(int op, int dimension, Vector v)
	{
		// Clearing comes first, so a DELETE on a scalar ends empty because remove then finds
		// nothing to match.
		if (op == SET || op == DELETE_KEYS || dimension == Attribute.SCALAR
			|| (op == UPDATE && dimension != Attribute.ASSOC))
			raw.removeAllElements();
		// With v null, SET and any change to a scalar leave no value; ADD, UPDATE and DELETE on
		// other dimensions leave it as it was.
		if (op == DELETE_KEYS || v == null)
			return;
		if (op == DELETE)
		{
			remove(dimension, v);
			return;
		}
		if (dimension == Attribute.SCALAR)
		{
			if (!v.isEmpty() && str(v.elementAt(0)).length() > 0)
				raw.addElement(str(v.elementAt(0)));
			return;
		}
		// An association is read in pairs; an empty key skips its value as well.
		for (int i = 0; i < v.size(); i += (dimension == Attribute.ASSOC ? 2 : 1))
		{
			String elem = str(v.elementAt(i));
			if (elem.length() == 0)
				continue;
			if (dimension == Attribute.ASSOC)
			{
				// A key with no value after it is kept with an empty value.
				String value = i + 1 < v.size() ? str(v.elementAt(i + 1)) : "";
				int at = keyIndex(elem);
				// A key already present has its value replaced in place, so ADD on an association
				// also overwrites and the pair order is kept.
				if (at >= 0)
					raw.setElementAt(value, at + 1);
				else
				{
					raw.addElement(elem);
					raw.addElement(value);
				}
			}
			else if (dimension != Attribute.KEYLIST || !raw.contains(elem))
				raw.addElement(elem);
		}
	}

	private void remove(int dimension, Vector v)
	{
		for (int i = 0; i < v.size(); i++)
		{
			String elem = str(v.elementAt(i));
			if (dimension == Attribute.ASSOC)
			{
				int at = keyIndex(elem);
				if (at >= 0)
				{
					// Removing twice at the same index drops the key, then its value, which has
					// shifted into that place.
					raw.removeElementAt(at);
					raw.removeElementAt(at);
				}
			}
			else
				while (raw.removeElement(elem));
		}
	}

	/**
	 * Steps by two so a value that equals the key is never matched.
	 */
	private int keyIndex(String key)
	{
		for (int i = 0; i + 1 < raw.size(); i += 2)
			if (raw.elementAt(i).equals(key))
				return i;
		return -1;
	}

	private static String str(Object o)
	{
		return o == null ? "" : o.toString();
	}
}
