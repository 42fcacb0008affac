package vrts.vxcs.prime.cluster;

import java.util.Arrays;
import java.util.Observer;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.ipm.AbstractClusterHandler;
import vrts.vxcs.ipm.ipm.IpmChannel;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.system.CSystem;
import vrts.vxcs.prime.type.Type;

/**
 * Keeps a cluster model up to date with what its engine sends, completes the commands sent to it,
 * and tells its observers how the snapshot is coming along: a NotifyMsg of act 32 with a
 * SnapNotifyMsg as each segment ends, then one of act 33 when the last has ended.
 *
 * Attribute definitions name their owner: a resource type, or "Group", "System" or "Cluster".
 * Each object of the owner gets a copy of the definition, with its default value; static
 * definitions belong to the type itself. An attribute changed that was never defined is made a
 * global string attribute, scalar for one value, else vector. A change qualified by a system
 * makes the attribute local. Messages about objects the model does not have are ignored.
 */
public class ClusterUpdateHandler extends AbstractClusterHandler
{
	/* Interest in the snapshot's progress and everything else. */
	public static final int ALL_INT_SNAPSHOT = 0xFFFF;

	public static final String GROUP_OWNER = "Group";
	public static final String SYSTEM_OWNER = "System";
	public static final String CLUSTER_OWNER = "Cluster";

	/* Segments in a snapshot when the channel cannot tell. */
	private static final int SNAPSHOT_SEGMENTS = 5;

	private Cluster cluster;
	private IpmChannel channel;
	private EventLogList cmdLog = new EventLogList();
	private int segmentsDone = 0;
	private volatile boolean snapshotDone = false;

	public ClusterUpdateHandler(String clusterName, String host, int port)
	{
		// The cluster is made and registered with the pool before the channel that feeds it is
		// built.
		cluster = new Cluster(clusterName);
		ClusterPool.getPool().register(cluster, this);
		channel = new IpmChannel(host, port, cluster, this);
	}

	public Cluster getCluster()
	{
		return cluster;
	}

	public IpmChannel getIpmChannel()
	{
		return channel;
	}

	public EventLogList getCmdLogCache()
	{
		return cmdLog;
	}

	/* Connects to the engine; the channel's listeners hear how it went. */
	public void startIPM(boolean start)
	{
		channel.connect();
	}

	public void ipmLogin(String user, String password)
	{
		channel.login(user, password);
	}

	public boolean isVSSSecurityEnabled()
	{
		return channel.isVSSSecurityEnabled();
	}

	public void registerAllWithoutLogs()
	{
		channel.getSocketCreator().registerAllWithoutLogs();
	}

	/* Sends a command; its sequence number, whose reply getCmdLogCache() will hold, or -1. */
	public int sendHaCmd(String cmd) throws HACmdSyntaxException
	{
		int seq = channel.getSocketCreator().sendHACmdMsg(cmd);
		// -1 means the command was not sent, and no log entry is asked for.
		if (seq != -1)
			cmdLog.getCmdMsg(seq);
		return seq;
	}

	/* Observes this handler; one that comes after the snapshot has ended hears act 33 at once. */
	public void addObserver(int interest, Observer o)
	{
		addObserver(o);
		// Checked after adding, so an observer added while the last segment ends still hears act
		// 33.
		if (snapshotDone)
			o.update(this, new NotifyMsg(cluster, NotifyMsg.SNAPSHOT_DONE, null));
	}

	private void notify(NotifyMsg msg)
	{
		// Without setChanged, Observable.notifyObservers tells no one.
		setChanged();
		notifyObservers(msg);
	}

	public void endSnapshot(int seq)
	{
		// Asked again at every segment; 0 or less falls back to SNAPSHOT_SEGMENTS.
		int segments = channel.getSocketCreator().numOfSnapshotSegms();
		if (segments <= 0)
			segments = SNAPSHOT_SEGMENTS;
		// Zero-based, taken before the count goes up: with 5 segments the one with index 4 is
		// last.
		int index = segmentsDone++;
		// Compared with ==, so segments past the count never send act 33 again.
		boolean last = segmentsDone == segments;
		// Set before the notices go out, so an observer added from within them hears act 33 at
		// once.
		if (last)
			snapshotDone = true;
		notify(new NotifyMsg(cluster, NotifyMsg.SNAPSHOT_SEGMENT, new SnapNotifyMsg(index)));
		if (last)
			notify(new NotifyMsg(cluster, NotifyMsg.SNAPSHOT_DONE, null));
	}

	/* ---- attribute changes ---- */

