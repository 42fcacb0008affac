package vrts.vxcs.wizards.wizard;

import java.net.UnknownHostException;
import java.util.Observable;
import java.util.Observer;

import vrts.vxcs.prime.NotifyMsg;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.cluster.SnapNotifyMsg;
import vrts.vxcs.wizards.repository.Repository;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.util.LogWriter;

/**
 * A wizard that connects to the cluster engine of this system on a thread of its own. The welcome
 * page's progress bar follows the cluster's snapshot, and Next is enabled once it is loaded.
 */
public class ClusterWizard extends Wizard implements Observer, Runnable
{
    /** the system the wizard connects to */
    protected String m_sysName = "localhost";
    /**
     * The empty user name and password are passed to Repository.init unchanged.
     */
    protected String m_uname = "";
    protected String m_pass = "";
    protected Repository m_repository = new Repository();
    /** its progress bar shows the snapshot being read */
    protected WelcomePage m_wp;

    /**
     * Called once the pages are added: connects on a new thread, so that the caller does not wait
     * for the engine, and shows the wizard with Next disabled until the snapshot is loaded.
     */
    protected void connect()
    {
        LogWriter.writeLogMsg(getClass().getSimpleName() + "(): Connecting to system..... " + m_sysName);
        // Disabled before the thread starts, so an early snapshotLoaded cannot be undone by this
        // line.
        getControlBar().getNextButton().setEnabled(false);
        // The engine is reached on its own thread, so setVisible does not wait for the connection.
        new Thread(this).start();
        setVisible(true);
    }

    public void run()
    {
        try {
            m_repository.init(m_sysName, m_uname, m_pass);
        } catch (IllegalArgumentException e) {
            LogWriter.writeLogMsg(getClass().getSimpleName() + ".run(): Wrong uname/pass");
            // DialogBox blocks until the user dismisses the box, so the message is read before the
            // exit.
            DialogBox.showError(GuiUtil.getLocalString("common.wronguname"), GuiUtil.getLocalString("common.error"));
            System.exit(0);
        } catch (UnknownHostException e) {
            DialogBox.showError(GuiUtil.getLocalString("common.invsys"), GuiUtil.getLocalString("common.error"));
            System.exit(0);
        }
        m_repository.getClusterUpdateHandler().addObserver(ClusterUpdateHandler.ALL_INT_SNAPSHOT, (Observer)this);
    }

    /**
     * Each snapshot step (32) moves the progress bar on; the end of the snapshot (33), or its
     * step 3 in a cluster without groups, lets the user go on.
     */
    public void update(Observable o, Object arg)
    {
        NotifyMsg nMsg = (NotifyMsg)arg;
        switch (nMsg.act) {
        case 32:
            if (nMsg.sub != null) {
                // Each step adds 10; snapshotLoaded sets 100 at the end however many steps came.
                m_wp.setProgressBarValue(m_wp.getProgressBarValue() + 10);
                // A cluster without groups is treated as loaded at step 3.
                if (((SnapNotifyMsg)nMsg.sub).getIndex() == 3
                        && m_repository.getCluster().allGrpsList().count() == 0) {
                    snapshotLoaded();
                }
            }
            break;
        case 33:
            snapshotLoaded();
            break;
        default:
            break;
        }
    }

    protected void snapshotLoaded()
    {
        // Removed first, so the progress bar stops following the snapshot.
        m_repository.getClusterUpdateHandler().deleteObserver((Observer)this);
        m_wp.setProgressBarValue(100);
        m_wp.removeProgressBar();
        getControlBar().getNextButton().setEnabled(true);
        // Puts the keyboard on Next, now that it is enabled.
        getControlBar().getNextButton().requestFocus();
    }
}
