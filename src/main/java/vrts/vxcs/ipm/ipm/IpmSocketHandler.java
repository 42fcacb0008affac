/*
 * Owns one client connection to a cluster server. The constructor probes the server, refuses it
 * when the reported server state or security state is not accepted, and builds a VListIO either
 * over the authenticator or over the raw socket streams. Once started, the thread reads messages
 * in a loop, puts each into the channel's message queue and keeps an IpmHeartBeat alive; an
 * unexpected read failure tears the connection down and asks the channel to log in again. The
 * other methods send registration, unregistration, HA command and CLI messages over the same
 * VListIO, and _reg_log records which named groups are registered.
 */
package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdImpl;
import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.vlist.InvalidVListException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;

class IpmSocketHandler extends Thread {
    private IpmChannel ipm;

    private HACmdImpl ha_cmd_impl;

    private String _t_name;

    private Socket _ipm_socket = null;

    private InputStream _ipm_bis = null;

    private OutputStream _ipm_bos = null;

    /**
     * Counts messages received since the last teardown; run sets it back to 0 on exit.
     */
    private int _seq_num = 0;

    private Hashtable _reg_log; // contains all the registered group messages

    /**
     * Cleared by close or by a read or message-build failure to end the run loop; register returns
     * it as its success flag.
     */
    private boolean online = true;

    private boolean resend_reg = true;

    /**
     * This is the number of basic snapshot segments. This is constant for now
     *  because we always send ONLY 5 segments for snapshot data.
     */
    private final int _num_of_basic_snapshots = 5;

    public IpmHeartBeat heartbeat;

    private VListIO _ipm_msgIO;

    ServerInfoObject sio = null;

    public IpmSocketHandler(ThreadGroup tg, String name, IpmChannel ipm)
            throws UnknownHostException, IOException, ServerStateException {
        super(tg, name);
        this.ipm = ipm;
        this.ha_cmd_impl = new HACmdImpl(ipm);
        this._t_name = name;

        // A message-format failure in the probe leaves sio null, and the constructor then falls
        // back to a plain Socket to ipm.host and ipm.port.
        try {
            sio = IpmUtils.getClusterServerInfo(ipm.host, ipm.port);
        } catch (IpmMsgFormatException e) {
            e.printStackTrace();
            sio = null;
        } catch (InvalidVListException e) {
            e.printStackTrace();
            sio = null;
        }

        if (sio != null) {
            ipm.setVSSSocketObject(sio);

            // Any server state other than -1 or 11 is refused: the probe socket is closed and the
            // state is carried out in ServerStateException, which IpmSocketCreator turns into a
            // listener code or a log line.
            if (sio.serverState != -1
                    && sio.serverState != 11) {
                if (sio.socket != null)
                    sio.socket.close();
                throw new ServerStateException(sio.serverState);
            }
        }

        if (sio != null && sio.socket != null) {
            // Only the two known security states are accepted; any other value throws IOException,
            // which the creator handles like an unreachable host.
            if (sio.securityState != ServerInfoObject.SECURITY_DISABLED
                    && sio.securityState != ServerInfoObject.SECURITY_ENABLED) {
                System.err.println("System " + ipm.host
                        + " is not in RUNNING state.");
                throw new IOException("System " + ipm.host
                        + " is not in RUNNING state.");
            }

            this._ipm_socket = sio.socket;
            // In the secure case the raw stream fields stay null, so close and run skip closing
            // them and rely on closing the authenticator and the socket.
            if (sio.securityEnabled) {
                ipm.setSecurityEnabled(true);
                _ipm_msgIO = new VListIO(ipm.getVCSAuthenticator());
            } else {
                ipm.setSecurityEnabled(false);
                this._ipm_bis = this._ipm_socket.getInputStream();
                this._ipm_bos = this._ipm_socket.getOutputStream();
                _ipm_msgIO = new VListIO(_ipm_bis, _ipm_bos);
            }
        } else {
            // A connection failure here throws straight out to the creator.
            this._ipm_socket = new Socket(ipm.host, ipm.port);
            this._ipm_bis = this._ipm_socket.getInputStream();
            this._ipm_bos = this._ipm_socket.getOutputStream();
            _ipm_msgIO = new VListIO(_ipm_bis, _ipm_bos);
        }

        // The table is the channel's own object, so registrations recorded here stay visible
        // through ipm.reg_log after this handler is replaced.
        this._reg_log = ipm.reg_log;
    }

    protected int login(String name, String password) {
        return ipm.security.IpmLogin(_ipm_msgIO, name, password);
    }

    public VListIO getSocketIO() {
        return _ipm_msgIO;
    }