	/* The attribute of obj, made a global string attribute if it has none of that name. */
	private Attribute attribute(ThorGraphObject obj, String name, Vector v)
	{
		Attribute attr = obj.getAttr(name);
		if (attr == null)
		{
			// The first change decides: two or more values make a vector; none, null or one make a
			// scalar.
			int dimension = v != null && v.size() > 1 ? Attribute.VECTOR : Attribute.SCALAR;
			attr = new Attribute(name, Attribute.GLOBAL, dimension, Attribute.STRING);
			obj.putAttr(attr);
		}
		return attr;
	}

	/* Applies an AttrValues change to obj's attribute, on sys only when sys is given. */
	private void change(ThorGraphObject obj, String name, String sys, Vector v, int op)
	{
		if (obj != null && name != null)
			attribute(obj, name, v).apply(op, sys, v == null ? null : new Vector(v), cluster.systemNames());
	}

	private void local(ThorGraphObject obj, String name)
	{
		if (obj != null && name != null)
			attribute(obj, name, null).makeLocal(cluster.systemNames());
	}

	private void global(ThorGraphObject obj, String name, Vector v)
	{
		if (obj != null && name != null)
			attribute(obj, name, v).makeGlobal(v == null ? new Vector() : new Vector(v));
	}

	/* ---- attribute definitions ---- */

	/* A global attribute from the resolver's [type, dimension, default values...]. */
	private Attribute definition(String name, Vector typed)
	{
		if (name == null || typed == null || typed.size() < 2)
			return null;
		// typed holds the type before the dimension, so [12, 5, "x"] gives a scalar string
		// attribute whose value is "x".
		Attribute def = new Attribute(name, Attribute.GLOBAL, ((Integer)typed.elementAt(1)).intValue(),
			((Integer)typed.elementAt(0)).intValue());
		// The defaults are applied as a SET under the definition's dimension, so a keylist default
		// drops its duplicates.
		def.makeGlobal(new Vector(typed.subList(2, typed.size())));
		return def;
	}

	/* Gives obj a copy of the definition, or its kind to the attribute it already has. */
	private void give(ThorGraphObject obj, Attribute def)
	{
		Attribute attr = obj.getAttr(def.name());
		if (attr == null)
			obj.putAttr(def.copy());
		else
			attr.setKind(def.dimension(), def.type());
	}

	/* Gives obj the definitions of its owner. */
	private void giveAll(ThorGraphObject obj, String owner)
	{
		// Works on a snapshot of the definitions.
		Object[] defs = cluster.getDefinitions(owner).values().toArray();
		for (int i = 0; i < defs.length; i++)
			give(obj, (Attribute)defs[i]);
	}

	/* The objects that have the owner's attributes. */
	private Vector ownedBy(String owner)
	{
		Vector objs = new Vector();
		// Any owner name other than the three fixed ones is a resource type; its objects are that
		// type's resources.
		if (owner.equals(GROUP_OWNER))
			objs.addAll(Arrays.asList(cluster.allGrpsList().sortedValues()));
		else if (owner.equals(SYSTEM_OWNER))
			objs.addAll(Arrays.asList(cluster.getSysList().sortedValues()));
		else if (owner.equals(CLUSTER_OWNER))
			objs.addElement(cluster);
		else
		{
			Object[] all = cluster.allResList().sortedValues();
			for (int i = 0; i < all.length; i++)
				if (((Resource)all[i]).type().name().equals(owner))
					objs.addElement(all[i]);
		}
		return objs;
	}

	private Type typeNamed(String name)
	{
		// Makes the type the first time it is named; a null name gives null.
		if (name != null && cluster.getType(name) == null)
			cluster.allTypesList().add(new Type(name));
		return cluster.getType(name);
	}

	public void attributeAdd(String attrName, String owner, boolean ignorable, Vector typed, boolean sameAttr, boolean ipm40)
	{
		Attribute def = definition(attrName, typed);
		if (def == null || owner == null)
			return;
		// Stored before it is handed out, so objects added later get it too through giveAll.
		cluster.getDefinitions(owner).put(attrName, def);
		Vector objs = ownedBy(owner);
		for (int i = 0; i < objs.size(); i++)
			give((ThorGraphObject)objs.elementAt(i), def);
	}

	public void attributeAddStatic(String attrName, String owner, Vector typed, boolean ipm40, boolean sameRes)
	{
		Attribute def = definition(attrName, typed);
		// The type is made if it is missing, so a static definition never has nowhere to go.
		if (def != null && owner != null)
			typeNamed(owner).putAttr(def);
	}

