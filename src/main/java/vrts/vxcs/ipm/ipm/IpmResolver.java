/*
 * Decodes incoming VList messages into calls on a cluster update handler. procMessage checks the
 * header version, uses the major code to find where arguments begin, and copies them into a reused
 * Vector. It then dispatches on the major code to a resolve method. That method switches on the
 * message code, peels fixed fields off the front or back of the list, and passes the rest to the
 * matching handler method. Header flags choose remote, per-system or cluster-scoped variants, and
 * the snapshot state follows the begin and end cluster messages. Format errors raise
 * IpmMsgFormatException, which procMessage catches and prints.
 */
package vrts.vxcs.ipm.ipm;

import java.util.Vector;

import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.ClusterPool;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.EventLogMsg;
import vrts.vxcs.util.PrimeUtil;

/**
 * Each resolver is bound to one Cluster and one update handler. Both vectors are reused from
 * message to message, so calls to procMessage must not overlap: a second call would clear the list
 * the first is still parsing.
 */
public class IpmResolver
{
	/**
	 * Receives every decoded change. While it is null, procMessage ignores all messages; cleanUp
	 * sets it to null.
	 */
	private AbstractClusterHandler m_ClusterUpdater;
	/**
	 * Queried for its version string and for the supportsDR and supportsI18N capabilities, which
	 * decide how attribute, log and command-reply lists are laid out.
	 */
	private Cluster m_Cluster;
	/**
	 * Set to true by the snapshot-begin cluster message and to false by the snapshot-end message
	 * or by resetSnapshot. inSnapshot reads it.
	 */
	private boolean snapshot_session;
	/**
	 * Holds the arguments of the current message. procMessage empties it first, and the resolve
	 * methods remove fields from it before handing the same instance to the update handler.
	 */
	private Vector varglist;
	/**
	 * Output buffer of convArgList. It is cleared and refilled on each call, and that same
	 * instance is returned.
	 */
	private Vector targlist;

	/**
	 * Looks up the update handler for this cluster in the shared ClusterPool. If the pool has
	 * none, the resolver stays inert because procMessage checks for a null handler.
	 */
	public IpmResolver( Cluster cluster )
	{
		this.snapshot_session = false;
		this.varglist = null;
		this.targlist = null;

		m_Cluster = cluster;
		m_ClusterUpdater = ClusterPool.getPool().getClusterUpdaterFor(m_Cluster);
		// The null assignments above are overwritten here. Both lists start with room for 16
		// elements and grow as needed.
		this.varglist = new Vector(16);
		this.targlist = new Vector(16);
	}

        /**
         * Uses the given handler directly instead of asking ClusterPool, so a caller can route
         * decoded changes to a handler of its own.
         */
        public IpmResolver( Cluster cluster, AbstractClusterHandler handler) {
            this.snapshot_session = false;
            this.varglist = null;
            this.targlist = null;

            m_Cluster = cluster;
            m_ClusterUpdater = handler;
            this.varglist = new Vector(16);
            this.targlist = new Vector(16);
        }

	/**
	 * True between a snapshot-begin and a snapshot-end cluster message, unless resetSnapshot was
	 * called in between.
	 */
	public boolean inSnapshot()
	{
		return this.snapshot_session;
	}
	/**
	 * Clears the snapshot state without sending anything to the update handler, unlike the end
	 * message, which also calls endSnapshot.
	 */
	public void resetSnapshot() {
            snapshot_session = false; 
        }

	/**
	 * Entry point for one message. The header gives the version, the major code (the object
	 * family), the message code and the flags. Each resolve method reads the message code and
	 * flags again from the same hdr array.
	 */
	public void procMessage(VList m)
	{

		// A resolver without a handler, either because the pool had none or because cleanUp ran,
		// drops every message before reading it.
		if (this.m_ClusterUpdater == null)
		{
			return;
		}

		int varnum_start = 0;
		int vnum = 0;
		String objName = null;
		// Clearing here, and not at the end, means the handler may still see the previous
		// message's values in the shared list until the next call begins.
		this.varglist.removeAllElements();
		try
		{
			int[] hdr = m.header();

			int[] ver = MsgHdr.getVersion(hdr);

			// Only versions 1.0 and 2.0 pass the check: the first two conditions are grouped by
			// &&, and a non-zero minor fails on its own. For example, {2,0} passes, {3,0} fails
			// and {1,1} fails.
			if (((ver[0] != 1)) && (ver[0] != 2) || (ver[1] != 0))
			{
				// The rejection is reported to the IPM channel's listeners with the code 1, and
				// the message is dropped without any handler call.
				this.m_ClusterUpdater.getIpmChannel().notifyListeners(1);
				return;
			}

			// This first switch only decides where the arguments start. The second switch below
			// picks the resolver, so a major that is missing here still reaches its resolver, just
			// with a different start index.
			switch (MsgHdr.getMajor(hdr))
			{
			case 1:
			case 3:
			case 4:
			case 7:
			case 9:
				// For these families, element 1 names the object (group, resource, attribute, type
				// or system). The arguments start after it, and element 0 is not read.
				objName = (String)((String)m.velemAt(1).value());
				varnum_start = 2;
				break;
			case 8:
			case 12:
			case 13:
			case 14:
			case 23:
			case 24:
			case 27:
			case 28:
				// These families carry no object name, so every element from index 1 onward is an
				// argument.
				varnum_start = 1;
				break;
			case 160:
				varnum_start = 1;
				break;
			// Unlisted majors, including 30 for alerts, keep varnum_start at 0, so element 0 is
			// copied too. The alert parsers therefore begin reading at index 1.
			default:
				System.out.println("Unknown message 1 : " + MsgHdr.getMessage(hdr));
				break;
			}
			// The loop copies m.size() minus the start index values. For example, a size-5 message
			// of major 1 puts elements 2, 3 and 4 at indices 0 to 2 of varglist.
			for (vnum = 0; vnum < m.size() - varnum_start; vnum++)
			{
				this.varglist.addElement(m.velemAt(vnum + varnum_start).value() );
			}

			// A message whose major matches neither switch is announced twice: once by the first
			// default and once by this one.
			switch (MsgHdr.getMajor(hdr))
			{
			case 1:
				// Header bit 1024 marks a group message for a remote cluster. Its list ends with
				// that cluster's name.
				if (MsgHdr.getMsgFlag(hdr, 1024) == 1024)
				{
					resolveRemoteGrpMsg(hdr, objName, this.varglist);
				}
				else
				{
					resolveGrpMsg(hdr, objName, this.varglist);
				}
				break;
			case 3:
				if (MsgHdr.getMsgFlag(hdr, 1024) == 1024);
				resolveResMsg(hdr, objName, this.varglist);
				break;
			case 4:
				resolveAttrMsg(hdr, objName, this.varglist);
				break;
			case 7:
				resolveTypeMsg(hdr, objName, this.varglist);
				break;
			case 8:
				resolveLogMsg(hdr, this.varglist);
				break;
			case 9:
				// The same 1024 bit selects the remote-system path, which also expects the cluster
				// name last.
				if (MsgHdr.getMsgFlag(hdr, 1024) == 1024)
				{
					resolveRemoteSysMsg(hdr, objName, this.varglist);
				}
				else
				{
					resolveSysMsg(hdr, objName, this.varglist);
				}
				break;
			case 12:
				resolveClusterMsg(hdr, this.varglist);
				break;
			case 13:
			case 14:
				resolveCmdRepMsg(hdr, this.varglist);
				break;
			// Majors 10, 11 and 20 are accepted and ignored, after the first switch has copied
			// their arguments from index 0.
			case 10:
				break;
			case 11:
				break;
			case 20:
				break;
			case 23:
				resolveSNMPMsg(hdr, this.varglist);
				break;
			case 24:
				resolveCliRepMsg(hdr, this.varglist);
				break;
			case 27:
				// Bit 2048 selects the cluster-scoped heartbeat form, whose list ends with the
				// heartbeat name and begins with a system name.
				if (MsgHdr.getMsgFlag(hdr, 2048) == 2048)
				{
					resolveHBMsgforClus(hdr, this.varglist);
				}
				else
				{
					resolveHBMsg(hdr, this.varglist);
				}
				break;
			case 28:
				resolveRClusterMsg(hdr, this.varglist);
				break;
			case 30:
				// The alert path receives the list with element 0 included, because major 30 is
				// not listed in the first switch.
				resolveAlertMsgs(hdr, this.varglist);
				break;
			default:
				System.out.println("Unknown msg:" + Integer.toHexString(MsgHdr.getMajor(hdr)));
				break;
			// Case order does not affect matching in a Java switch, so 160 is still reached even
			// though it follows default. Being last, it needs no break.
			case 160:
				resolveSimDirMsg(hdr, this.varglist);
			}
		}
		catch (Exception npee)
		{
			// Every failure ends here: IpmMsgFormatException, a ClassCastException from an
			// unexpected element type, or an index error on a short list. It is printed and not
			// rethrown, so procMessage always returns normally.
			npee.printStackTrace();
		}
	}

