package vrts.vxcs.wizards.repository;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * The engine commands ResourceLite writes for FinalPage, by scope and dimension: values between
 * form feeds, one command per system with -sys for local values, -delete -keys for an empty list.
 */
public class ResourceLiteCommandsTest
{
	private static Vector values(String... v)
	{
		return new Vector(Arrays.asList(v));
	}

	private static List commands(ResourceLite res)
	{
		// defgrp is the group that a resource made without one is added to.
		return res.writeCommands("defgrp", new Vector());
	}

	@Test
	public void newResourceIsAddedToItsGroupThenItsChangedAttributesSet()
	{
		ResourceLite ora = new ResourceLite("Ora-ORCL", "Oracle", "OraSG");
		ora.setResourceNew(true);
		ora.addAttribute("Sid", 2, 5, 12).setValue(values("ORCL"));
		ora.addAttribute("Home", 2, 5, 12).setValue(values("/u01/app/oracle home"));
		// Home is marked clean, so only Sid is written, and the spaced path never appears.
		ora.getAttr("Home").setDirty(false);
		// For a new resource, the add comes first, then Critical 1 by default, then each changed
		// attribute is reset and set.
		assertEquals(Arrays.asList("hares -add Ora-ORCL Oracle OraSG", "hares -modify Ora-ORCL Critical 1",
			"hares -local Ora-ORCL Sid", "hares -global Ora-ORCL Sid \f\f", "hares -modify Ora-ORCL Sid \fORCL\f"),
			commands(ora));

		ResourceLite nic = new ResourceLite("NIC-OraSG", "NIC");
		nic.setResourceNew(true);
		nic.setCritical(false);
		// After setCritical(false), Critical is written as 0; with no attributes, nothing follows.
		assertEquals(Arrays.asList("hares -add NIC-OraSG NIC defgrp", "hares -modify NIC-OraSG Critical 0"), commands(nic));

		ResourceLite existing = new ResourceLite("ip", "IP");
		existing.addAttribute("Address", 2, 5, 12).setValue(values("10.0.0.5"));
		existing.getAttr("Address").setDirty(false);
		// An existing resource with nothing changed writes no command, not even an add.
		assertEquals(Arrays.asList(), commands(existing));
	}

	@Test
	public void localScalarIsWrittenPerSystem()
	{
		ResourceLite ip = new ResourceLite("ip", "IP");
		AttributeLite device = ip.addAttribute("Device", 2, 5, 12);
		device.toLocal(values("nodeA", "nodeB", "nodeC"));
		device.setValue("nodeA", values("eth0"));
		// An empty scalar is written as \f\f, not deleted, and nodeC, which was never set, gets
		// the same.
		device.setValue("nodeB", values());
		List cmds = commands(ip);
		assertEquals("hares -local ip Device", cmds.get(0));
		// Compared as a set, so the order of the per-system commands is not fixed.
		assertEquals(new HashSet(Arrays.asList("hares -modify ip Device \feth0\f -sys nodeA",
			"hares -modify ip Device \f\f -sys nodeB", "hares -modify ip Device \f\f -sys nodeC")),
			new HashSet(cmds.subList(1, cmds.size())));
	}

	@Test
	public void listsAreWrittenValueByValueOrDeleted()
	{
		ResourceLite res = new ResourceLite("r", "T");
		res.addAttribute("Disks", 2, 8, 12).setValue(values("/dev/sdb", "/dev/sd c"));
		res.addAttribute("Env", 2, 6, 12).setValue(values("k1", "v1", "k2", "v 2"));
		res.addAttribute("Opts", 2, 7, 12).setValue(values());
		// The local attributes get no -global line, and each modify carries -sys.
		res.addAttribute("Local", 1, 8, 12).setValue("nodeA", values());
		res.addAttribute("LocalDisks", 1, 8, 12).setValue("nodeA", values("/dev/sdb", "/dev/sd c"));
		res.addAttribute("LocalEnv", 1, 6, 12).setValue("nodeA", values());
		// Values with spaces stay whole between form feeds. Env's reset carries two empty values
		// and Disks' carries one. An empty list becomes -delete -keys.
		assertEquals(Arrays.asList("hares -local r Disks", "hares -global r Disks \f\f",
			"hares -modify r Disks \f/dev/sdb\f \f/dev/sd c\f",
			"hares -local r Env", "hares -global r Env \f\f \f\f", "hares -modify r Env \fk1\f \fv1\f \fk2\f \fv 2\f",
			"hares -local r Opts", "hares -global r Opts \f\f", "hares -modify r Opts -delete -keys",
			"hares -local r Local", "hares -modify r Local -delete -keys -sys nodeA",
			"hares -local r LocalDisks", "hares -modify r LocalDisks \f/dev/sdb\f \f/dev/sd c\f -sys nodeA",
			"hares -local r LocalEnv", "hares -modify r LocalEnv -delete -keys -sys nodeA"), commands(res));
	}

	@Test
	public void aCopiedAttributeIsKeptApartFromItsOriginal()
	{
		AttributeLite group = new ResourceLite("vol", "Volume").addAttribute("DiskGroup", 2, 5, 12);
		group.setValue(values("oradg"));
		AttributeLite copy = new ResourceLite("dg", "DiskGroup").addAttribute(group.duplicate());
		copy.toLocal(values("nodeA"));
		// toLocal on the copy leaves the original's GLOBAL value as it was.
		assertEquals(values("oradg"), group.getValue("GLOBAL"));
	}
}