	public void attributeDefault(String attrName, String owner, Vector values)
	{
		Attribute def = owner == null ? null : cluster.getDefinitions(owner).get(attrName);
		// Only the stored definition changes; objects that already hold a copy keep their values.
		if (def != null)
			def.makeGlobal(new Vector(values));
	}

	public void attributeDelete(String attrName, String owner)
	{
		if (owner == null || attrName == null)
			return;
		// The definition goes first, so no object added afterwards gets it; the attribute is then
		// removed from every current object.
		cluster.getDefinitions(owner).remove(attrName);
		Vector objs = ownedBy(owner);
		for (int i = 0; i < objs.size(); i++)
			((ThorGraphObject)objs.elementAt(i)).removeAttr(attrName);
	}

	public void attributeDeleteStatic(String attrName, String owner)
	{
		// Resources that override the attribute keep their own copies.
		Type type = cluster.getType(owner);
		if (type != null && attrName != null)
			type.removeAttr(attrName);
	}

	/* ---- cluster ---- */

	public void clusModify(String key, Vector values) { change(cluster, key, null, values, AttrValues.SET); }
	public void clusModAdd(String key, Vector values) { change(cluster, key, null, values, AttrValues.ADD); }
	public void clusModUpdate(String key, Vector values) { change(cluster, key, null, values, AttrValues.UPDATE); }
	public void clusModDelete(String key, Vector values) { change(cluster, key, null, values, AttrValues.DELETE); }
	public void clusModDeleteKeys(String key) { change(cluster, key, null, null, AttrValues.DELETE_KEYS); }

	/* ---- systems ---- */

	public void sysAdd(String sys)
	{
		if (sys == null || cluster.getSystem(sys) != null)
			return;
		CSystem system = new CSystem(sys);
		// Gets its attributes before other code can find it in the list.
		giveAll(system, SYSTEM_OWNER);
		// Local attributes get no value for the new system here; one is made from the seed on the
		// first change made for that system.
		cluster.getSysList().add(system);
	}

	public void sysDelete(String sys)
	{
		if (sys != null)
			cluster.getSysList().remove(sys);
	}

	/**
	 * System changes carry no sys, so they change the whole attribute, and a local one on every
	 * system.
	 */
	public void sysModify(String sys, String key, Vector values) { change(cluster.getSystem(sys), key, null, values, AttrValues.SET); }
	public void sysModAdd(String sys, String key, Vector values) { change(cluster.getSystem(sys), key, null, values, AttrValues.ADD); }
	public void sysModUpdate(String sys, String key, Vector values) { change(cluster.getSystem(sys), key, null, values, AttrValues.UPDATE); }
	public void sysModDelete(String sys, String key, Vector values) { change(cluster.getSystem(sys), key, null, values, AttrValues.DELETE); }
	public void sysModDeleteKeys(String sys, String key) { change(cluster.getSystem(sys), key, null, null, AttrValues.DELETE_KEYS); }

	/* ---- resource types ---- */

	public void typeAdd(String type)
	{
		typeNamed(type);
	}

	public void typeDelete(String type)
	{
		if (type == null)
			return;
		// The type's resources keep the attributes they already have.
		cluster.allTypesList().remove(type);
		cluster.removeDefinitions(type);
	}

	public void typeLocal(String type, String key) { local(cluster.getType(type), key); }
	public void typeGlobal(String type, String key, Vector values) { global(cluster.getType(type), key, values); }
	public void typeModify(String type, String key, Vector values) { change(cluster.getType(type), key, null, values, AttrValues.SET); }
	public void typeModify(String type, String key, String sys, Vector values) { change(cluster.getType(type), key, sys, values, AttrValues.SET); }
	public void typeModAdd(String type, String key, Vector values) { change(cluster.getType(type), key, null, values, AttrValues.ADD); }
	public void typeModAdd(String type, String key, String sys, Vector values) { change(cluster.getType(type), key, sys, values, AttrValues.ADD); }
	public void typeModUpdate(String type, String key, Vector values) { change(cluster.getType(type), key, null, values, AttrValues.UPDATE); }
	public void typeModUpdate(String type, String key, String sys, Vector values) { change(cluster.getType(type), key, sys, values, AttrValues.UPDATE); }
	public void typeModDelete(String type, String key, Vector values) { change(cluster.getType(type), key, null, values, AttrValues.DELETE); }
	public void typeModDelete(String type, String key, String sys, Vector values) { change(cluster.getType(type), key, sys, values, AttrValues.DELETE); }
	public void typeModDeleteKeys(String type, String key) { change(cluster.getType(type), key, null, null, AttrValues.DELETE_KEYS); }
	public void typeModDeleteKeys(String type, String key, String sys) { change(cluster.getType(type), key, sys, null, AttrValues.DELETE_KEYS); }

