/*
 * Connects to one host from the channel's host list, trying hosts in turn with a one-second pause
 * until an IpmSocketHandler is built or the retry budget runs out, then forwards registration,
 * command and query calls to that handler. createSocket() starts a fresh pass from the channel's
 * first host index and, when security is on, goes on to credentials and authentication.
 * createSocket(int) is the reconnection path, and its budget is counted in reloginIndex across
 * calls. startSocketThread must follow a successful create before messages are read, and close
 * drops the handler and stops any pass still running. Outcomes reach the channel's listeners as
 * numeric codes.
 */
package vrts.vxcs.ipm.ipm;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.vlist.VList;
import vrts.vxcs.ipm.vlist.VListIO;
import vrts.vxcs.prime.attr.AttributeUtils;

/**
 * Creates the socket thread to the given host, if the other host is not connectable. 
 */
public class IpmSocketCreator {
    private IpmChannel ipm;

    /**
     * The current connection, or null when none exists; getSocketIO and getSocket use it without a
     * null check, so they need a created socket first.
     */
    private IpmSocketHandler _sock_thr = null;

    public static final int DEFAULT_MAX_RETRIES = 12;

    /**
     * Attempt budget read on every iteration by both createSocket loops: it bounds loop passes in
     * createSocket() and reloginIndex in createSocket(int).
     */
    public int MAX_RETRIES = DEFAULT_MAX_RETRIES;

    /**
     * Set by close so a running createSocket loop exits at the top of its next pass; both loops
     * clear it when they start and when they act on it.
     */
    private boolean stopConnecting = false;

    /*
     * We use an index in the server list to "remember" where we are
     * to implement cyclic ping during recovery.
     */
    private int index = 0;

    private int retries = 0;

    /*
     * This member can be used to check number of relogging attemps done.
     */
    private int reloginIndex = 0;

    /** 
     * Indicates whether the connection is in progress.
     */
    private boolean stillconnecting = false;

    /**
     * Creates a SocketLogin Object. Using the specified IPM Channel.
     * @param ipm IpmChannel object.
     **/ 
    public IpmSocketCreator(IpmChannel ipm) {
        this.ipm = ipm;
    }

    /**
     * Creates a socket for all connectable hosts.
     * @return boolean
     */
    public boolean createSocket() {
        // Stays true for the whole pass, so socketCreated reports false while hosts are still
        // being tried.
        stillconnecting = true;

        int k = 0;
        boolean ret = false;

        index = ipm.firstHostIndex();
        stopConnecting = false;

        System.out.println("Retries = " + MAX_RETRIES);
        for (k = 0; k < MAX_RETRIES; k++) {

            reloginIndex++;
            if (stopConnecting) {
                stopConnecting = false;
                break;
            }

            if (_sock_thr == null) { // no current connection
                try {
                    // The result plus one is kept, so the next pass resumes after the host just
                    // tried.
                    index = ipm.nextHost(index) + 1;
                    System.out.println("Auto failover retries = " + k);
                    // A localhost entry is skipped unless the GUI itself runs locally; continue
                    // also skips the sleep, so a skipped host uses up a retry but adds no delay.
                    if (ipm.host.equals("localhost")
                            && !ipm.isGuiLocalHost()) {
                        System.out.println("--> GuiIpAddr= " + ipm.host
                                + " So skipping...");
                        continue;
                    }
                    System.out.println("--> Now connecting to host [" + index
                            + "] - " + ipm.host);

                    // The constructor opens the connection and may throw, so _sock_thr becomes
                    // non-null only on success and the catch blocks leave no connection behind.
                    _sock_thr = new IpmSocketHandler(ipm.getIpmThreadGroup(),
                            "ClientSocket_Handler", ipm);
                    ret = true;
                    ipm.saveHost();
                    // Every branch below ends the pass. Without security listeners just get 0.
                    // With security, a true askForCredentials sends 0 only; otherwise 8 is sent
                    // and authenticate runs, where 5 leads to performLoggedActions and any other
                    // result sends 6 and then 0.
                    if (!ipm.vssSecurityEnabled) {
                        // Notify all the registered listeners
                        ipm.notifyListeners(0);
                        break;
                    } else {
                        // Check if we are ready to login and get the data
                        if (!ipm.askForCredentials()) {
                            ipm.notifyListeners(8);
                            int retVal = ipm.authenticate();
                            if (retVal == 5) {
                                ipm.performLoggedActions();
                                break;
                            } else {
                                System.out
                                        .println("Connection established! Ask for credentials.");
                                ipm.notifyListeners(6);
                                ipm.notifyListeners(0);
                                break;
                            }
                        } else {
                            ipm.notifyListeners(0);
                            break;
                        }
                    }
                } catch (UnknownHostException e) {
                    System.out.println("Error: Unknown host - " + ipm.host);
                    _sock_thr = null;
                } catch (IOException e) {
                    System.out
                            .println("Warning: Couldn't get I/O for the connection to - "
                                    + ipm.host + " at port # " + ipm.port);
                    _sock_thr = null;
                } catch (ServerStateException sseException) {
                    // State 7 ends the whole pass at once, sends 7 to listeners and restarts the
                    // relogin count; any other state is logged through the m_SYSTEMSTATE entry at
                    // that index and the next host is tried.
                    if (sseException.getServerState() == 7) {
                        ipm.notifyListeners(7);
                        reloginIndex = 0;
                        ret = false;
                        _sock_thr = null;
                        break;
                    }
                    System.out.println("State of system " + ipm.host + ": "
                            + AttributeUtils.m_SYSTEMSTATE[sseException
                                    .getServerState()]);
                    _sock_thr = null;
                }
            }
            // Failed attempts wait one second before the next host, so with the default 12 retries
            // a pass over unreachable hosts takes about 12 seconds.
            try {
                Thread.sleep(1000);
            } catch (Exception exception) {
            }
        }

        // k equals MAX_RETRIES only when the loop ran out instead of breaking, so a stop request
        // or state 7 does not also raise 2.
        if (_sock_thr == null && MAX_RETRIES == k) {
            ipm.notifyListeners(2);
            reloginIndex = 0;
            ret = false;
        }

        stillconnecting = false;
        return ret;
    }

