package vrts.vxcs.ipm.vlist;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import vrts.vxcs.ipm.ipm.IpmMaker;
import vrts.vxcs.ipm.ipm.MsgHdr;

public class VListIOTest
{
	private static byte[] send(VList list) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The input stream is empty because this VListIO only writes.
		new VListIO(new ByteArrayInputStream(new byte[0]), out).sendVList(list);
		return out.toByteArray();
	}

	@Test
	public void messageComesBackAsSent() throws Exception
	{
		// The empty string is sent as well, to show it comes back as "" and is not dropped.
		Vector args = new Vector(Arrays.asList("hagrp", new Integer(42), ""));
		VList sent = new IpmMaker().genMessage(268, false, args, 4);
		VList read = new VListIO(new ByteArrayInputStream(send(sent)), new ByteArrayOutputStream()).getVList();

		assertEquals(268, MsgHdr.getMessage(read.header()));
		assertEquals(1, MsgHdr.getMajor(read.header()));
		assertEquals(MsgHdr.getSequence(sent.header()), MsgHdr.getSequence(read.header()));
		assertEquals(4, MsgHdr.getMsgFlag(read.header(), 4));
		// Four elements: the header plus the three arguments, so the values start at index 1.
		assertEquals(4, read.size());
		assertEquals("hagrp", read.velemAt(1).value());
		assertEquals(new Integer(42), read.velemAt(2).value());
		assertEquals("", read.velemAt(3).value());
	}

	@Test(expected = EOFException.class)
	public void brokenStreamRaisesEOF() throws Exception
	{
		byte[] bytes = send(new IpmMaker().genMessage(257, false, new Vector(Arrays.asList("group"))));
		// Without its last three bytes the message is shorter than it claims, so reading must fail
		// with EOFException rather than return part of a list.
		new VListIO(new ByteArrayInputStream(Arrays.copyOf(bytes, bytes.length - 3)), new ByteArrayOutputStream()).getVList();
	}
}