	/* ---- groups ---- */

	public void grpAdd(String grp)
	{
		if (grp == null || cluster.getGroup(grp) != null)
			return;
		Group group = new Group(grp, cluster);
		giveAll(group, GROUP_OWNER);
		cluster.allGrpsList().add(group);
	}

	public void grpDelete(String grp)
	{
		Group group = cluster.getGroup(grp);
		if (group == null)
			return;
		// Its links go before it leaves the list.
		group.unlinkAll();
		cluster.allGrpsList().remove(grp);
	}

	/* The group keeps its object and its resources; they now name the new group. */
	public void grpRename(String grp, String newName)
	{
		Group group = cluster.getGroup(grp);
		if (group == null || newName == null)
			return;
		// Resources are matched by object, not by name.
		Object[] all = cluster.allResList().sortedValues();
		for (int i = 0; i < all.length; i++)
			if (((Resource)all[i]).group() == group)
				((Resource)all[i]).setGroup(newName);
		// Removed and added again so the list keys the group by its new name.
		cluster.allGrpsList().remove(grp);
		group.setName(newName);
		cluster.allGrpsList().add(group);
	}

	public void grpLocal(String grp, String key) { local(cluster.getGroup(grp), key); }
	public void grpGlobal(String grp, String key, Vector values) { global(cluster.getGroup(grp), key, values); }
	public void grpModify(String grp, String key, Vector values) { change(cluster.getGroup(grp), key, null, values, AttrValues.SET); }
	public void grpModify(String grp, String key, String sys, Vector values) { change(cluster.getGroup(grp), key, sys, values, AttrValues.SET); }
	public void grpModAdd(String grp, String key, Vector values) { change(cluster.getGroup(grp), key, null, values, AttrValues.ADD); }
	public void grpModAdd(String grp, String key, String sys, Vector values) { change(cluster.getGroup(grp), key, sys, values, AttrValues.ADD); }
	public void grpModUpdate(String grp, String key, Vector values) { change(cluster.getGroup(grp), key, null, values, AttrValues.UPDATE); }
	public void grpModUpdate(String grp, String key, String sys, Vector values) { change(cluster.getGroup(grp), key, sys, values, AttrValues.UPDATE); }
	public void grpModDelete(String grp, String key, Vector values) { change(cluster.getGroup(grp), key, null, values, AttrValues.DELETE); }
	public void grpModDelete(String grp, String key, String sys, Vector values) { change(cluster.getGroup(grp), key, sys, values, AttrValues.DELETE); }
	public void grpModDeleteKeys(String grp, String key) { change(cluster.getGroup(grp), key, null, null, AttrValues.DELETE_KEYS); }
	public void grpModDeleteKeys(String grp, String key, String sys) { change(cluster.getGroup(grp), key, sys, null, AttrValues.DELETE_KEYS); }

	public void grpLink(String parent, String child, int category)
	{
		link(cluster.getGroup(parent), cluster.getGroup(child));
	}

	public void grpLink(String parent, String child, int category, int location)
	{
		link(cluster.getGroup(parent), cluster.getGroup(child));
	}

	public void grpUnlink(String parent, String child)
	{
		unlink(cluster.getGroup(parent), cluster.getGroup(child));
	}

	private static void link(ThorGraphObject parent, ThorGraphObject child)
	{
		if (parent != null && child != null)
			parent.link(child);
	}

	private static void unlink(ThorGraphObject parent, ThorGraphObject child)
	{
		if (parent != null && child != null)
			parent.unlink(child);
	}

	/* ---- resources ---- */

	public void resAdd(String res, String type, String grp)
	{
		if (res == null || type == null || grp == null || cluster.getResource(res) != null)
			return;
		Resource resource = new Resource(res, cluster, type, grp);
		// The resource type's name is the owner of its definitions.
		giveAll(resource, type);
		cluster.allResList().add(resource);
	}

	public void resDelete(String res)
	{
		Resource resource = cluster.getResource(res);
		if (resource == null)
			return;
		resource.unlinkAll();
		cluster.allResList().remove(res);
	}

	public void resMove(String res, String grp)
	{
		Resource resource = cluster.getResource(res);
		if (resource != null && grp != null)
			resource.setGroup(grp);
	}

	/* The resource gets its own copy of its type's static attribute. */
	public void overrideAttr(String res, String key)
	{
		Resource resource = cluster.getResource(res);
		Attribute attr = resource == null || key == null ? null : resource.type().getAttr(key);
		// A copy, so changes made on the resource never reach the type's value.
		if (attr != null)
			resource.putAttr(attr.copy());
	}