    /**
     * Creates a socket for all connectable hosts.
     * @param index The index from which to make the connection.
     * @return boolean
     */
    public boolean createSocket(int index) {
        // k follows the host position starting from the caller's index; the index field is zeroed
        // and not used again in this method.
        int k = index;
        boolean ret = false;
        this.index = 0;
        stopConnecting = false;

        System.out.println("Reconnection socket creation");

        // The bound is reloginIndex rather than a local counter, so attempts left over from
        // earlier calls, or a value set through setReloggingAttemptIndex, shorten this pass.
        while (reloginIndex < MAX_RETRIES) {

            if (stopConnecting) {
                stopConnecting = false;
                break;
            }

            if (_sock_thr == null) { // no current connection
                try {
                    System.out.println("Auto failover retries = " + reloginIndex);
                    reloginIndex++;
                    k = ipm.nextHost(k) + 1;
                    if (ipm.host.equals("localhost")
                            && !ipm.isGuiLocalHost()) {
                        System.out.println("--> GuiIpAddr= " + ipm.host
                                + " So skipping...");
                        // This k++ replaces the loop-bottom increment that continue skips; the
                        // one-second sleep is skipped too.
                        k++;
                        continue;
                    }
                    System.out.println("--> Now connecting to host [" + k
                            + "] - " + ipm.host);

                    _sock_thr = new IpmSocketHandler(ipm.getIpmThreadGroup(),
                            "ClientSocket_Handler", ipm);
                    ret = true;

                    // Unlike createSocket(), this path neither saves the host nor handles
                    // security; it only reports 0.
                    ipm.notifyListeners(0);
                    break;
                } catch (UnknownHostException e) {
                    System.out.println("Error: Unknown host - " + ipm.host);
                    _sock_thr = null;
                } catch (IOException e) {
                    System.out
                            .println("Warning: Couldn't get I/O for the connection to - "
                                    + ipm.host + " at port # " + ipm.port);
                    _sock_thr = null;
                } catch (ServerStateException sseException) {
                    if (sseException.getServerState() == 7) {
                        ipm.notifyListeners(7);
                        reloginIndex = 0;
                        ret = false;
                        _sock_thr = null;
                        break;
                    }
                    System.out.println("State of system " + ipm.host + ": "
                            + AttributeUtils.m_SYSTEMSTATE[sseException
                                    .getServerState()]);
                    _sock_thr = null;
                }
            }
            // A non-null handler here means it already existed at the top of the pass, because
            // success breaks earlier; counting it keeps such passes inside MAX_RETRIES.
            if (_sock_thr != null) {
                reloginIndex++;
            }
            try {
                Thread.sleep(1000);
            } catch (Exception exception) {
            }
            k++;
        }

        /* If connection not established, and reach max attempts */
        if (_sock_thr == null && MAX_RETRIES == reloginIndex) {
            ipm.notifyListeners(2);
            reloginIndex = 0;
            ret = false;
        }
        return ret;
    }

    /**
     * Start the thread for the socket.
     */
    public void startSocketThread() {
        if (_sock_thr == null)
            return;

        // A Thread can be started only once, so a live handler is set back online instead of being
        // started again.
        if (_sock_thr.isAlive()) {
            _sock_thr.resumeThread();
            return;
        } else {
            _sock_thr.start();
        }
    }

