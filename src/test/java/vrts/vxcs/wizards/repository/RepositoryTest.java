package vrts.vxcs.wizards.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import engine.Engine;
import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;

/** Repository against the stand-in engine, as the wizards use it. */
public class RepositoryTest
{
	private static Engine engine;

	@BeforeClass
	public static void startEngine() throws Exception
	{
		// Port 0 makes the engine take a free port, which is read back with getPort.
		engine = new Engine(0, "stubs/engine/cluster", false);
		engine.start();
	}

	@AfterClass
	public static void stopEngine() throws Exception
	{
		engine.shutdown();
	}

	@Test
	public void commandsChangeTheClusterBothSidesSee() throws Exception
	{
		Repository repository = new Repository();
		repository.init("localhost", "admin", "password", engine.getPort());
		// The queue has capacity one, so offer drops later matches instead of blocking the
		// notifier.
		final BlockingQueue done = new ArrayBlockingQueue(1);
		repository.getClusterUpdateHandler().addObserver(ClusterUpdateHandler.ALL_INT_SNAPSHOT, new Observer()
		{
			public void update(Observable o, Object arg)
			{
				if (((NotifyMsg)arg).act == 33)
					done.offer(arg);
			}
		});
		// Counts are read only after the act 33 message has come, and the test allows 20 s for it.
		assertTrue(done.poll(20, TimeUnit.SECONDS) != null);
		int groups = repository.getGroupCount();
		assertFalse(repository.getGroupList().contains("ClusterService"));

		StringBuffer error = new StringBuffer();
		// makerw opens the configuration for the changes, and the -dump -makero below closes it,
		// which the last check sees. The Address value goes between form feeds.
		for (String cmd : new String[] { "haconf -makerw", "hagrp -add appgrp", "hagrp -modify appgrp SystemList localhost 0",
			"hares -add appip IP appgrp", "hares -add appnic NIC appgrp", "hares -modify appip Address \f10.0.0.5\f",
			"hares -link appip appnic" })
			assertTrue(cmd + ": " + error, repository.fireCommand(cmd, error));
		// Taken once; the later checks show that this object follows the delete.
		Cluster cluster = repository.getCluster();
		assertEquals(groups + 1, repository.getGroupCount());
		assertTrue(repository.getGroupList().contains("appgrp"));
		assertEquals("10.0.0.5", cluster.getResource("appip").getAttr("Address").getValueOfAttribute());
		assertEquals("appnic", cluster.getResource("appip").myChildren()[0].name());
		// The engine's own cluster sees the link from the child's side.
		assertEquals("appip", engine.getCluster().getResource("appnic").myParents()[0].name());

		// A second add of the same group fails, and the reason is appended to error.
		assertFalse(repository.fireCommand("hagrp -add appgrp", error));
		assertTrue(error.toString(), error.toString().contains("appgrp already exists"));

		assertTrue(repository.fireCommand("haconf -dump -makero", error));
		assertTrue(repository.deleteGroup("appgrp"));
		assertEquals(groups, repository.getGroupCount());
		assertNull(cluster.getResource("appip"));
		assertNull(engine.getCluster().getGroup("appgrp"));
		assertFalse(cluster.isConfigReadWrite());
	}
}
