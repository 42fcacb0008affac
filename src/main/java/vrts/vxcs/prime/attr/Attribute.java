package vrts.vxcs.prime.attr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.prime.ThorArgs;

/**
 * An attribute of a cluster object. A global attribute has one value, kept in values() under
 * ThorArgs.argString[2]; a local one has a value per system, kept under the system's name.
 */
public class Attribute
{
	public static final int LOCAL = 1;
	public static final int GLOBAL = 2;

	public static final int SCALAR = 5;
	public static final int ASSOC = 6;
	public static final int KEYLIST = 7;
	public static final int VECTOR = 8;

	public static final int INTEGER = 9;
	public static final int BOOLEAN = 10;
	public static final int STRING = 12;

	private String name;
	private int scope;
	private int dimension;
	private int type;
	private Hashtable values = new Hashtable();
	/* The value a system gets when it first has one of its own. */
	private AttrValues localDefault = null;

	public Attribute(String name, int scope, int dimension, int type)
	{
		this.name = name;
		this.scope = scope;
		this.dimension = dimension;
		this.type = type;
		// A new global attribute has an empty holder, so its scalar value reads as "" rather than
		// null.
		if (scope == GLOBAL)
			values.put(ThorArgs.argString[2], new AttrValues());
	}

	/* An attribute of the same kind with copies of the values. */
	public synchronized Attribute copy()
	{
		Attribute a = new Attribute(name, scope, dimension, type);
		for (Enumeration e = values.keys(); e.hasMoreElements(); )
		{
			Object key = e.nextElement();
			// Each holder is copied so the two attributes never share a value; localDefault is
			// only read, to seed new holders.
			a.values.put(key, new AttrValues((AttrValues)values.get(key)));
		}
		a.localDefault = localDefault;
		return a;
	}

	public String name()
	{
		return name;
	}

	public int scope()
	{
		return scope;
	}

	public int dimension()
	{
		return dimension;
	}

	public int type()
	{
		return type;
	}

	/* Takes the dimension and type of a definition; the values are kept as they are. */
	public synchronized void setKind(int dimension, int type)
	{
		// The stored elements are not converted; they are reread under the new dimension, so an
		// old [k, v] becomes one pair.
		this.dimension = dimension;
		this.type = type;
	}

	/* The value holders: AttrValues under ThorArgs.argString[2], or under each system's name. */
	public Hashtable values()
	{
		return values;
	}

	/*
	 * A copy of the value: a String (scalar), a Vector (vector, keylist) or an AssocList
	 * (association); for a local attribute, a Hashtable of those by system name.
	 */
	public synchronized Object getValueOfAttribute()
	{
		if (scope == GLOBAL)
		{
			AttrValues global = (AttrValues)values.get(ThorArgs.argString[2]);
			return global == null ? null : global.toValue(dimension);
		}
		Hashtable bySystem = new Hashtable();
		for (Enumeration e = values.keys(); e.hasMoreElements(); )
		{
			Object sys = e.nextElement();
			// Lists only the systems that have a holder of their own.
			bySystem.put(sys, ((AttrValues)values.get(sys)).toValue(dimension));
		}
		return bySystem;
	}

	/*
	 * Applies an AttrValues change to the value, or with sys to that system's value, making the
	 * attribute local first if it is not; a local attribute changed without sys changes on every
	 * system. systems names the cluster's systems, for making it local.
	 */
	public synchronized void apply(int op, String sys, Vector v, Vector systems)
	{
		if (sys != null)
		{
			// makeLocal first, since it replaces the global holder; a sys not in systems then gets
			// a holder seeded from localDefault.
			makeLocal(systems);
			AttrValues slot = (AttrValues)values.get(sys);
			if (slot == null)
			{
				slot = new AttrValues(localDefault);
				values.put(sys, slot);
			}
			slot.apply(op, dimension, v);
			return;
		}
		// Without sys, a global attribute changes its one holder and a local one changes every
		// system's holder; a local attribute with no holders stays unchanged.
		for (Enumeration e = values.elements(); e.hasMoreElements(); )
			((AttrValues)e.nextElement()).apply(op, dimension, v);
	}

	/* Gives each system a value of its own, a copy of the global one. */
	public synchronized void makeLocal(Vector systems)
	{
		if (scope == LOCAL)
			return;
		// Both the constructor and makeGlobal put a holder under argString[2], so the seed is
		// never null here.
		localDefault = (AttrValues)values.remove(ThorArgs.argString[2]);
		values.clear();
		for (int i = 0; systems != null && i < systems.size(); i++)
			values.put(systems.elementAt(i), new AttrValues(localDefault));
		scope = LOCAL;
	}

	/* Makes the attribute global with the value v. */
	public synchronized void makeGlobal(Vector v)
	{
		AttrValues global = new AttrValues();
		// The new value is built before the old holders are dropped.
		global.apply(AttrValues.SET, dimension, v);
		values.clear();
		values.put(ThorArgs.argString[2], global);
		localDefault = null;
		scope = GLOBAL;
	}
}
