package vrts.vxcs.ipm.ipm;

import java.util.Observable;
import java.util.Vector;

/**
 * Receives what the engine sends, decoded by IpmResolver, and the connection's state. Every
 * update does nothing here; a handler overrides those it applies. The Vectors passed in are the
 * resolver's own and are cleared by its next message, so a handler copies what it keeps.
 */
public abstract class AbstractClusterHandler extends Observable
{
	/** Takes the replies to shell commands; this one drops them. */
	public static class CliHandler
	{
		/**
		 * Overriders must keep this spelling; a method named receive would not override it.
		 */
		public void recieve(int seq, String output, String error) { }

		public void finish() { }
	}

	/** What the logged-in user may do. */
	public static class Privileges
	{
		/**
		 * Every user counts as an administrator unless a subclass overrides this.
		 */
		public boolean isAdminOftheCluster()
		{
			return true;
		}
	}

	/**
	 * The getters return this same instance each time, so every caller sees changes made to it.
	 */
	private Privileges privileges = new Privileges();

	private CliHandler cliHandler = new CliHandler();

	public abstract IpmChannel getIpmChannel();

	public Privileges getPrivileges()
	{
		return privileges;
	}

	public CliHandler getCliHandler()
	{
		return cliHandler;
	}

	public void cmsNetState(int state) { }
	/**
	 * The updates that make up a snapshot arrive between these two calls.
	 */
	public void beginSnapshot(int seq) { }
	public void endSnapshot(int seq) { }
	/**
	 * The five forms follow the -modify operations of HACmdImpl. They are, in order: none, -add,
	 * -update, -delete and -delete -keys.
	 */
	public void clusModify(String key, Vector values) { }
	public void clusModAdd(String key, Vector values) { }
	public void clusModUpdate(String key, Vector values) { }
	public void clusModDelete(String key, Vector values) { }
	public void clusModDeleteKeys(String key) { }
	public void sysAdd(String sys) { }
	public void sysDelete(String sys) { }
	public void sysModify(String sys, String key, Vector values) { }
	public void sysModAdd(String sys, String key, Vector values) { }
	public void sysModUpdate(String sys, String key, Vector values) { }
	public void sysModDelete(String sys, String key, Vector values) { }
	public void sysModDeleteKeys(String sys, String key) { }
	/**
	 * The remote forms take the other cluster's name first and otherwise match the local ones.
	 */
	public void remoteSysAdd(String clus, String sys) { }
	public void remoteSysDelete(String clus, String sys) { }
	public void remoteSysModify(String clus, String sys, String key, Vector values) { }
	public void remoteSysModAdd(String clus, String sys, String key, Vector values) { }
	public void remoteSysModUpdate(String clus, String sys, String key, Vector values) { }
	public void remoteSysModDelete(String clus, String sys, String key, Vector values) { }
	public void remoteSysModDeleteKeys(String clus, String sys, String key) { }
	public void typeAdd(String type) { }
	public void typeDelete(String type) { }
	/**
	 * typeGlobal and typeLocal follow the [O, A, v...] and [O, A] layouts of hares -global and
	 * -local.
	 */
	public void typeGlobal(String type, String key, Vector values) { }
	public void typeLocal(String type, String key) { }
	public void typeModify(String type, String key, Vector values) { }
	/**
	 * An overload with sys changes only the value kept for that one system.
	 */
	public void typeModify(String type, String key, String sys, Vector values) { }
	public void typeModAdd(String type, String key, Vector values) { }
	public void typeModAdd(String type, String key, String sys, Vector values) { }
	public void typeModUpdate(String type, String key, Vector values) { }
	public void typeModUpdate(String type, String key, String sys, Vector values) { }
	public void typeModDelete(String type, String key, Vector values) { }
	public void typeModDelete(String type, String key, String sys, Vector values) { }
	public void typeModDeleteKeys(String type, String key) { }
	public void typeModDeleteKeys(String type, String key, String sys) { }
	public void attributeAdd(String attrName, String owner, boolean ignorable, Vector typed, boolean sameAttr, boolean ipm40) { }
	public void attributeAddStatic(String attrName, String owner, Vector typed, boolean ipm40, boolean sameRes) { }
	public void attributeDefault(String attrName, String owner, Vector values) { }
	public void attributeDelete(String attrName, String owner) { }
	public void attributeDeleteStatic(String attrName, String owner) { }
	/**
	 * grpAdd and grpDelete take the [G] layout of hagrp -add and -delete.
	 */
	public void grpAdd(String grp) { }
	public void grpDelete(String grp) { }
	public void grpRename(String grp, String newName) { }
	public void grpLocal(String grp, String key) { }
	public void grpGlobal(String grp, String key, Vector values) { }
	public void grpOnline(String grp) { }
	public void grpOnline(String grp, String sys) { }
	public void grpOffline(String grp) { }
	public void grpOffline(String grp, String sys) { }
	public void grpSwitch(String grp) { }
	public void grpSwitch(String grp, String from, String to) { }
	public void grpModify(String grp, String key, Vector values) { }
	public void grpModify(String grp, String key, String sys, Vector values) { }
	public void grpModAdd(String grp, String key, Vector values) { }
	public void grpModAdd(String grp, String key, String sys, Vector values) { }
	public void grpModUpdate(String grp, String key, Vector values) { }
	public void grpModUpdate(String grp, String key, String sys, Vector values) { }
	public void grpModDelete(String grp, String key, Vector values) { }
	public void grpModDelete(String grp, String key, String sys, Vector values) { }
	public void grpModDeleteKeys(String grp, String key) { }
	public void grpModDeleteKeys(String grp, String key, String sys) { }
	/**
	 * category is 3 * (online 0, offline 1) + (soft 0, firm 1, hard 2), as HACmdImpl builds it.
	 * location is 0 local, 1 global or 2 remote.
	 */
	public void grpLink(String parent, String child, int category) { }
	public void grpLink(String parent, String child, int category, int location) { }
	public void grpUnlink(String parent, String child) { }
	public void remoteGrpAdd(String clus, String grp) { }
	public void remoteGrpDelete(String clus, String grp) { }
	public void remoteGrpRename(String clus, String grp, String newName) { }
	public void remoteGrpLocal(String clus, String grp, String key) { }
	public void remoteGrpGlobal(String clus, String grp, String key, Vector values) { }
	public void remoteGrpOnline(String clus, String grp) { }
	public void remoteGrpOnline(String clus, String grp, String sys) { }
	public void remoteGrpOffline(String clus, String grp) { }
	public void remoteGrpOffline(String clus, String grp, String sys) { }
	public void remoteGrpSwitch(String clus, String grp) { }
	public void remoteGrpSwitch(String clus, String grp, String from, String to) { }
	public void remoteGrpModify(String clus, String grp, String key, Vector values) { }
	public void remoteGrpModify(String clus, String grp, String key, String sys, Vector values) { }
	public void remoteGrpModAdd(String clus, String grp, String key, Vector values) { }
	public void remoteGrpModAdd(String clus, String grp, String key, String sys, Vector values) { }
	public void remoteGrpModUpdate(String clus, String grp, String key, Vector values) { }
	public void remoteGrpModUpdate(String clus, String grp, String key, String sys, Vector values) { }
	public void remoteGrpModDelete(String clus, String grp, String key, Vector values) { }
	public void remoteGrpModDelete(String clus, String grp, String key, String sys, Vector values) { }
	public void remoteGrpModDeleteKeys(String clus, String grp, String key) { }
	public void remoteGrpModDeleteKeys(String clus, String grp, String key, String sys) { }
	public void remoteGrpLink(String clus, String parent, String child, int category) { }
	public void remoteGrpUnlink(String clus, String parent, String child) { }
	/**
	 * resAdd takes the [R, T, G] layout of hares -add.
	 */
	public void resAdd(String res, String type, String grp) { }
	public void resDelete(String res) { }
	public void resLocal(String res, String key) { }
	public void resGlobal(String res, String key, Vector values) { }
	public void resModify(String res, String key, Vector values) { }
	public void resModify(String res, String key, String sys, Vector values) { }
	public void resModAdd(String res, String key, Vector values) { }
	public void resModAdd(String res, String key, String sys, Vector values) { }
	public void resModUpdate(String res, String key, Vector values) { }
	public void resModUpdate(String res, String key, String sys, Vector values) { }
	public void resModDelete(String res, String key, Vector values) { }
	public void resModDelete(String res, String key, String sys, Vector values) { }
	public void resModDeleteKeys(String res, String key) { }
	public void resModDeleteKeys(String res, String key, String sys) { }
	public void resOnline(String res) { }
	public void resOnline(String res, String sys) { }
	public void resOffline(String res) { }
	public void resOffline(String res, String sys) { }
	public void resOffOnly(String res) { }
	public void resOffOnly(String res, String sys) { }
	public void resLink(String parent, String child, int kind) { }
	public void resUnlink(String parent, String child) { }
	public void resMove(String res, String grp) { }
	/**
	 * This matches the [R, A] layout of hares -override.
	 */
	public void overrideAttr(String res, String key) { }
	public void undoOverrideAttr(String res, String key) { }
	public void hbAdd(String hb) { }
	public void hbDelete(String hb) { }
	public void hbLocal(String hb, String key) { }
	public void hbGlobal(String hb, String key, Vector values) { }
	public void hbModify(String hb, String key, Vector values) { }
	/**
	 * Unlike the other overloads, the hb forms take sys before key.
	 */
	public void hbModify(String hb, String sys, String key, Vector values) { }
	public void hbModAdd(String hb, String key, Vector values) { }
	public void hbModAdd(String hb, String sys, String key, Vector values) { }
	public void hbModUpdate(String hb, String key, Vector values) { }
	public void hbModUpdate(String hb, String sys, String key, Vector values) { }
	public void hbModDelete(String hb, String key, Vector values) { }
	public void hbModDelete(String hb, String sys, String key, Vector values) { }
	public void hbModDeleteKeys(String hb, String key) { }
	public void hbModDeleteKeys(String hb, String sys, String key) { }
	public void remoteClusterAdd(String clus, String addr) { }
	public void remoteClusterDelete(String clus) { }
	public void remoteClusModify(String clus, String key, Vector values) { }
	public void remoteClusModAdd(String clus, String key, Vector values) { }
	public void remoteClusModUpdate(String clus, String key, Vector values) { }
	public void remoteClusModDelete(String clus, String key, Vector values) { }
	public void remoteClusModDeleteKeys(String clus, String key) { }
	public void snmpModify(String key, Vector values) { }
	public void snmpModAdd(String key, Vector values) { }
	public void snmpModDelete(String key, Vector values) { }
	public void snmpModUpdate(String key, Vector values) { }
	public void snmpModDeleteKeys(String key) { }
	public void eventAddLog(String tag, String text) { }
	public void eventAddLog(String tag, String text, int catNum, long msgNum, int errCode, String[] args) { }
	public void eventAddLog(int msgId, String text, int catNum, long msgNum, int errCode, String[] args) { }
	public void cmdAddSuccessNoInfo(int seq) { }
	public void cmdAddSuccessInfo(int seq, String text) { }
	public void cmdAddSuccessInfo(int seq, String text, int errCode, String[] args) { }
	public void cmdAddSuccessActionInfo(int seq, String text, int errCode, String[] args) { }
	public void cmdAddErrorInfo(int seq, String text) { }
	public void cmdAddErrorInfo(int seq, String text, int errCode, String[] args) { }
	public void cmdAddErrorActionInfo(int seq, String text, int errCode, String[] args) { }
	public void setSimDir(String key, String value) { }
}
