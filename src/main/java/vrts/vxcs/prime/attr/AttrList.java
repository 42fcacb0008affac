package vrts.vxcs.prime.attr;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Attributes keyed by name.
 */
public class AttrList extends Hashtable
{
	public Attribute get(String name)
	{
		// Throws ClassCastException if something other than an Attribute was put under the name.
		return (Attribute)super.get(name);
	}

	public Enumeration getKeys()
	{
		return keys();
	}
}
