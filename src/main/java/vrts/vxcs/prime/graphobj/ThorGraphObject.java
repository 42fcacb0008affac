package vrts.vxcs.prime.graphobj;

import java.util.Vector;

import vrts.vxcs.prime.attr.AttrList;
import vrts.vxcs.prime.attr.Attribute;

/**
 * An object of the cluster model: the cluster, a group, a resource, a system or a resource type.
 * It has a name, attributes and, for groups and resources, links: a parent depends on its
 * children.
 */
public class ThorGraphObject
{
	public static final int CLUSTER = 0;
	public static final int GROUP = 1;
	public static final int RESOURCE = 2;
	public static final int SYSTEM = 3;
	public static final int TYPE = 4;

	private String name;
	private int typeIndex;
	private AttrList attrs = new AttrList();
	private Vector parents = new Vector();
	private Vector children = new Vector();

	public ThorGraphObject(String name, int typeIndex)
	{
		this.name = name;
		this.typeIndex = typeIndex;
	}

	public String name()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int thorTypeIndex()
	{
		return typeIndex;
	}

	public String toString()
	{
		return name;
	}

	/* The attribute of that name, or null. */
	public Attribute getAttr(String attrName)
	{
		return attrName == null ? null : attrs.get(attrName);
	}

	public void putAttr(Attribute attr)
	{
		attrs.put(attr.name(), attr);
	}

	public void removeAttr(String attrName)
	{
		attrs.remove(attrName);
	}

	/* The objects that depend on this one. */
	public ThorGraphObject[] myParents()
	{
		return toArray(parents);
	}

	/* The objects this one depends on; empty, never null. */
	public ThorGraphObject[] myChildren()
	{
		return toArray(children);
	}

	/**
	 * Keeps both sides in step: the child appears once among children and this object once among
	 * the child's parents. Linking the same pair twice changes nothing.
	 */
	public void link(ThorGraphObject child)
	{
		if (!children.contains(child))
			children.addElement(child);
		if (!child.parents.contains(this))
			child.parents.addElement(this);
	}

	public void unlink(ThorGraphObject child)
	{
		children.removeElement(child);
		child.parents.removeElement(this);
	}

	/* Drops every link to and from this object. */
	public void unlinkAll()
	{
		// Walks copies of the lists, since unlink removes from the very Vectors being walked.
		ThorGraphObject[] objs = myParents();
		for (int i = 0; i < objs.length; i++)
			objs[i].unlink(this);
		objs = myChildren();
		for (int i = 0; i < objs.length; i++)
			unlink(objs[i]);
	}

	private static ThorGraphObject[] toArray(Vector v)
	{
		// Locks the Vector so no element is added or removed between size() and copyInto(). Either
		// change would throw or leave nulls at the end.
		synchronized (v)
		{
			ThorGraphObject[] objs = new ThorGraphObject[v.size()];
			v.copyInto(objs);
			return objs;
		}
	}
}
