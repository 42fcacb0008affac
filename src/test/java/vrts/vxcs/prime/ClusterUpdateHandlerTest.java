package vrts.vxcs.prime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import vrts.vxcs.ipm.ipm.IpmMaker;
import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.prime.attr.AssocList;
import vrts.vxcs.prime.attr.AttrValues;
import vrts.vxcs.prime.attr.Attribute;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.SnapNotifyMsg;
import vrts.vxcs.prime.eventlog.CmdLogMsg;

/**
 * Drives the cluster model with engine messages, made and resolved as the program's channel does.
 */
public class ClusterUpdateHandlerTest
{
	/**
	 * Flag values for genMessage's last argument.
	 */
	private static final int LOCAL_FLAG = 4;
	private static final int ASSOC_FLAG = 128;

	private ClusterUpdateHandler handler;
	private Cluster cluster;
	private IpmMaker maker = new IpmMaker();

	private VList message(int code, int flags, Object... args) throws Exception
	{
		return maker.genMessage(code, false, new Vector(Arrays.asList(args)), flags);
	}

	private void send(int code, int flags, Object... args) throws Exception
	{
		// Messages take the channel receiver's path, as the engine's do, rather than going
		// straight to the cluster.
		handler.getIpmChannel().msg_reciever.procMessage(message(code, flags, args));
	}

	@Before
	public void snapshot() throws Exception
	{
		handler = new ClusterUpdateHandler("clus1", "localhost", 14141);
		cluster = handler.getCluster();
		send(2307, 0, "sysA");
		send(2307, 0, "sysB");
		send(2309, 0, "sysA", "SysState", "RUNNING");
		send(2309, 0, "sysB", "SysState", "EXITED");
		send(1793, 0, "Application");
		send(1025, ASSOC_FLAG, "SystemList", "Group", "-", "-", "", "");
		send(1025, 0, "State", "Group", "-", "-", "OFFLINE");
		send(1025, 0, "State", "Application", "-", "-", "OFFLINE");
		send(1025, 0, "StartProgram", "Application", "-", "-", "/bin/start");
		send(257, 0, "G1");
		send(257, 0, "G2");
		// SystemList comes as pairs of name then value: sysB 1, sysA 0.
		send(268, 0, "G1", "SystemList", "sysB", "1", "sysA", "0");
		send(769, 0, "R1", "Application", "G1");
		send(769, 0, "R2", "Application", "G1");
		send(779, 0, "R1", "R2");
		send(273, 0, "G1", "G2", 1, 2);
	}

	@Test
	public void associationReadsAsAssocListAndAsFlatPairs() throws Exception
	{
		Attribute systemList = cluster.getGroup("G1").getAttr("SystemList");
		AssocList pairs = (AssocList)systemList.getValueOfAttribute();
		assertEquals(2, pairs.size());
		assertEquals("sysB", pairs.elementAt(0).getKey());
		assertEquals("1", pairs.elementAt(0).getValue());
		// This is the same value kept as a flat array of key and value strings.
		AttrValues global = (AttrValues)systemList.values().get(ThorArgs.argString[2]);
		assertArrayEquals(new String[] { "sysB", "1", "sysA", "0" }, global.dispValue());
		// The group's system list is not in the order sent, since sysB was given first.
		assertEquals(Arrays.asList("sysA", "sysB"), cluster.getSystemListForGroup("G1"));

		// After this message sysB is gone from both views: the flat array and the group's system
		// list.
		send(271, 0, "G1", "SystemList", "sysB");
		assertArrayEquals(new String[] { "sysA", "0" }, global.dispValue());
		assertEquals(1, cluster.getGroup("G1").getSysList().count());
	}

	@Test
	public void perSystemModifyMakesTheAttributeLocal() throws Exception
	{
		Attribute start = cluster.getResource("R1").getAttr("StartProgram");
		assertEquals("/bin/start", start.getValueOfAttribute());

		// A value for sysB alone makes the attribute local: sysA keeps the old value, and R2, of
		// the same type, is left untouched.
		send(770, LOCAL_FLAG, "R1", "StartProgram", "/bin/other", "sysB");
		assertEquals(Attribute.LOCAL, start.scope());
		Hashtable bySystem = (Hashtable)start.getValueOfAttribute();
		assertEquals("/bin/start", bySystem.get("sysA"));
		assertEquals("/bin/other", bySystem.get("sysB"));
		assertEquals("/bin/start", cluster.getResource("R2").getAttr("StartProgram").getValueOfAttribute());

		// After this message the attribute reads as a single value again.
		send(776, 0, "R1", "StartProgram", "/bin/all");
		assertEquals("/bin/all", start.getValueOfAttribute());
	}

	@Test
	public void errorReplyCompletesThePendingCommand() throws Exception
	{
		cluster.setClusterVersion(5, 0);
		VList reply = message(3586, 0, "Group G9 does not exist", 42);
		int seq = MsgHdr.getSequence(reply.header());
		// The command is found by the reply's sequence number and is in state -1 until the reply
		// is handled.
		CmdLogMsg cmd = handler.getCmdLogCache().getCmdMsg(seq);
		assertEquals(-1, cmd.getLogState());

		handler.getIpmChannel().msg_reciever.procMessage(reply);
		assertEquals(1, cmd.getLogState());
		assertEquals("Group G9 does not exist", cmd.getError());
	}

	@Test
	public void snapshotEndIsToldAlsoToLateObservers() throws Exception
	{
		final Vector acts = new Vector();
		Observer observer = new Observer()
		{
			public void update(Observable o, Object arg)
			{
				NotifyMsg msg = (NotifyMsg)arg;
				// Act 32 carries a SnapNotifyMsg with a running index; every other act is recorded
				// by its number.
				acts.addElement(msg.act == 32 ? "32:" + ((SnapNotifyMsg)msg.sub).getIndex() : "" + msg.act);
			}
		};
		handler.addObserver(ClusterUpdateHandler.ALL_INT_SNAPSHOT, observer);
		// Five pairs give indexes 0 to 4, followed by a single 33.
		for (int i = 0; i < 5; i++)
		{
			send(3077, 0);
			send(3078, 0);
		}
		assertEquals(Arrays.asList("32:0", "32:1", "32:2", "32:3", "32:4", "33"), acts);

		acts.clear();
		handler.deleteObserver(observer);
		// Added after the end, the observer is told only the closing 33, not the earlier 32s.
		handler.addObserver(ClusterUpdateHandler.ALL_INT_SNAPSHOT, observer);
		assertEquals(Arrays.asList("33"), acts);
	}
}