	public void undoOverrideAttr(String res, String key)
	{
		Resource resource = cluster.getResource(res);
		// Removes only an override: an attribute whose name the type has no static attribute for
		// is left.
		if (resource != null && key != null && resource.type().getAttr(key) != null)
			resource.removeAttr(key);
	}

	public void resLocal(String res, String key) { local(cluster.getResource(res), key); }
	public void resGlobal(String res, String key, Vector values) { global(cluster.getResource(res), key, values); }
	public void resModify(String res, String key, Vector values) { change(cluster.getResource(res), key, null, values, AttrValues.SET); }
	public void resModify(String res, String key, String sys, Vector values) { change(cluster.getResource(res), key, sys, values, AttrValues.SET); }
	public void resModAdd(String res, String key, Vector values) { change(cluster.getResource(res), key, null, values, AttrValues.ADD); }
	public void resModAdd(String res, String key, String sys, Vector values) { change(cluster.getResource(res), key, sys, values, AttrValues.ADD); }
	public void resModUpdate(String res, String key, Vector values) { change(cluster.getResource(res), key, null, values, AttrValues.UPDATE); }
	public void resModUpdate(String res, String key, String sys, Vector values) { change(cluster.getResource(res), key, sys, values, AttrValues.UPDATE); }
	public void resModDelete(String res, String key, Vector values) { change(cluster.getResource(res), key, null, values, AttrValues.DELETE); }
	public void resModDelete(String res, String key, String sys, Vector values) { change(cluster.getResource(res), key, sys, values, AttrValues.DELETE); }
	public void resModDeleteKeys(String res, String key) { change(cluster.getResource(res), key, null, null, AttrValues.DELETE_KEYS); }
	public void resModDeleteKeys(String res, String key, String sys) { change(cluster.getResource(res), key, sys, null, AttrValues.DELETE_KEYS); }

	public void resLink(String parent, String child, int kind)
	{
		link(cluster.getResource(parent), cluster.getResource(child));
	}

	public void resUnlink(String parent, String child)
	{
		unlink(cluster.getResource(parent), cluster.getResource(child));
	}

	/* ---- command replies ---- */

	private void complete(int seq, int state, String error)
	{
		cmdLog.getCmdMsg(seq).complete(state, error);
	}

	public void cmdAddSuccessNoInfo(int seq) { complete(seq, CmdLogMsg.SUCCESS, null); }
	/**
	 * The info text is not kept on success.
	 */
	public void cmdAddSuccessInfo(int seq, String text) { complete(seq, CmdLogMsg.SUCCESS, null); }
	public void cmdAddSuccessInfo(int seq, String text, int errCode, String[] args) { complete(seq, CmdLogMsg.SUCCESS, null); }
	public void cmdAddSuccessActionInfo(int seq, String text, int errCode, String[] args) { complete(seq, CmdLogMsg.SUCCESS, null); }
	public void cmdAddErrorInfo(int seq, String text) { complete(seq, CmdLogMsg.FAILURE, text); }
	public void cmdAddErrorInfo(int seq, String text, int errCode, String[] args) { complete(seq, CmdLogMsg.FAILURE, text); }
	public void cmdAddErrorActionInfo(int seq, String text, int errCode, String[] args) { complete(seq, CmdLogMsg.FAILURE, text); }

	/* Success when no entry failed; else failure with the failed entries' texts, a line each. */
	public void cmdAddSuccessMultiInfo(int seq, Vector successLogs, Vector failureLogs)
	{
		// A null or empty failure list counts as success, whatever successLogs holds.
		if (failureLogs == null || failureLogs.isEmpty())
		{
			complete(seq, CmdLogMsg.SUCCESS, null);
			return;
		}
		StringBuffer error = new StringBuffer();
		for (int i = 0; i < failureLogs.size(); i++)
		{
			// Lines are joined with "\n", with no trailing newline.
			if (i > 0)
				error.append("\n");
			error.append(((EventLogMsg)failureLogs.elementAt(i)).getText());
		}
		complete(seq, CmdLogMsg.FAILURE, error.toString());
	}

	/* Alerts are not kept. */
	public void alertAddLog(int severity, String category, String type, String text, int schedLvl, String schedId, int escSev, long schedFl, int escBId, String[] args)
	{
	}

	public void alertDeleteLog(int severity, String category, String text, String type, String schedId, String cmid, int escEvId, String[] args)
	{
	}
}