	/**
	 * Handles the cluster-scoped heartbeat form. The list is [system, attribute, values...,
	 * heartbeat]. The heartbeat and system names are removed first, so the update handler receives
	 * only the values.
	 */
	private void resolveHBMsgforClus(int[] hdr, Vector v)
	{
		Object IpmListener = null;
		// For example, [sysA, attrX, v1, v2, hbH] gives hbName hbH and sysName sysA. After attrX
		// is removed below, [v1, v2] is passed on.
		String hbName = (String)v.lastElement();
		v.remove(v.size() - 1);
		String sysName = (String)v.firstElement();
		v.remove(0);
		switch (MsgHdr.getMessage(hdr))
		{
		case 6917:
			String modifyAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModify(hbName, sysName, modifyAttr, v);
			break;
		case 6918:
			String modAddAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModAdd(hbName, sysName, modAddAttr, v);
			break;
		case 6919:
			String modUpdateAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModUpdate(hbName, sysName, modUpdateAttr, v);
			break;
		case 6920:
			String modDeleteAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModDelete(hbName, sysName, modDeleteAttr, v);
			break;
		case 6921:
			String modDeleteKeysAttr = (String)v.firstElement();
			v.remove(0);
			// The delete-keys form passes only the attribute name. Any values left in v are
			// ignored.
			this.m_ClusterUpdater.hbModDeleteKeys(hbName, sysName, modDeleteKeysAttr);
		}
	}

	/**
	 * Handles a heartbeat message whose first element is the heartbeat name. Most codes then take
	 * an attribute name followed by values.
	 */
	private void resolveHBMsg(int[] hdr, Vector v)
	{
		Object IpmListener = null;
		String hbName = (String)v.firstElement();
		v.remove(0);
		switch (MsgHdr.getMessage(hdr))
		{
		case 6913:
			// The add and delete codes need only the heartbeat name. Any further elements are left
			// unread.
			this.m_ClusterUpdater.hbAdd(hbName);
			break;
		case 6914:
			this.m_ClusterUpdater.hbDelete(hbName);
			break;
		case 6917:
			String modifyAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModify(hbName, modifyAttr, v);
			break;
		case 6918:
			String modAddAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModAdd(hbName, modAddAttr, v);
			break;
		case 6919:
			String modUpdateAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModUpdate(hbName, modUpdateAttr, v);
			break;
		case 6920:
			String modDeleteAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModDelete(hbName, modDeleteAttr, v);
			break;
		case 6921:
			String modDeleteKeysAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.hbModDeleteKeys(hbName, modDeleteKeysAttr);
			break;
		case 6929:
			String localAttr = (String)v.elementAt(0);
			v.remove(0);
			// The local form passes the attribute name alone, while the global form below also
			// passes the remaining values.
			this.m_ClusterUpdater.hbLocal(hbName, localAttr);
			break;
		case 6930:
			String globalAttr = (String)v.elementAt(0);
			v.remove(0);
			this.m_ClusterUpdater.hbGlobal(hbName, globalAttr, v);
		}
	}

