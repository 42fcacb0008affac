/*
 * Runs a background thread that pings the server over an already-open message stream every
 * INCREMENT milliseconds, and closes the socket once the server stays silent too long or a ping
 * cannot be sent. The reading thread that owns the socket hands it over through start(Socket,
 * VListIO) and calls reset whenever a message arrives, which refills the shared countdowns
 * time_remain and retries_remain. stopHeartbeat ends the loop early. Silence and recovery are
 * reported to the cluster handler as codes 4 and 2.
 */
package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;

public class IpmHeartBeat extends Thread {
    public static int INCREMENT = 10000; // 10 seconds

    public static int TIME_OUT = 4 * INCREMENT; // 40 seconds

    public static int RETRIES = 5; // 5 Retries

    private IpmChannel ipm; // parent of heart beat
    private AbstractClusterHandler m_ClusterUpdater = null;

    private String _t_name;

    private Socket ipm_sock = null;

    private int timeout = TIME_OUT;

    private int retries = RETRIES;

    private int time_remain;

    private int retries_remain;

    private VList ping_code = null;

    private VListIO msg_io = null;

    protected IpmHeartBeat(IpmChannel ipm, String name) {
        super(name);

        this.ipm = ipm;
        m_ClusterUpdater = ipm.clusupdater;
        this._t_name = name;

        try {
            this.ping_code = this.ipm.msg_sender.genMessage(1285,
                    false, (Vector) null);

        } catch (IpmMsgFormatException e) {
            e.printStackTrace();
        }
    }

    public void start(Socket ipm_sock, VListIO msg_io) {
        this.msg_io = msg_io;
        this.ipm_sock = ipm_sock;
        time_remain = timeout;
        retries_remain = retries;
        start();
    }

    public void reset() {
        retries_remain = retries;
        time_remain = timeout;
        if (m_ClusterUpdater == null) {
            return;
        }

        // Notify MS3 server connected
        m_ClusterUpdater.cmsNetState(2);
    }

    private boolean closed = false;

    public void run() {
        if (ipm_sock == null || msg_io == null) {
            return;
        }

        if (timeout == 0 || retries == 0) {
            return;
        }

        time_remain = timeout;
        retries_remain = retries;
        // Without incoming messages, each outer pass sends four pings (40000 / 10000), so the five
        // passes last about 200 seconds before the socket is closed; any reset restarts the count.
        while (retries_remain > 0) {
            time_remain = timeout;
            while (time_remain > 0) {
                try {
                    sleep(INCREMENT);
                } catch (InterruptedException e) {
                    System.out.println("Heartbeating interrupted");
                }

                // Notify MS3
                if (time_remain < timeout || retries_remain < retries) {
                    if (m_ClusterUpdater != null) {
                        // Notify MS3 East West Comm failure
                        m_ClusterUpdater.cmsNetState(4);
                    }
                }

                time_remain -= INCREMENT;
                // A stop request interrupts the sleep, and the loop returns here before another
                // ping is sent.
                if (closed) {
                    System.out.println("Stopping heartbeat");
                    return;
                }

                if (!knock(this.msg_io, this.ping_code)) {
                    // A failed send ends both loops at once, skipping the remaining retries, and
                    // falls through to closing the socket.
                    retries_remain = -1;
                    time_remain = 0;
                    break;
                }
            }

            retries_remain--;
        }

        try {
            ipm_sock.close();
        } catch (IOException e) {
        }
    }

    protected boolean knock(VListIO io, VList list_ping) {
        try {
            io.sendVList(list_ping);
        } catch (InvalidVListException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Stops the HeartBeat thread.
     * <P>
     */
    public void stopHeartbeat() {
        closed = true;
        interrupt();
    }

}
