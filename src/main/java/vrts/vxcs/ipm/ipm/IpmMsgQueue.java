package vrts.vxcs.ipm.ipm;

import java.util.LinkedList;

import vrts.vxcs.ipm.vlist.VList;

/**
 * Holds the messages the reader thread receives and hands them, in order and on its own thread,
 * to the channel's resolver.
 */
public class IpmMsgQueue extends Thread
{
	private LinkedList messages = new LinkedList();
	private IpmResolver resolver;

	public IpmMsgQueue(ThreadGroup group, IpmResolver resolver)
	{
		super(group, "IPM Message Queue");
		this.resolver = resolver;
		// As a daemon, this thread does not keep the JVM alive.
		setDaemon(true);
	}

	public synchronized void put(VList list)
	{
		messages.addLast(list);
		notifyAll();
	}

	private synchronized VList take() throws InterruptedException
	{
		// The loop waits again if it wakes while the list is still empty.
		while (messages.isEmpty())
			wait();
		return (VList)messages.removeFirst();
	}

	public void run()
	{
		try
		{
			// Each message is resolved fully before the next is taken. Interrupting the thread
			// ends it.
			while (true)
				resolver.procMessage(take());
		}
		catch (InterruptedException e)
		{
		}
	}
}