	/**
	 * Handles a local group message, where grpName comes from message element 1. Codes 268 to 272
	 * use header bit 4 to say whether the list ends with a system name.
	 */
	private void resolveGrpMsg(int[] hdr, String grpName, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;

		int flag = 0;
		int category = 0;
		String newNameOrModifyAttr = null;
		String modifyOrModAddAttr = null;
		String modAddOrModUpdateAttr = null;
		String modUpdateOrModDeleteAttr = null;
		String modDeleteAttr = null;
		String modDeleteKeysSysAttr = null;
		String modDeleteKeysAttr = null;
		String modDeleteKeysSys = null;
		String attrOrChildGrp = null;

		switch (MsgHdr.getMessage(hdr))
		{
		case 257:
			// The add (257) and delete (260) codes pass only the group name, and v is not read.
			this.m_ClusterUpdater.grpAdd(grpName);
			break;
		case 258:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_LOCAL";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}
			attrOrChildGrp = (String)v.elementAt(0);
			this.m_ClusterUpdater.grpLocal(grpName, attrOrChildGrp);
			break;
		case 259:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_GLOBAL";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}
			flag = MsgHdr.getMsgFlag(hdr, 4);
			// The first element is the attribute name. Removing it leaves only the values, which
			// are passed to grpGlobal.
			attrOrChildGrp = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.grpGlobal(grpName, attrOrChildGrp, v);
			break;
		case 262:
			if (v != null)
			{
				// The online and offline codes read element 0 as the system name. An empty list
				// throws ArrayIndexOutOfBoundsException, which is caught in procMessage.
				String sysName = (String)v.elementAt(0);
				this.m_ClusterUpdater.grpOnline(grpName, sysName);
			}
			else
			{
				this.m_ClusterUpdater.grpOnline(grpName);
			}
			break;
		case 263:
			if (v != null)
			{
				String sysName = (String)v.elementAt(0);
				this.m_ClusterUpdater.grpOffline(grpName, sysName);
			}
			else
			{
				this.m_ClusterUpdater.grpOffline(grpName);
			}
			break;
		case 260:
			this.m_ClusterUpdater.grpDelete(grpName);
			break;
		case 261:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_RENAME";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}
			newNameOrModifyAttr = (String)v.elementAt(0);
			this.m_ClusterUpdater.grpRename(grpName, newNameOrModifyAttr);
			break;
		case 264:
			if (v == null)
			{
				this.m_ClusterUpdater.grpSwitch(grpName);
			}
			else
			{
				String fromSys = (String)v.elementAt(0);
				String toSys = (String)v.elementAt(10);
				this.m_ClusterUpdater.grpSwitch(grpName, fromSys, toSys);
			}
			break;
		case 268:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_MODIFY";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			// With bit 4 set, the list is [attribute, values..., system]. For example, [Attr, a,
			// b, sysS] passes Attr, sysS and [a, b].
			if (flag == 4)
			{
				newNameOrModifyAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				// Both ends are read before any removal. After index 0 is removed, size()-1 still
				// points at the system name. A one-element list makes this index -1 and throws,
				// which ends in procMessage's catch.
				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.grpModify(grpName, newNameOrModifyAttr, sysName, v);
			}
			else
			{
				// Without bit 4, only the attribute name is removed, and every remaining element
				// is passed as a value.
				modifyOrModAddAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.grpModify(grpName, modifyOrModAddAttr, v);
			}
			break;
		case 269:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modifyOrModAddAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.grpModAdd(grpName, modifyOrModAddAttr, sysName, v);
			}
			else
			{
				modAddOrModUpdateAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.grpModAdd(grpName, modAddOrModUpdateAttr, v);
			}
			break;
		case 270:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_MODIFY_UPDATE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modAddOrModUpdateAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.grpModUpdate(grpName, modAddOrModUpdateAttr, sysName, v);
			}
			else
			{
				modUpdateOrModDeleteAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.grpModUpdate(grpName, modUpdateOrModDeleteAttr, v);
			}
			break;
		case 271:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_MODIFY_DELETE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modUpdateOrModDeleteAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.grpModDelete(grpName, modUpdateOrModDeleteAttr, sysName, v);
			}
			else
			{
				modDeleteAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.grpModDelete(grpName, modDeleteAttr, v);
			}
			break;
		case 272:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_MODIFY_DELETE_KEYS";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			// The per-system delete-keys form reads the attribute from index 0 and the system from
			// index 1, and removes neither.
			if (flag == 4)
			{
				modDeleteKeysSysAttr = (String)v.elementAt(0);
				modDeleteKeysSys = (String)v.elementAt(1);
				this.m_ClusterUpdater.grpModDeleteKeys(grpName, modDeleteKeysSysAttr, modDeleteKeysSys);
			}
			else
			{
				// Without bit 4, only the attribute name is passed.
				modDeleteKeysAttr = (String)v.firstElement();
				this.m_ClusterUpdater.grpModDeleteKeys(grpName, modDeleteKeysAttr);
			}

			break;
		case 273:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_LINK";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			int location = 0;

			// Element 1 must be an Integer category, or the cast throws. A third element, if
			// present, must also be an Integer and selects the overload that takes a location.
			attrOrChildGrp = (String)v.elementAt(0);
			category = ((Integer)v.elementAt(1)).intValue();

			// For example, [child, 2] calls the three-argument grpLink, while [child, 2, 1] also
			// passes location 1.
			if (v.size() > 2)
			{
				location = ((Integer)v.elementAt(2)).intValue();
				this.m_ClusterUpdater.grpLink(grpName, attrOrChildGrp, category, location);
			}
			else
			{
				this.m_ClusterUpdater.grpLink(grpName, attrOrChildGrp, category);
			}

			break;

		case 274:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "GRP_UNLINK";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			// The unlink code needs only the child group's name at index 0.
			String childGrp = (String)v.elementAt(0);
			this.m_ClusterUpdater.grpUnlink(grpName, childGrp);
			break;

		default:
			// An unknown code is only printed. No exception is thrown, so the message is dropped
			// quietly.
			System.out.println("Unknown Grp message: " + MsgHdr.getMessage(hdr));
		}

		IpmListener = null;
	}

	/**
	 * Handles a group message from a remote cluster. cluName holds message element 1, and the
	 * list's last element is the cluster name, which is stored in cluusterName. Both are passed
	 * first to each remote handler method.
	 */
	private void resolveRemoteGrpMsg(int[] hdr, String cluName, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;

		int flag = 0;
		int category = 0;
		String newNameOrModifyAttr = null;
		String modifyOrModAddAttr = null;
		String modAddOrModUpdateAttr = null;
		String modUpdateOrModDeleteAttr = null;
		String modDeleteAttr = null;
		String modDeleteKeysSysAttr = null;
		String modDeleteKeysAttr = null;
		String modDeleteKeysSys = null;
		String attrOrChildGrp = null;
		// The cluster name is removed before the switch, so the remaining layout is the same as in
		// resolveGrpMsg. In the bit 4 forms, the system name becomes the new last element.
		String cluusterName = (String)v.lastElement();
		v.remove(v.size() - 1);
		switch (MsgHdr.getMessage(hdr))
		{
		case 257:
			this.m_ClusterUpdater.remoteGrpAdd(cluusterName, cluName);
			break;
		case 258:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_LOCAL";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}
			attrOrChildGrp = (String)v.elementAt(0);
			this.m_ClusterUpdater.remoteGrpLocal(cluusterName, cluName, attrOrChildGrp);
			break;
		case 259:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_GLOBAL";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}
			flag = MsgHdr.getMsgFlag(hdr, 4);
			attrOrChildGrp = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.remoteGrpGlobal(cluusterName, cluName, attrOrChildGrp, v);
			break;
		case 262:
			if (v != null)
			{
				String sysName = (String)v.elementAt(0);
				this.m_ClusterUpdater.remoteGrpOnline(cluusterName, cluName, sysName);
			}
			else
			{
				this.m_ClusterUpdater.remoteGrpOnline(cluusterName, cluName);
			}
			break;
		case 263:
			if (v != null)
			{
				String sysName = (String)v.elementAt(0);
				this.m_ClusterUpdater.remoteGrpOffline(cluusterName, cluName, sysName);
			}
			else
			{
				this.m_ClusterUpdater.remoteGrpOffline(cluusterName, cluName);
			}

			break;
		case 260:
			this.m_ClusterUpdater.remoteGrpDelete(cluusterName, cluName);
			break;
		case 261:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_RENAME";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}
			newNameOrModifyAttr = (String)v.elementAt(0);

			this.m_ClusterUpdater.remoteGrpRename(cluusterName, cluName, newNameOrModifyAttr);
			break;
		case 264:
			if (v == null)
			{
				this.m_ClusterUpdater.remoteGrpSwitch(cluusterName, cluName);
			}
			else
			{
				String fromSys = (String)v.elementAt(0);
				String toSys = (String)v.elementAt(10);
				this.m_ClusterUpdater.remoteGrpSwitch(cluusterName, cluName, fromSys, toSys);
			}
			break;
		case 268:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_MODIFY";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			// For example, [Attr, a, sysS, cluC] first loses cluC above. This branch then passes
			// Attr, sysS and [a].
			if (flag == 4)
			{
				newNameOrModifyAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.remoteGrpModify(cluusterName, cluName, newNameOrModifyAttr, sysName, v);
			}
			else
			{
				modifyOrModAddAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.remoteGrpModify(cluusterName, cluName, modifyOrModAddAttr, v);
			}
			break;
		case 269:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modifyOrModAddAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.remoteGrpModAdd(cluusterName, cluName, modifyOrModAddAttr, sysName, v);
			}
			else
			{
				modAddOrModUpdateAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.remoteGrpModAdd(cluusterName, cluName, modAddOrModUpdateAttr, v);
			}
			break;
		case 270:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_MODIFY_UPDATE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modAddOrModUpdateAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.remoteGrpModUpdate(cluusterName, cluName, modAddOrModUpdateAttr, sysName, v);
			}
			else
			{
				modUpdateOrModDeleteAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.remoteGrpModUpdate(cluusterName, cluName, modUpdateOrModDeleteAttr, v);
			}
			break;
		case 271:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_MODIFY_DELETE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modUpdateOrModDeleteAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.remoteGrpModDelete(cluusterName, cluName, modUpdateOrModDeleteAttr, sysName, v);
			}
			else
			{
				modDeleteAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.remoteGrpModDelete(cluusterName, cluName, modDeleteAttr, v);
			}
			break;
		case 272:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_MODIFY_DELETE_KEYS";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				// As in the local form, the two keys are read from indices 0 and 1 without
				// removal.
				modDeleteKeysSysAttr = (String)v.elementAt(0);
				modDeleteKeysSys = (String)v.elementAt(1);
				this.m_ClusterUpdater.remoteGrpModDeleteKeys(cluusterName, cluName, modDeleteKeysSysAttr, modDeleteKeysSys);
			}
			else
			{
				modDeleteKeysAttr = (String)v.firstElement();
				this.m_ClusterUpdater.remoteGrpModDeleteKeys(cluusterName, cluName, modDeleteKeysAttr);
			}

			break;
		case 273:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_LINK";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			int location = 0;

			attrOrChildGrp = (String)v.elementAt(0);
			category = ((Integer)v.elementAt(1)).intValue();

			if (v.size() > 2)
			{
				location = ((Integer)v.elementAt(2)).intValue();
				this.m_ClusterUpdater.grpLink(cluName, attrOrChildGrp, category, location);
			}
			else
			{
				this.m_ClusterUpdater.remoteGrpLink(cluusterName, cluName, attrOrChildGrp, category);
			}

			break;

		case 274:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RGRP_UNLINK";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovgrpmsg.msg", excp_val));
			}

			String childGrp = (String)v.elementAt(0);
			this.m_ClusterUpdater.remoteGrpUnlink(cluusterName, cluName, childGrp);
			break;

		default:
			System.out.println("Unknown Remote Grp message: " + MsgHdr.getMessage(hdr));
		}

		IpmListener = null;
	}

	/**
	 * Handles a resource message, where resName comes from message element 1. The modify codes use
	 * the same bit 4 layout as groups, and the link code reads its kind from two other header
	 * bits.
	 */
	private void resolveResMsg(int[] hdr, String resName, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;

		int flag = 0;
		int kind = 0;
		String globalAttr = null;
		String modifyAttr = null;
		String modifyOrModAddAttr = null;
		String modAddOrModUpdateAttr = null;
		String modUpdateOrModDeleteAttr = null;
		String modDeleteAttr = null;
		String modDeleteKeysSysAttr = null;
		String modDeleteKeysAttr = null;
		String modDeleteKeysSys = null;
		String attrTypeChildOrGrp = null;
		String grpName = null;

		switch (MsgHdr.getMessage(hdr))
		{
		case 775:
			// The flag read here is not used by the local form, which passes only element 0.
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];

				excp_val[0] = "RES_LOCAL";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}
			attrTypeChildOrGrp = (String)v.elementAt(0);
			this.m_ClusterUpdater.resLocal(resName, attrTypeChildOrGrp);
			break;
		case 776:
			flag = MsgHdr.getMsgFlag(hdr, 4);
			if (v == null)
			{
				excp_val = new Object[1];

				excp_val[0] = "RES_GLOBAL";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}
			// The first element is the attribute name, and the rest are the values passed to
			// resGlobal.
			globalAttr = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.resGlobal(resName, globalAttr, v);
			break;
		case 769:
			// Adding a resource needs at least two elements: index 0 is passed as the second
			// argument and index 1 as the group name. For example, [TypeT, grpG] calls
			// resAdd(resName, TypeT, grpG).
			if ((v == null) || (v.size() < 2))
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_ADD";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}

			attrTypeChildOrGrp = (String)v.elementAt(0);
			grpName = (String)v.elementAt(1);
			this.m_ClusterUpdater.resAdd(resName, attrTypeChildOrGrp, grpName);
			break;
		case 777:
			// Deletion needs only the resource name.
			this.m_ClusterUpdater.resDelete(resName);
			break;
		case 770:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_MODIFY";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}

			// With bit 4 set, the list is [attribute, values..., system], read and trimmed exactly
			// as in resolveGrpMsg.
			if (flag == 4)
			{
				modifyAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.resModify(resName, modifyAttr, sysName, v);
			}
			else
			{
				modifyOrModAddAttr = (String)v.firstElement();
				v.removeElementAt(0);

				this.m_ClusterUpdater.resModify(resName, modifyOrModAddAttr, v);
			}
			break;
		// 0x303 is 771 written in hex, which sits between 770 and 772 in this family.
		case 0x303:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modifyOrModAddAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.resModAdd(resName, modifyOrModAddAttr, sysName, v);
			}
			else
			{
				modAddOrModUpdateAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.resModAdd(resName, modAddOrModUpdateAttr, v);
			}
			break;
		case 772:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_MODIFY_UPDATE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modAddOrModUpdateAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.resModUpdate(resName, modAddOrModUpdateAttr, sysName, v);
			}
			else
			{
				modUpdateOrModDeleteAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.resModUpdate(resName, modUpdateOrModDeleteAttr, v);
			}
			break;
		case 773:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_MODIFY_DELETE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modUpdateOrModDeleteAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.resModDelete(resName, modUpdateOrModDeleteAttr, sysName, v);
			}
			else
			{
				modDeleteAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.resModDelete(resName, modDeleteAttr, v);
			}
			break;
		case 774:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_MODIFY_DELETE_KEYS";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}

			// With bit 4 set, the attribute and system are read from indices 0 and 1, and nothing
			// is removed.
			if (flag == 4)
			{
				modDeleteKeysSysAttr = (String)v.elementAt(0);
				modDeleteKeysSys = (String)v.elementAt(1);

				this.m_ClusterUpdater.resModDeleteKeys(resName, modDeleteKeysSysAttr, modDeleteKeysSys);
			}
			else
			{
				modDeleteKeysAttr = (String)v.firstElement();
				this.m_ClusterUpdater.resModDeleteKeys(resName, modDeleteKeysAttr);
			}
			break;
		case 782:
			if (v != null)
			{
				// The online, offline and off-only codes all take the system name from index 0,
				// and an empty list throws.
				String sysName = (String)v.elementAt(0);
				this.m_ClusterUpdater.resOnline(resName, sysName);
			}
			else
			{
				this.m_ClusterUpdater.resOnline(resName);
			}
			break;
		case 783:
			if (v != null)
			{
				String sysName = (String)v.elementAt(0);
				this.m_ClusterUpdater.resOffline(resName, sysName);
			}
			else
			{
				this.m_ClusterUpdater.resOffline(resName);
			}
			break;
		case 784:
			if (v != null)
			{
				String sysName = (String)v.elementAt(0);
				this.m_ClusterUpdater.resOffOnly(resName, sysName);
			}
			else
			{
				this.m_ClusterUpdater.resOffOnly(resName);
			}
			break;
		// Codes 785 and 786 are accepted and produce no call.
		case 785:
			break;
		case 786:
			break;
		case 779:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_LINK";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}
			attrTypeChildOrGrp = (String)v.elementAt(0);

			kind = 0;

			// Bit 8192 is checked first, so kind is 1 when both bits are set, 2 when only 16384 is
			// set, and 0 when neither is set.
			if (MsgHdr.getMsgFlag(hdr, 8192) == 8192)
			{
				kind = 1;
			}
			else if (MsgHdr.getMsgFlag(hdr, 16384) == 16384)
			{
				kind = 2;
			}
			this.m_ClusterUpdater.resLink(resName, attrTypeChildOrGrp, kind);
			break;
		case 780:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_UNLINK";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}
			attrTypeChildOrGrp = (String)v.elementAt(0);

			this.m_ClusterUpdater.resUnlink(resName, attrTypeChildOrGrp);
			break;
		case 781:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RES_MOVE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveresmsg.msg", excp_val));
			}
			attrTypeChildOrGrp = (String)v.elementAt(0);
			// The move code passes index 0 as its single argument.
			this.m_ClusterUpdater.resMove(resName, attrTypeChildOrGrp);
			break;
		case 805:
			// These two codes read index 0 with no null check. An empty list throws, and
			// procMessage catches the exception.
			this.m_ClusterUpdater.overrideAttr(resName, (String)v.get(0));
			break;
		case 806:
			this.m_ClusterUpdater.undoOverrideAttr(resName, (String)v.get(0));
			break;
		default:
			System.out.println("Unknown Res message: " + MsgHdr.getMessage(hdr));
		}

		IpmListener = null;
	}

	/**
	 * Resource type changes. The modify family (1800–1804) uses the same flag 4 rule as groups and
	 * resources. Each value of flag is read from the header for its own case.
	 */
	private void resolveTypeMsg(int[] hdr, String typeName, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;

		String globalAttr = null;
		String modifyAttr = null;
		String modifyOrModAddAttr = null;
		String modAddOrModUpdateAttr = null;
		String modUpdateOrModDeleteAttr = null;
		String modDeleteAttr = null;
		String modDeleteKeysSysAttr = null;
		String modDeleteKeysAttr = null;
		String modDeleteKeysSys = null;
		String localAttr = null;

		switch (MsgHdr.getMessage(hdr))
		{
		case 1793:
			// Adding and deleting a type need only the type name.
			this.m_ClusterUpdater.typeAdd(typeName);
			break;
		case 1794:
			this.m_ClusterUpdater.typeDelete(typeName);
			break;
		case 1796:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "TYPE_GLOBAL";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.resovtypemsg.msg", excp_val));
			}
			// flag is declared inside this case, but its scope is the whole switch block, so the
			// later cases can assign it before reading it even when this case was not taken.
			int flag = MsgHdr.getMsgFlag(hdr, 4);
			globalAttr = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.typeGlobal(typeName, globalAttr, v);
			break;
		case 1799:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "TYPE_LOCAL";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", excp_val));
			}
			// The local form passes only the attribute name at index 0.
			localAttr = (String)v.elementAt(0);
			this.m_ClusterUpdater.typeLocal(typeName, localAttr);
			break;
		case 1800:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "TYPE_MODIFY";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modifyAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.typeModify(typeName, modifyAttr, sysName, v);
			}
			else
			{
				modifyOrModAddAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.typeModify(typeName, modifyOrModAddAttr, v);
			}
			break;
		case 1801:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "TYPE_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modifyOrModAddAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.typeModAdd(typeName, modifyOrModAddAttr, sysName, v);
			}
			else
			{
				modAddOrModUpdateAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.typeModAdd(typeName, modAddOrModUpdateAttr, v);
			}

			break;
		case 1804:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "TYPE_MODIFY_UPDATE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modAddOrModUpdateAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.typeModUpdate(typeName, modAddOrModUpdateAttr, sysName, v);
			}
			else
			{
				modUpdateOrModDeleteAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.typeModUpdate(typeName, modUpdateOrModDeleteAttr, v);
			}

			break;
		case 1802:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "TYPE_MODIFY_DELETE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modUpdateOrModDeleteAttr = (String)v.firstElement();
				String sysName = (String)v.lastElement();

				v.removeElementAt(0);
				v.removeElementAt(v.size() - 1);

				this.m_ClusterUpdater.typeModDelete(typeName, modUpdateOrModDeleteAttr, sysName, v);
			}
			else
			{
				modDeleteAttr = (String)v.firstElement();
				v.removeElementAt(0);
				this.m_ClusterUpdater.typeModDelete(typeName, modDeleteAttr, v);
			}

			break;
		case 1803:
			flag = MsgHdr.getMsgFlag(hdr, 4);

			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "TYPE_MODIFY_DELETE_KEYS";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvetypemsg.msg", excp_val));
			}

			if (flag == 4)
			{
				modDeleteKeysSysAttr = (String)v.elementAt(0);
				modDeleteKeysSys = (String)v.elementAt(1);

				this.m_ClusterUpdater.typeModDeleteKeys(typeName, modDeleteKeysSysAttr, modDeleteKeysSys);
			}
			else
			{
				modDeleteKeysAttr = (String)v.firstElement();
				this.m_ClusterUpdater.typeModDeleteKeys(typeName, modDeleteKeysAttr);
			}

			break;
		default:
			System.out.println("Unknown Type message: " + MsgHdr.getMessage(hdr));
		}

		IpmListener = null;
	}

	/**
	 * Handles a local system message, where sysName comes from message element 1. Unlike groups
	 * and resources, none of these codes look for a trailing system name.
	 */
	private void resolveSysMsg(int[] hdr, String sysName, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;
		String attrName = null;

		switch (MsgHdr.getMessage(hdr))
		{
		case 2307:
			// Adding and deleting a system need only its name.
			this.m_ClusterUpdater.sysAdd(sysName);
			break;
		case 2308:
			this.m_ClusterUpdater.sysDelete(sysName);
			break;
		case 2309:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "SYS_MODIFY";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			// The attribute name is removed from the front, and the remaining values go to
			// sysModify. The next three codes repeat this pattern.
			attrName = (String)v.firstElement();
			v.removeElementAt(0);

			this.m_ClusterUpdater.sysModify(sysName, attrName, v);
			break;
		case 2310:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "SYS_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);

			this.m_ClusterUpdater.sysModAdd(sysName, attrName, v);
			break;
		case 2311:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "SYS_MODIFY_UPDATE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);

			this.m_ClusterUpdater.sysModUpdate(sysName, attrName, v);
			break;
		case 2312:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "SYS_MODIFY_DELETE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);

			this.m_ClusterUpdater.sysModDelete(sysName, attrName, v);
			break;
		case 2313:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "SYS_MODIFY_DELETE_KEYS";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			// Delete-keys passes only the attribute name and leaves the list as it is.
			attrName = (String)v.firstElement();

			this.m_ClusterUpdater.sysModDeleteKeys(sysName, attrName);
			break;
		// 2314 shares the default branch, so it is printed as unknown.
		case 2314:
		default:
			System.out.println("Unknown Sys message: " + MsgHdr.getMessage(hdr));
		}

		IpmListener = null;
	}

	/**
	 * Handles a system message from a remote cluster. resSysName comes from message element 1, and
	 * the cluster name is taken from the end of the list.
	 */
	private void resolveRemoteSysMsg(int[] hdr, String resSysName, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;
		String attrName = null;

		// For example, [Attr, a, cluC] gives cName cluC. The modify codes then pass Attr and [a].
		String cName = (String)v.lastElement();
		v.remove(v.size() - 1);

		switch (MsgHdr.getMessage(hdr))
		{
		case 2307:
			this.m_ClusterUpdater.remoteSysAdd(cName, resSysName);
			break;
		case 2308:
			this.m_ClusterUpdater.remoteSysDelete(cName, resSysName);
			break;
		case 2309:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "RSYS_MODIFY";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);

			this.m_ClusterUpdater.remoteSysModify(cName, resSysName, attrName, v);
			break;
		case 2310:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "RSYS_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);

			this.m_ClusterUpdater.remoteSysModAdd(cName, resSysName, attrName, v);
			break;
		case 2311:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "RSYS_MODIFY_UPDATE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);

			this.m_ClusterUpdater.remoteSysModUpdate(cName, resSysName, attrName, v);
			break;
		case 2312:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "RSYS_MODIFY_DELETE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);

			this.m_ClusterUpdater.remoteSysModDelete(cName, resSysName, attrName, v);
			break;
		case 2313:
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "RSYS_MODIFY_DELETE_KEYS";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesysmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();

			this.m_ClusterUpdater.remoteSysModDeleteKeys(cName, resSysName, attrName);
			break;
		case 2314:
		default:
			System.out.println("Unknown Remote Sys message: " + MsgHdr.getMessage(hdr));
		}

		IpmListener = null;
	}

	/**
	 * Handles SNMP settings messages. These carry no object name, so index 0 of the list is the
	 * attribute name.
	 */
	private void resolveSNMPMsg(int[] hdr, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;
		String attrName = null;

		switch (MsgHdr.getMessage(hdr))
		{
		case 5892:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "SNMP_MODIFY";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg", excp_val));
			}

			// The attribute name is removed, and the remaining values are passed on. The add,
			// delete and update codes below follow the same pattern.
			attrName = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.snmpModify(attrName, v);
			break;
		case 5893:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "SNMP_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.snmpModAdd(attrName, v);
			break;
		case 5894:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "SNMP_MODIFY_DELETE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.snmpModDelete(attrName, v);
			break;
		case 5895:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "SNMP_MODIFY_DELETE_KEYS";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg", excp_val));
			}

			// The delete-keys code passes only the attribute name, as in the other families.
			attrName = (String)v.firstElement();
			this.m_ClusterUpdater.snmpModDeleteKeys(attrName);
			break;
		case 5896:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "SNMP_MODIFY_UPDATE";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvesnmpmsg.msg", excp_val));
			}

			attrName = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.snmpModUpdate(attrName, v);
			break;
		default:
			System.out.println("Unknown SNMP message: " + MsgHdr.getMessage(hdr));
		}

		IpmListener = null;
	}

	/**
	 * Handles attribute definitions, where attrName comes from message element 1 and index 0 of
	 * the list names the owner. For the two add codes, header and extended flags add booleans, and
	 * convArgList reshapes the values.
	 */
	private void resolveAttrMsg(int[] hdr, String attrName, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;
		String owner = null;

		switch (MsgHdr.getMessage(hdr))
		{
			case 1025:
				if (v == null)
				{
					excp_val = new Object[1];

					excp_val[0] = "ATTR_ADD";
					throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", excp_val));
				}
				boolean ignorable	= false;
				boolean sameattr	= false;

				// The owner name is read before the flag checks and removed after them. The checks
				// only read hdr, so this order has no effect on them.
				owner = (String)v.firstElement();
				// Bit 2097152 marks the attribute as ignorable, and bit 524288, checked below,
				// sets sameattr.
				if (MsgHdr.getMsgFlag(hdr, 2097152) == 2097152)
				{
					ignorable = true;
				}
				v.removeElementAt(0);

				if (MsgHdr.getMsgFlag(hdr, 524288) == 524288)
				{
					sameattr = true;
				}
				boolean IPM40 = false;
				String clusterVersion = this.m_Cluster.getClusterVersionNo();
				// The version test compares strings character by character, not numerically. For
				// example, "450" passes and "399" fails. Extended flag 2 must also be set for
				// IPM40 to be true.
				if ((clusterVersion != null) && (clusterVersion.compareTo("400") >= 0) && 
					(MsgHdr.getExtFlag(hdr, 2) == 2))
				{
					IPM40 = true;
				}
				// convArgList puts two type codes in front of the values. It drops the first two
				// values left after the owner was removed.
				this.m_ClusterUpdater.attributeAdd(attrName, owner, ignorable, convArgList(hdr, v), sameattr, IPM40);
				break;
			case 1026:
				if (v == null)
				{
					excp_val = new Object[1];
					excp_val[0] = "ATTR_ADD_STATIC";

					throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", excp_val));
				}
				owner = (String)v.firstElement();
				v.removeElementAt(0);

				// IPM40 and clusterVersion reuse the variables declared in the add case above,
				// because both cases share one switch scope.
				IPM40	= false;
				boolean sameres	= false;
				clusterVersion	= this.m_Cluster.getClusterVersionNo();
				// The then-branch is an empty statement, so a null version or one below "400"
				// leaves IPM40 and sameres false, and only other versions reach the else.
				if ((clusterVersion == null) || (clusterVersion.compareTo("400") < 0));
				else {
					if (MsgHdr.getExtFlag(hdr, 2) == 2)
					{
						IPM40 = true;
					}
					// The version chooses which extended flag sets sameres. For example, "450"
					// uses flag 3, while "500" or above uses flag 4.
					if (clusterVersion.compareTo("500") < 0)
					{
						if (MsgHdr.getExtFlag(hdr, 3) == 3)
							sameres = true;
					}
					else {
						if (MsgHdr.getExtFlag(hdr, 4) == 4) {
							sameres = true;
						}
					}
				}
				this.m_ClusterUpdater.attributeAddStatic(attrName, owner, convArgList(hdr, v), IPM40, sameres);
				break;
			case 1027:
				if (v == null)
				{
					excp_val = new Object[1];
					excp_val[0] = "ATTR_MODIFY";
					throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", excp_val));
				}
				owner = (String)v.firstElement();
				v.removeElementAt(0);
				// The default-value code passes the list as it is after removing the owner. It
				// does not go through convArgList.
				this.m_ClusterUpdater.attributeDefault(attrName, owner, v);
				break;
			case 1028:
				if (v == null)
				{
					excp_val = new Object[1];

					excp_val[0] = "ATTR_DELETE";
					throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", excp_val));
				}
				owner = (String)v.firstElement();
				// The two delete codes pass only the owner from index 0.
				this.m_ClusterUpdater.attributeDelete(attrName, owner);
				break;
			case 1030:
				if (v == null)
				{
					excp_val = new Object[1];

					excp_val[0] = "ATTR_DELETE_STATIC";
					throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveattrmsg.msg", excp_val));
				}
				owner = (String)v.firstElement();
				this.m_ClusterUpdater.attributeDeleteStatic(attrName, owner);
				break;
			default:
				System.out.println("Unknown Attr message: " + MsgHdr.getMessage(hdr));
			}

			IpmListener = null;
		}

	/**
	 * Handles cluster-wide messages. Besides the attribute edits, the snapshot begin and end codes
	 * call the handler with the header's sequence number and update snapshot_session.
	 */
	private void resolveClusterMsg(int[] hdr, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;
		String attrName = null;

		switch (MsgHdr.getMessage(hdr)) {
		case 3078:
			// The handler is called before the flag is cleared, so inSnapshot still returns true
			// while endSnapshot runs.
			this.m_ClusterUpdater.endSnapshot(MsgHdr.getSequence(hdr));
			this.snapshot_session = false;
			break;
		case 3079:
		case 3080:
		case 3081:
		case 3082:
		case 3083:
		case 3084:
		case 3085:
		case 3086:
		case 3087:
		case 3088:
		case 3089:
		case 3090:
		// The listed codes 3079 to 3090 share the default branch. It prints and returns at once,
		// skipping the rest of the method.
		default:
			System.out.println("Unknown Cluster message: " + MsgHdr.getMessage(hdr));
                     return;
		case 3077:
			// beginSnapshot runs before the flag is set, so inSnapshot is still false during that
			// call.
			this.m_ClusterUpdater.beginSnapshot(MsgHdr.getSequence(hdr));
			this.snapshot_session = true;
			break;
		case 3092:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "CLUSTER_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			// The attribute name is removed from the front, and the values follow. The other
			// modify codes below do the same.
			attrName = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.clusModAdd(attrName, v);
			break;
		case 3094:
			if (v == null)
			{
				excp_val = new Object[1];

				excp_val[0] = "CLUSTER_MODIFY_DELETE";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			attrName = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.clusModDelete(attrName, v);
			break;
		case 3091:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "CLUSTER_MODIFY";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			attrName = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.clusModify(attrName, v);
			break;
		case 3095:
			if (v == null)
			{
				excp_val = new Object[1];

				excp_val[0] = "CLUSTER_MODIFY_DELETE_KEYS";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			attrName = (String)v.firstElement();
			// Delete-keys passes only the attribute name, leaving the list unchanged.
			this.m_ClusterUpdater.clusModDeleteKeys(attrName);
			break;
		case 3093:
			if (v == null)
			{
				excp_val = new Object[1];

				excp_val[0] = "CLUSTER_MODIFY_UPDATE";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			attrName = (String)v.firstElement();
			v.removeElementAt(0);
			this.m_ClusterUpdater.clusModUpdate(attrName, v);
		}

		IpmListener = null;
	}

	/**
	 * Handles remote-cluster messages. Index 0 is always the cluster name, and it is removed
	 * before the code is examined.
	 */
	private void resolveRClusterMsg(int[] hdr, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		Object IpmListener = null;
		String addrOrAttr = null;

		// This read has no null or empty check. An empty list throws here, before the switch, and
		// procMessage catches the exception.
		String cName = (String)v.firstElement();
		v.remove(0);
		switch (MsgHdr.getMessage(hdr)) {
		case 7177:
			// The add code passes the next element, after the cluster name, as its second
			// argument.
			addrOrAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.remoteClusterAdd(cName, addrOrAttr);
			break;
		case 7178:
			this.m_ClusterUpdater.remoteClusterDelete(cName);
			break;
		case 7170:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RCLUSTER_MODIFY";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			addrOrAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.remoteClusModify(cName, addrOrAttr, v);
			break;
		case 7171:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "RCLUSTER_MODIFY_ADD";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			addrOrAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.remoteClusModAdd(cName, addrOrAttr, v);
			break;
		case 7173:
			if (v == null)
			{
				excp_val = new Object[1];

				excp_val[0] = "RCLUSTER_MODIFY_DELETE";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			addrOrAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.remoteClusModDelete(cName, addrOrAttr, v);
			break;
		case 7174:
			if (v == null)
			{
				excp_val = new Object[1];

				excp_val[0] = "RCLUSTER_MODIFY_DELETE_KEYS";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			addrOrAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.remoteClusModDeleteKeys(cName, addrOrAttr);
			break;
		case 7172:
			if (v == null)
			{
				excp_val = new Object[1];

				excp_val[0] = "RCLUSTER_MODIFY_UPDATE";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclustermsg.msg", excp_val));
			}
			addrOrAttr = (String)v.firstElement();
			v.remove(0);
			this.m_ClusterUpdater.remoteClusModUpdate(cName, addrOrAttr, v);
			break;
		case 7187:
			// 7187 only prints a trace line, and 7169 and 7188 below are accepted with no call.
			System.out.println("RCluster snapshot begins");
			break;
		case 7169:
		case 7188:
			break;
		default:
			System.out.println("Unknown Remote Cluster message: " + MsgHdr.getMessage(hdr));
		}

		IpmListener = null;

	}
	/**
	 * Handles event-log entries, which only the 2056 code carries. The list layout depends on
	 * header bit 4096 and on the cluster's DR and I18N support.
	 */
	private void resolveLogMsg(int[] hdr, Vector v)
		throws IpmMsgFormatException
	{
		Object[] excp_val = null;

		switch (MsgHdr.getMessage(hdr))
		{
		case 2056:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "LOG_ADD";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvelogmsg.msg", excp_val));
			}
			try
			{
				String tag = "";
				int msgID = 0;
				boolean bDR = false;
				// Bit 4096 marks the DR form. In that form, index 0 is an Integer message id
				// instead of a severity string.
				if (MsgHdr.getMsgFlag(hdr, 4096) == 4096)
					bDR = true;
				
				// The id is read only when the cluster also supports DR. Otherwise index 0 is a
				// string, which is trimmed and converted by convertSevToTag.
				if((m_Cluster.supportsDR()) && (bDR == true))
				{
				    msgID = ((Integer) v.elementAt(0)).intValue();
				}
				else
				{
				    tag = ((String)v.elementAt(0)).trim();
		                    tag = convertSevToTag(tag);
				}
				
				// Index 1 is always the text, whichever form index 0 takes.
				String text = (String)v.elementAt(1);

				if (m_Cluster.supportsI18N())
				{
					// With I18N support, indices 2 and 3 are Integers for the catalog and message
					// numbers. The message number is widened to a long.
					int catNum = ((Integer)v.elementAt(2)).intValue();
					int setNum = 0;
					long msgNum = ((Integer)v.elementAt(3)).intValue();
					int errCode = -1;
					String errNum = "";

					// In the DR form, index 4 is an Integer error code. Otherwise it is an
					// optional string, which is parsed below.
					if((m_Cluster.supportsDR()) && (MsgHdr.getMsgFlag(hdr, 4096) == 4096))
					{
						errCode = ((Integer) v.elementAt(4)).intValue();
					}
					else
					{
						if (v.size() > 4)
						{
							errNum = (String)v.elementAt(4);
						}

						// A missing or non-numeric string leaves errCode at -1, because the parse
						// failure is swallowed. For example, "" gives -1 and "42" gives 42.
						try
						{
							errCode = Integer.parseInt(errNum);
						}
						catch (Exception ex)
						{
						}
					}

					// Math.max keeps the array size from going negative. For example, a 7-element
					// list gives two arguments from indices 5 and 6, and a 4-element list gives an
					// empty array.
					String[] convArgs = new String[Math.max(0, v.size() - 5)];

					int cntr = 0;
					for (int vnum = 5; vnum < v.size(); vnum++)
					{
						convArgs[(vnum - 5)] = ((String)v.elementAt(vnum));
					}

					// The overload is chosen by bDR alone, and this decides whether the id or the
					// tag is passed.
					if (bDR == true)
					{
						this.m_ClusterUpdater.eventAddLog(msgID, text, catNum, msgNum, errCode, convArgs);
					}
					else
					{
						this.m_ClusterUpdater.eventAddLog(tag, text, catNum, msgNum, errCode, convArgs);
					}
				}
				else
				{
					// Without I18N support, only the tag and the text are passed, and later
					// elements are ignored.
					this.m_ClusterUpdater.eventAddLog(tag, text);
				}
			}
			catch (Exception nfe)
			{
				// Any failure inside the try, such as a bad cast or a short list, is replaced by a
				// format exception with the LOG_ADD label.
				excp_val = new Object[1];
				excp_val[0] = "LOG_ADD";
				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvelogmsg.msg", excp_val));
			}
			break;
		default:
			System.out.println("Unknown Log message: " + MsgHdr.getMessage(hdr));
		}
	}

	/**
	 * Maps a severity word to a tag string. For example, "WARNING" gives "TAG_C", while "TAG_X" is
	 * returned unchanged.
	 */
	private String convertSevToTag(String sevstr)
	{
		String tag = "";

		// Any string containing "TAG" is taken to be a tag already and passed through.
		if (sevstr.indexOf("TAG") != -1)
		{
			tag = sevstr;
		}
		else
		{
			if (sevstr.equals("CRITICAL"))
			{
				tag = "TAG_A";
			}
			else if (sevstr.equals("ERROR"))
			{
				tag = "TAG_B";
			}
			else if (sevstr.equals("WARNING"))
			{
				tag = "TAG_C";
			}
			else if (sevstr.equals("NOTICE"))
			{
				tag = "TAG_D";
			}
			else if (sevstr.equals("INFO"))
			{
				tag = "TAG_E";
			}
			else
			{
				// Matching is exact and case-sensitive, so "warning" or any unknown word gives an
				// empty tag.
				tag = "";
			}

		}

			return tag;
	}

	/**
	 * Handles command replies. Each reply is tied to its request by the header's sequence number,
	 * and most codes delegate to a parser for their own list layout.
	 */
	private void resolveCmdRepMsg(int[] hdr, Vector v)
		throws IpmMsgFormatException
	{
		String text = null;
		int seq = 0;
		Object[] excp_val = null;

		switch (MsgHdr.getMessage(hdr)) {
		case 3329:
		case 3333:
		case 3334:
			seq = MsgHdr.getSequence(hdr);
			// These three codes report plain success with only the sequence number.
			this.m_ClusterUpdater.cmdAddSuccessNoInfo(seq);
			break;
		case 3332:
			resolveCmdSuccessMsg(hdr, v);
			break;
		case 3335:
			resolveCmdActionSuccessMsg(hdr, v);
			break;
		case 3336:
			resolveCmdSuccessMultiMsg(hdr, v);
			break;
		case 3585:
			// This code carries no arguments, so the reply text is fixed here.
			text = new String("Error: request sent was rejected by the engine.");
			seq = MsgHdr.getSequence(hdr);
			this.m_ClusterUpdater.cmdAddErrorInfo(seq, text);
			break;
		case 3588:
			resolveCmdActionErrorMsg(hdr, v);
			break;
		case 3586:
			// With I18N support the list is parsed for an error code and arguments. Otherwise only
			// index 0 is used, with "Error: " in front.
			if (this.m_Cluster.supportsI18N())
			{
				resolveCmdErrorMsg(hdr, v);
			}
			else
			{
				if (v == null)
				{
					excp_val = new Object[1];
					excp_val[0] = "CMD_ERROR_INFO";

					throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
				}

				text = new String("Error: " + (String)v.elementAt(0));
				seq = MsgHdr.getSequence(hdr);
				this.m_ClusterUpdater.cmdAddErrorInfo(seq, text);
			}
			break;
		case 3330:
			if (this.m_Cluster.supportsI18N())
			{
				// Under I18N this code produces no handler call. The list is not read and no
				// exception is raised.
				return;
			}
			if (v == null) {
				excp_val = new Object[1];
				excp_val[0] = "CMD_SUCCESS_INFO";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
			}

			// Without I18N, index 0 is shown with "Info: " in front.
			text = new String("Info: " + (String)v.elementAt(0));
			seq = MsgHdr.getSequence(hdr);
			this.m_ClusterUpdater.cmdAddSuccessInfo(seq, text);
			break;
		default:
			System.out.println("Unknown Cmd message: " + MsgHdr.getMessage(hdr));
		}
	}

	/**
	 * Parses an action-error reply: the text at index 0, an optional error code at index 1, and
	 * string arguments from index 2 on.
	 */
	private void resolveCmdActionErrorMsg(int[] hdr, Vector v)
		throws IpmMsgFormatException
	{
		String text = null;
		int vnum = 0;
		int seq = 0;
		Object[] excp_val = null;

		String errNum = "";
		if (v == null) {
			excp_val = new Object[1];
			excp_val[0] = "CMD_ERROR_ACTION";

			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}

		try
		{
			seq = MsgHdr.getSequence(hdr);
			text = (String)v.elementAt(0);
			// A list holding only the text skips error-code parsing and uses the call below with
			// code 0 and no arguments.
			if (v.size() > 1)
			{
				int errCode = -1;

				// With DR support index 1 must be an Integer. Without it, index 1 is a string that
				// is parsed, and -1 is kept if parsing fails.
				if (this.m_Cluster.supportsDR())
				{
					errCode = ((Integer) v.elementAt(1)).intValue();
				}
				else
				{
					if (v.size() > 1)
					{
						errNum = (String)v.elementAt(1);
					}

					try
					{
						errCode = Integer.parseInt(errNum);
					}
					catch (Exception ex)
					{
					}
				}

				// There is one argument slot for each element after index 1. For example, [text,
				// "5", a, b] gives errCode 5 and the arguments [a, b].
				String[] convArgs = new String[v.size() - 2];

				int cntr = 0;
				for (vnum = 2; vnum < v.size(); vnum++)
				{
					convArgs[(vnum - 2)] = ((String)v.elementAt(vnum));
				}

				this.m_ClusterUpdater.cmdAddErrorActionInfo(seq, text, errCode, convArgs);
			}
			else
			{
				this.m_ClusterUpdater.cmdAddErrorActionInfo(seq, text, 0, null);
			}
		}
		catch (Exception nfe)
		{
			excp_val = new Object[1];
			excp_val[0] = "CMD_ERROR_ACTION";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}
	}

	/**
	 * Parses an error reply in the I18N layout: the text, an error code and arguments, as in
	 * resolveCmdActionErrorMsg. Here, though, the code and the arguments are read whenever I18N is
	 * supported, whatever the list size.
	 */
	private void resolveCmdErrorMsg(int[] hdr, Vector v)
		throws IpmMsgFormatException
	{
		String text = null;
		int vnum = 0;
		int seq = 0;
		Object[] excp_val = null;

		String errNum = "";
		if (v == null) {
			excp_val = new Object[1];
			excp_val[0] = "CMD_ERROR_INFO";

			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}

		try
		{
			seq = MsgHdr.getSequence(hdr);
			text = (String)v.elementAt(0);
			if (this.m_Cluster.supportsI18N())
			{
				int errCode = -1;

				if (this.m_Cluster.supportsDR())
				{
					errCode = ((Integer) v.elementAt(1)).intValue();
				}
				else
				{
					if (v.size() > 1)
					{
						errNum = (String)v.elementAt(1);
					}

					try
					{
						errCode = Integer.parseInt(errNum);
					}
					catch (Exception ex)
					{
					}
				}

				// A list holding only the text gives a size of -1, which throws
				// NegativeArraySizeException. The catch below turns it into a format exception.
				String[] convArgs = new String[v.size() - 2];

				int cntr = 0;
				for (vnum = 2; vnum < v.size(); vnum++)
				{
					convArgs[(vnum - 2)] = ((String)v.elementAt(vnum));
				}

				this.m_ClusterUpdater.cmdAddErrorInfo(seq, text, errCode, convArgs);
			}
			else
			{
				this.m_ClusterUpdater.cmdAddErrorInfo(seq, text);
			}
		}
		catch (Exception nfe)
		{
			excp_val = new Object[1];
			excp_val[0] = "CMD_ERROR_INFO";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}
	}

	/**
	 * Parses an action-success reply with the same layout as the action-error reply, and passes
	 * the result to cmdAddSuccessActionInfo.
	 */
	private void resolveCmdActionSuccessMsg(int[] hdr, Vector v)
		     throws IpmMsgFormatException
	{
		String text = null;
		int vnum = 0;
		int seq = 0;
		Object[] excp_val = null;

		String errNum = "";
		if (v == null) {
			excp_val = new Object[1];
			excp_val[0] = "CMD_SUCCESS_ACTION";

			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}

		try
		{
			seq = MsgHdr.getSequence(hdr);
			text = (String)v.elementAt(0);
			// With only the text present, the handler is called with code 0 and no arguments.
			if (v.size() > 1)
			{
				int errCode = -1;

				if (this.m_Cluster.supportsDR())
				{
					errCode = ((Integer) v.elementAt(1)).intValue();
				}
				else
				{
					if (v.size() > 1)
					{
						errNum = (String)v.elementAt(1);
					}

					try
					{
						errCode = Integer.parseInt(errNum);
					}
					catch (Exception ex)
					{
					}
				}

				String[] convArgs = new String[v.size() - 2];

				int cntr = 0;
				for (vnum = 2; vnum < v.size(); vnum++)
				{
					convArgs[(vnum - 2)] = ((String)v.elementAt(vnum));
				}

				this.m_ClusterUpdater.cmdAddSuccessActionInfo(seq, text, errCode, convArgs);
			}
			else
			{
				this.m_ClusterUpdater.cmdAddSuccessActionInfo(seq, text, 0, null);
			}
		}
		catch (Exception nfe)
		{
			excp_val = new Object[1];
			excp_val[0] = "CMD_SUCCESS_ACTION";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}
	}

	/**
	 * Parses a success reply in the I18N layout, the success counterpart of resolveCmdErrorMsg.
	 * Without I18N only the text is passed.
	 */
	private void resolveCmdSuccessMsg(int[] hdr, Vector v)
		     throws IpmMsgFormatException
	{
		String text = null;
		int vnum = 0;
		int seq = 0;
		Object[] excp_val = null;

		String errNum = "";
		if (v == null) {
			excp_val = new Object[1];
			excp_val[0] = "CMD_SUCCESS_MSG";

			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}

		try
		{
			seq = MsgHdr.getSequence(hdr);
			text = (String)v.elementAt(0);
			if (this.m_Cluster.supportsI18N())
			{
				int errCode = -1;

				if (this.m_Cluster.supportsDR())
				{
					errCode = ((Integer) v.elementAt(1)).intValue();
				}
				else
				{
					if (v.size() > 1)
					{
						errNum = (String)v.elementAt(1);
					}

					try
					{
						errCode = Integer.parseInt(errNum);
					}
					catch (Exception ex)
					{
					}
				}

				// As in the error parser, fewer than two elements make this size negative, and the
				// exception is rewrapped below.
				String[] convArgs = new String[v.size() - 2];

				int cntr = 0;
				for (vnum = 2; vnum < v.size(); vnum++)
				{
					convArgs[(vnum - 2)] = ((String)v.elementAt(vnum));
				}

				this.m_ClusterUpdater.cmdAddSuccessInfo(seq, text, errCode, convArgs);
			}
			else
			{
				this.m_ClusterUpdater.cmdAddSuccessInfo(seq, text);
			}
		}
		catch (Exception nfe)
		{
			excp_val = new Object[1];
			excp_val[0] = "CMD_SUCCESS_MSG";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}
	}

	/**
	 * Splits one reply into success and failure log entries. Each entry is a badge, text, an
	 * Integer category id and string arguments, and the entries follow one another in the list.
	 */
	private void resolveCmdSuccessMultiMsg(int[] hdr, Vector v)
		throws IpmMsgFormatException
	{
		Vector successLogVect = null;
		Vector failureLogVect = null;
		int seq = 0;
		Object[] excp_val = null;
		if (v == null) {
			excp_val = new Object[1];
			excp_val[0] = "CMD_SUCCESS_MULTI_MSG";

			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}
		// Any exception in the parse, including a ClassCastException when the handler is not a
		// ClusterUpdateHandler, is replaced by a format exception with the CMD_SUCCESS_MULTI_MSG
		// label.
		try
		{
			seq = MsgHdr.getSequence(hdr);
			successLogVect = new Vector();
			failureLogVect = new Vector();
			int offset = 0;
			// "{@@}" starts a success entry, "{@@@}" a failure entry
			while (offset < v.size())
			{
				String badge = (String)v.elementAt(offset);
				if (badge.equals("{@@}"))
				{
					// For example, ["{@@}", "ok", 5, "a", "b", "{@@@}", "bad", 6] yields a success
					// entry with category 5 and arguments [a, b], then a failure entry with
					// category 6 and no arguments.
					String text = (String)v.elementAt(offset + 1);
					int mid = -1;
					int catid = ((Integer)v.elementAt(offset + 2)).intValue();
					Vector lVect = new Vector();
					int lSize = 0;
					// Arguments are collected until the next badge or the end of the list. Each
					// one is cast to String, so a non-string argument throws.
					for (int ix = offset + 3; ix < v.size(); ix++)
					{
						if ((((String)v.elementAt(ix)).equals("{@@@}")) || 
							(((String)v.elementAt(ix)).equals("{@@}")))
						{
							break;
						}

						lVect.addElement(v.elementAt(ix));
						lSize++;
					}

					String[] pargs = new String[lSize];
					for (int ix = 0; ix < lSize; ix++) {
						pargs[ix] = ((String)lVect.elementAt(ix));
					}

					// Success entries are built with the first argument 4 and failure entries with
					// 1. Both use a zero long and the value 3 in the same positions.
					successLogVect.addElement(new EventLogMsg(4, text, 0L, catid, 3, pargs));

					// The offset skips the badge, the text, the category and the collected
					// arguments. In the example above it moves from 0 to 5, and then from 5 to 8,
					// which ends the loop.
					offset += lSize + 3;
				}
				else if (badge.equals("{@@@}"))
				{
					String text = (String)v.elementAt(offset + 1);
					int mid = -1;
					int catid = ((Integer)v.elementAt(offset + 2)).intValue();
					Vector lVect = new Vector();
					int lSize = 0;
					for (int ix = offset + 3; ix < v.size(); ix++)
					{
						if ((((String)v.elementAt(ix)).equals("{@@@}")) || 
							(((String)v.elementAt(ix)).equals("{@@}")))
						{
							break;
						}

						lVect.addElement(v.elementAt(ix));
						lSize++;
					}

					String[] pargs = new String[lSize];
					for (int ix = 0; ix < lSize; ix++) {
						pargs[ix] = ((String)lVect.elementAt(ix));
					}

					failureLogVect.addElement(new EventLogMsg(1, text, 0L, catid, 3, pargs));

					offset += lSize + 3;
				}
				else
				{
					// An element that is not a badge is skipped one position at a time until a
					// badge or the end of the list is reached.
					offset++;
				}
			}
			((ClusterUpdateHandler)this.m_ClusterUpdater).cmdAddSuccessMultiInfo(seq, successLogVect, failureLogVect);
		}
		catch (Exception nfe)
		{
			excp_val = new Object[1];
			excp_val[0] = "CMD_SUCCESS_MULTI_MSG";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvecmdrepmsg.msg", excp_val));
		}
	}

	/**
	 * Forwards command-line output to the handler's CLI handler. One code carries output, and
	 * another signals that the output is complete.
	 */
	private void resolveCliRepMsg(int[] hdr, Vector v)
		     throws IpmMsgFormatException
	{
		Object[] excp_val = null;
		String output = null;
		String error = null;

		switch (MsgHdr.getMessage(hdr)) {
		case 6149:
			if (v == null)
			{
				excp_val = new Object[1];
				excp_val[0] = "CLI_DISPLAY";

				throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolveclirepmsg.msg", excp_val));
			}

			output = (String)v.elementAt(0);

			// Output is read from index 0 and error text from index 2. Index 1 is not read, so the
			// list needs at least three elements.
			error = (String)v.elementAt(2);
			int seq = MsgHdr.getSequence(hdr);
			this.m_ClusterUpdater.getCliHandler().recieve(seq, output, error);
			break;
		case 6150:
			// The finish code takes no arguments and closes the CLI exchange.
			this.m_ClusterUpdater.getCliHandler().finish();
			break;
		default:
			System.out.println("Unknown CLI message: " + MsgHdr.getMessage(hdr));
		}
	}

	/**
	 * Passes a key and a value from indices 0 and 1 to the handler. Failures are printed here and
	 * not rethrown.
	 */
	private void resolveSimDirMsg(int[] hdr, Vector v)
		     throws IpmMsgFormatException
	{
		try
		{
			String key = (String)v.elementAt(0);
			String value = (String)v.elementAt(1);
			this.m_ClusterUpdater.setSimDir(key, value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Dispatches alert messages. The list still holds element 0 of the message, so both alert
	 * parsers start at index 1.
	 */
	private void resolveAlertMsgs(int[] hdr, Vector v)
		     throws IpmMsgFormatException
	{
		switch (MsgHdr.getMessage(hdr)) {
		case 7681:
			resolveAlertAddMsg(hdr, v);
			break;
		case 7682:
			resolveAlertDeleteMsg(hdr, v);
			break;
		case 7683:
		// Codes 7683 to 7685 are accepted without a call, and 7686 shares the default branch that
		// prints it as unknown.
		case 7684:
			break;
		case 7685:
			break;
		case 7686:
		default:
			System.out.println("Unknown Alerts  message: " + MsgHdr.getMessage(hdr));
		}
	}

	/**
	 * Parses a new alert from fixed positions in the list and passes every field to the handler's
	 * alertAddLog. The trailing strings become its argument array.
	 */
	private void resolveAlertAddMsg(int[] hdr, Vector v)
		     throws IpmMsgFormatException
	{
		Object[] excp_val = null;

		String category = "";
		String type = "";
		String text = "";
		int severity = 0;
		String schedId = "";
		int schedLvl = 0;
		int escSev = 0;
		long schedFl = 0L;
		int escBId = 0;
		int offset = 0;
		if (v == null)
		{
			excp_val = new Object[1];
			excp_val[0] = "ALERT_ADD_MSG";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvealertmsg.msg", excp_val));
		}

		try
		{
			// A list of two elements or fewer produces no call and no exception.
			if (v.size() > 2)
			{
				// Index 0 is the message's first element, which was kept because major 30 starts
				// copying at 0. It is skipped.
				offset = 1;

				severity = ((Integer)v.elementAt(offset++)).intValue();

				category = (String)v.elementAt(offset++);

				// Bit 4 inserts a type string after the category. Without it, type stays "" and
				// every later field moves one position earlier.
				if (MsgHdr.getMsgFlag(hdr, 4) == 4)
				{
					type = (String)v.elementAt(offset++);
				}

				text = (String)v.elementAt(offset++);
				schedLvl = ((Integer)v.elementAt(offset++)).intValue();
				schedId = (String)v.elementAt(offset++);
				escSev = ((Integer)v.elementAt(offset++)).intValue();
				// The schedule flags arrive as an Integer and are widened to a long.
				schedFl = ((Integer)v.elementAt(offset++)).longValue();
				escBId = ((Integer)v.elementAt(offset++)).intValue();

				// Without bit 4, the fixed fields take indices 1 to 8, so offset is 9. An
				// 11-element list then yields two trailing arguments.
				String[] a = new String[v.size() - offset];
				int ix = 0;
				for (int i = offset; i < v.size(); i++) {
					a[(ix++)] = ((String)v.elementAt(i));
				}
				((ClusterUpdateHandler)this.m_ClusterUpdater).alertAddLog(severity, category, type, text, schedLvl, schedId, escSev, schedFl, escBId, a);
			}
		}
		catch (Exception nfe)
		{
			excp_val = new Object[1];
			excp_val[0] = "ALERT_ADD_MSG";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvealertmsg.msg", excp_val));
		}
	}

	/**
	 * Parses an alert deletion for alertDeleteLog. The fixed fields come in a different order from
	 * the add form, and the tail is optional.
	 */
	private void resolveAlertDeleteMsg(int[] hdr, Vector v)
		     throws IpmMsgFormatException
	{
		Object[] excp_val = null;

		String category = "";
		String type = "";
		String text = "";
		int severity = 0;
		String schedId = "";
		int escEvId = 0;
		String cmid = "";
		int offset = 0;
		int vsize = 0;
		String[] a = null;
		if (v == null)
		{
			excp_val = new Object[1];
			excp_val[0] = "ALERT_DELETE_MSG";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvealertmsg.msg", excp_val));
		}
		try
		{
			vsize = v.size();
			if (vsize > 2)
			{
				offset = 1;
				// Here the category comes before the severity, the reverse of the add form.
				category = (String)v.elementAt(offset++);

				severity = ((Integer)v.elementAt(offset++)).intValue();
				text = (String)v.elementAt(offset++);

				if (MsgHdr.getMsgFlag(hdr, 4) == 4) {
					type = (String)v.elementAt(offset++);
				}
				schedId = (String)v.elementAt(offset++);

				escEvId = 0;
				cmid = "";
				// Without bit 4, schedId sits at index 4 and offset becomes 5. A 5-element list
				// leaves cmid "", escEvId 0 and a null. A 6-element list adds cmid, and an
				// 8-element list adds escEvId and one argument.
				if (vsize > offset)
				{
					cmid = (String)v.elementAt(offset++);

					if (vsize > offset)
					{
						escEvId = ((Integer)v.elementAt(offset++)).intValue();

						a = new String[vsize - offset];
						int ix = 0;
						for (int i = offset; i < vsize; i++) {
							a[(ix++)] = ((String)v.elementAt(i));
						}
					}
				}
				((ClusterUpdateHandler)this.m_ClusterUpdater).alertDeleteLog(severity, category, text, type, schedId, cmid, escEvId, a);
			}
		}
		catch (Exception nfe)
		{
			excp_val = new Object[1];
			excp_val[0] = "ALERT_DELETE_MSG";
			throw new IpmMsgFormatException(PrimeUtil.getLocalString("excp.ipmresolver.resolvealertmsg.msg", excp_val));
		}
	}

	/**
	 * Builds the value list for the attribute add codes. It holds two Integer type codes chosen
	 * from header bits, followed by the values from index 2 of vlist onward.
	 */
	private Vector convArgList(int[] hdr, Vector vlist)
	{
		int pos = 0;

		int outtype	= 12;

		int intype	= 5;
		// The returned Vector is this field, so each call empties what the previous call returned.
		this.targlist.removeAllElements();
		pos = 2;
		// The first matching bit wins for each code. For example, with bits 65536 and 64 set and
		// vlist [x, y, z], the result is [10, 7, z]. With no bits set, it is [12, 5, z].
		if (MsgHdr.getMsgFlag(hdr, 32768) == 32768)
		{
			outtype = 9;
		}
		else if (MsgHdr.getMsgFlag(hdr, 65536) == 65536)
		{
			outtype = 10;
		}
		else if (MsgHdr.getMsgFlag(hdr, 131072) == 131072)
		{
			outtype = 11;
		}
		else
			outtype = 12;

		if (MsgHdr.getMsgFlag(hdr, 32) == 32)
		{
			intype = 8;
		}
		else if (MsgHdr.getMsgFlag(hdr, 64) == 64)
		{
			intype = 7;
		}
		else if (MsgHdr.getMsgFlag(hdr, 128) == 128)
		{
			intype = 6;
		}
		else {
			intype = 5;
		}

		this.targlist.addElement(new Integer(outtype));
		this.targlist.addElement(new Integer(intype));
		// Indices 0 and 1 of vlist are never copied.
		for (int i = pos; i < vlist.size(); i++) {
			this.targlist.addElement(vlist.elementAt(i));
		}

		return this.targlist;

		}

	/**
	 * Detaches the cluster and the handler. Later procMessage calls return at the null-handler
	 * check without reading the message.
	 */
	public void cleanUp()
	{
		this.m_Cluster = null;
		this.m_ClusterUpdater = null;
	}
}