    public void run() {
        VList list = null;
        boolean unexpectedClose = false;
        online = true;
        AbstractClusterHandler clusupdater = ipm.clusupdater;
        if (clusupdater != null) {
            clusupdater.cmsNetState(2);
        }
        // A new heartbeat is made on each run because a Thread can be started only once.
        heartbeat = new IpmHeartBeat(ipm, "IPM Heartbeat");
        heartbeat.start(_ipm_socket, _ipm_msgIO);
        while (online) {
            try {
                list = _ipm_msgIO.getVList();
                // We have received server version. Thus we know if
                // the server supports large headers or not
                ipm.msg_sender.setSendBigHeader(_ipm_msgIO.getVersion() != null ? _ipm_msgIO
                        .getVersion()[0] > 1
                        : false);
                // A null read means no complete message yet; the 200 ms sleep keeps the loop from
                // spinning.
                if (list == null) {
                    yield();
                    try {
                        sleep(200); // 0.2 seconds delay
                    } catch (InterruptedException ie) {
                    }
                    continue;
                }
                // Any received message counts as a sign of life and refills the heartbeat's
                // countdowns.
                if (heartbeat != null)
                    heartbeat.reset();

                ipm.msg_queue.put(list);
                _seq_num++;
                yield();
            } catch (IOException e) {
                // The online check separates a deliberate close from a failure: close clears
                // online before shutting the socket, so the IOException that follows is ignored
                // and no reconnect happens.
                if (online) {
                    System.out.println("IpmClientThread Error: " + e);
                    online = false;
                    if (heartbeat != null) {
                        heartbeat.stopHeartbeat();
                        heartbeat = null;
                    }
                    unexpectedClose = true;
                }
            }
        }

        // Streams, authenticator and socket are closed in that order and the fields set to null,
        // so getSocket then returns null and IpmSocketCreator.socketCreated drops this handler.
        try {
            _seq_num = 0;
            if (_ipm_bis != null) {
                _ipm_bis.close();
            }

            if (_ipm_bos != null) {
                _ipm_bos.close();
            }

            if (ipm.getVCSAuthenticator() != null) {
                ipm.getVCSAuthenticator().close();
            }

            if (_ipm_socket != null) {
                _ipm_socket.close();
            }

            _ipm_bis = null;
            _ipm_bos = null;
            _ipm_socket = null;

            if (unexpectedClose) {
                if (clusupdater != null) {
                    clusupdater.cmsNetState(3);
                }
                System.out.println(ipm.clus.name()
                        + ": Connection lost, trying to reconnect..");
                heartbeat = null;
                // Runs on this thread after cleanup, so the old socket is already closed before a
                // new login is tried.
                ipm.login(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected boolean registerLogs() throws IOException {
        return register(2570);
    }

    /**
     * The request is stored in req_log under its header sequence number before it is sent. Message
     * build errors clear online and return false, while an IOException from the send goes to the
     * caller.
     */
    protected boolean register(int group) throws IOException {
        try {
            int seq_num = 0;
            VList list = ipm.msg_sender.genMessage(group, false, null);
            seq_num = MsgHdr.getSequence(list.header());
            ipm.req_log.putLog(seq_num, list);
            _ipm_msgIO.sendVList(list);
        } catch (InvalidVListException e) {
            System.out.println("Error: " + e);
            online = false;
        } catch (IpmMsgFormatException e) {
            System.out.println("Error: " + e);
            online = false;
        }
        return online;
    }

    protected boolean register_all() throws IOException {
        boolean ret = false;

        // registerLogs runs only when all five non-log registrations succeeded.
        if (registerAllWithoutLogs() && registerLogs()) {
            ret = true;
        }

        return ret;
    }

    protected boolean registerCteam() throws IOException {
        boolean ret = false;

        // && stops at the first failure, and because a failure clears online, no later
        // registration in the chain is sent.
        if (register(2574)
                && register(2575)
                && register(2576)
                && register(2579)) {
            ret = true;
        }

        return ret;
    }

    protected boolean registerAllWithoutLogs() throws IOException {
        boolean ret = false;
        // Clearing the named-group table first means a full re-registration starts with no group
        // marked, so register_a_group will send each one again.
        _reg_log.clear();

        if (register(2572)
                && register(2562)
                && register(2563)
                && register(2564)
                && register(2571)) {
            ret = true;
        }

        return ret;
    }

    private void unregister_all() throws IOException {
        try {
            // A build error stops the fixed messages here, but the per-group unregistering below
            // still runs.
            VList list = ipm.msg_sender.genMessage(2828,
                    false, null);
            _ipm_msgIO.sendVList(list);
            list = ipm.msg_sender.genMessage(2818,
                    false, null);
            _ipm_msgIO.sendVList(list);
            list = ipm.msg_sender.genMessage(2819,
                    false, null);
            _ipm_msgIO.sendVList(list);
            list = ipm.msg_sender.genMessage(2820,
                    false, null);
            _ipm_msgIO.sendVList(list);
            list = ipm.msg_sender.genMessage(2827,
                    false, null);
            _ipm_msgIO.sendVList(list);
            list = ipm.msg_sender.genMessage(2826,
                    false, null);
            _ipm_msgIO.sendVList(list);
        } catch (InvalidVListException e) {
            System.out.println("Error: " + e);
        } catch (IpmMsgFormatException e) {
            System.out.println("Error: " + e);
        }

        int k = 0;
        for (Enumeration enumeration = _reg_log.keys(); enumeration.hasMoreElements();) {
            unregister_a_group((String) enumeration.nextElement());
            k++;
        }
        _reg_log.clear();
    }
    
    protected boolean grpReg(String group){
        return _reg_log.containsKey(group);
    }

    protected void register_a_group(String group) {
        register_a_group(group, false);
    }

    protected void register_a_group(String group, boolean force) {
        // Without force a group already in _reg_log is not sent again. The entry is added only
        // after sendVList returns, so a failed send leaves the group unmarked and a later call
        // tries again.
        if (!force && _reg_log.containsKey(group)) {
            // already registered
            return;
        }

        Vector dest = new Vector();
        dest.addElement(group);
        try {
            VList list = ipm.msg_sender.genMessage(
                    2568, false, dest);
            _ipm_msgIO.sendVList(list);
            _reg_log.put(group, (Object) group);

            int seq_num = MsgHdr.getSequence(list.header());
            ipm.req_log.putLog(seq_num, list);
        } catch (IOException e) {
            System.out.println("Error: " + e);
        } catch (InvalidVListException e) {
            e.printStackTrace();
        } catch (IpmMsgFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    protected void unregister_a_group(String group) {
        Vector dest = new Vector();
        dest.addElement(group);
        try {
            VList list;
            list = ipm.msg_sender.genMessage(2824,
                    false, dest);
            _ipm_msgIO.sendVList(list);
            // The entry is removed only after the send succeeds; on failure the group stays marked
            // as registered.
            _reg_log.remove(group);
        } catch (IOException e) {
            System.out.println("Error: " + e);
        } catch (InvalidVListException e) {
            e.printStackTrace();
        } catch (IpmMsgFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the message from text through HACmdImpl, letting HACmdSyntaxException reach the
     * caller; returns the header sequence number, or -1 when the send fails.
     */
    protected int HACmdMsgSend(String msg) throws HACmdSyntaxException {
        int seq_num = -1;
        VList list = ha_cmd_impl.haCmd(msg);

        try {
            _ipm_msgIO.sendVList(list);
            seq_num = MsgHdr.getSequence(list.header());
        } catch (IOException e) {
            System.out.println("Error: " + e);
            return seq_num; // -1
        } catch (InvalidVListException e) {
            e.printStackTrace();
            return -1;
        }

        return seq_num;
    }

    protected boolean HACmdMsgSend(VList list) {
        // An offline handler sends nothing and reports failure.
        if (!online) {
            return false;
        }
        try {
            _ipm_msgIO.sendVList(list);
        } catch (IOException e) {
            System.out.println("Error: " + e);
            return false;
        } catch (InvalidVListException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    protected int CliSend(String msg, Vector args) {
        // Only a cluster administrator may send; for anyone else -1 is returned and nothing is
        // sent.
        if (!(ipm.clusupdater.getPrivileges().isAdminOftheCluster())) {
            return -1;
        }

        int seq_num = -1;
        Vector vec = new Vector(2);
        vec.addElement(msg);
        VList list = null;
        try {
            // The flag to genMessage is true only when arguments are appended: CliSend("cmd", [a,
            // b]) sends [cmd, a, b] with true, while no arguments send [cmd] with false.
            if (args != null && args.size() > 0) {
                for (int k = 0; k < args.size(); k++) {
                    vec.addElement(args.elementAt(k));
                }
                list = ipm.msg_sender.genMessage(6145, true, vec);
            } else {
                list = ipm.msg_sender.genMessage(6145, false, vec);
            }
            _ipm_msgIO.sendVList(list);
            seq_num = MsgHdr.getSequence(list.header());
            System.out.println("CliSend (global):  " + list.contents());
        } catch (IOException e) {
            System.out.println("Error: " + e);
        } catch (InvalidVListException e) {
            e.printStackTrace();
        } catch (IpmMsgFormatException e) {
            e.printStackTrace();
        }
        return seq_num;
    }

    /**
     * Returns the total number of snapshots supported by the application.
     *
     * @return Total number of snapshots.
     */
    protected int totalSnapshots() {
        return _num_of_basic_snapshots;
    }

    protected void close() {
        online = false; // will trigger other things. close sockets.. etc
        if (heartbeat != null) {
            heartbeat.stopHeartbeat();
            heartbeat = null;
        }

        // With VSS security enabled nothing is closed here; the run loop's own cleanup closes the
        // streams, authenticator and socket once it leaves the loop.
        if (!ipm.isVSSSecurityEnabled()) {
            if (_ipm_socket != null) {
                try {
                    if (_ipm_bis != null) {
                        _ipm_bis.close();
                    }

                    if (_ipm_bos != null) {
                        _ipm_bos.close();
                    }

                    if (_ipm_socket != null) {
                        System.out.println("Closing the socket.");
                        _ipm_socket.close();
                    }

                    _ipm_bis = null;
                    _ipm_bos = null;
                    _ipm_socket = null;
                } catch (Exception e) {
                    System.err
                            .println("Socket could not be closed. (May be closed already)");
                    e.printStackTrace();
                }
            }
        }
    }

    public void resumeThread() {
        // Called by startSocketThread for a thread that is still alive, in place of start().
        online = true;
    }
    
    public Socket getSocket(){
        return _ipm_socket;
    }

}