    /**
     * Returns the message IO of the socket thread.
     * @return VListIO
     */
    public VListIO getSocketIO() {
        // Needs a created handler; there is no null check here.
        return _sock_thr.getSocketIO();
    }

    /**
     * Indicates whether the connection has completed and socket has been created.
     *
     * @return true if connection succesfully setup, <i>false</i> otherwise.
     */
    public boolean socketCreated() {
        // A handler whose socket has been cleared is dropped here, so the next createSocket pass
        // builds a new one instead of skipping the attempt.
        if (stillconnecting)
            return false;

        if (_sock_thr != null) {
            if (_sock_thr.getSocket() != null)
                return true;
            else {
                _sock_thr = null;
                return false;
            }
        }

        return false;
    }

    /**
     * Register to all the groups.
     */
    public void registerAll() {
        // Any exception is printed and not rethrown. A false result means a registration message
        // could not be built and the handler went offline, so it is closed.
        try {
            if (!_sock_thr.register_all()) {
                System.out
                        .println("Warning: Server (on "
                                + ipm.host
                                + ") is not responding, probably in stale state.");
                _sock_thr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register to a IPM group.
     * @param group The group to register to
     */
    public void register(int group) {
        try {
            // Same pattern as registerAll, for a single group code; registerLogs, registerCTeam
            // and registerAllWithoutLogs below follow it too.
            if (!_sock_thr.register(group)) {
                System.out
                        .println("Warning: Server (on "
                                + ipm.host
                                + ") is not responding, probably in stale state.");
                _sock_thr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register to the log group. 
     */
    public void registerLogs() {
        try {
            if (!_sock_thr.registerLogs()) {
                System.out
                        .println("Warning: Server (on "
                                + ipm.host
                                + ") is not responding, probably in stale state.");
                _sock_thr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerCTeam() {
        try {
            if (!_sock_thr.registerCteam()) {
                System.out
                        .println("Warning: Server (on "
                                + ipm.host
                                + ") is not responding, probably in stale state.");
                _sock_thr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Register all exept IPM_LOG_GROUP
    public void registerAllWithoutLogs() {
        try {
            if (!_sock_thr.registerAllWithoutLogs()) {
                System.out
                        .println("Warning: Server (on "
                                + ipm.host
                                + ") is not responding, probably in stale state.");
                _sock_thr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the maximum number of retries, that the socket creator can make before giving up.
     * @param max
     */
    public void setMaxRetries(int max) {
        // Both createSocket loops read the field on every iteration, so a change also affects a
        // pass already in progress.
        MAX_RETRIES = max;
    }

    /**
     * Closes the thread.
     */
    protected void close() {
        // The handler's close sets it offline before its socket is shut, so its read loop ends
        // without reconnecting. stopConnecting then stops any createSocket loop, and the security
        // state is reset for a later login.
        retries = 0;
        if (_sock_thr != null)
            _sock_thr.close();

        _sock_thr = null;
        stopConnecting = true;
        ipm.security.reset();
    }

    public void register_a_group(String group) {
        if (_sock_thr != null) {
            _sock_thr.register_a_group(group);
        }
    }

    public void unregister_a_group(String group) {
        if (_sock_thr != null) {
            _sock_thr.unregister_a_group(group);
        }
    }

    /**
     * With no handler these forwarders return -1 or false, the same values the handler itself
     * returns for a failed send.
     */
    public int sendHACmdMsg(String cmd) throws HACmdSyntaxException {
        if (_sock_thr != null) {
            return _sock_thr.HACmdMsgSend(cmd);
        } else {
            return -1;
        }
    }

    public boolean sendHACmdMsg(VList list) {
        if (_sock_thr != null) {
            return _sock_thr.HACmdMsgSend(list);
        } else {
            return false;
        }
    }

    public int sendShellCmd(String cmd, Vector args) {
        if (_sock_thr != null) {
            return _sock_thr.CliSend(cmd, args);
        } else {
            return -1;
        }
    }

    public int numOfSnapshotSegms() {
        if (_sock_thr != null) {
            return _sock_thr.totalSnapshots();
        } else {
            return -1;
        }
    }
    
    public boolean grpReg(String group){
        if(_sock_thr != null){
            return _sock_thr.grpReg(group);
        }
        else {
            return false;
        }
    }

    /**
     * This function reset the relogin index to fixed value.
     * @param relogIndex New relogin value
     */
    public void setReloggingAttemptIndex(int relogIndex){
        // Presets how many of the MAX_RETRIES attempts createSocket(int) has already used; 0 gives
        // it the full budget.
        reloginIndex = relogIndex;
    }

    public Socket getSocket(){
        // Needs a created handler, like getSocketIO.
        return _sock_thr.getSocket();
    }

}
