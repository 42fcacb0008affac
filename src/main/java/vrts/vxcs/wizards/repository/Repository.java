package vrts.vxcs.wizards.repository;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import vrts.vxcs.ipm.hainterface.HACmdSyntaxException;
import vrts.vxcs.ipm.ipm.IpmListener;
import vrts.vxcs.ipm.vss.VCSAuthenticator;
import vrts.vxcs.prime.cluster.Cluster;
import vrts.vxcs.prime.cluster.ClusterUpdateHandler;
import vrts.vxcs.prime.eventlog.CmdLogMsg;
import vrts.vxcs.prime.eventlog.EventLogList;
import vrts.vxcs.prime.graphobj.ThorGraphObject;
import vrts.vxcs.prime.graphobj.ThorGraphObjectList;
import vrts.vxcs.prime.group.Group;
import vrts.vxcs.prime.resource.Resource;
import vrts.vxcs.prime.resource.ResourceList;
import vrts.vxcs.wizards.util.DialogBox;
import vrts.vxcs.wizards.util.GuiUtil;
import vrts.vxcs.wizards.wizard.Utils;

/** The Repository class is built around the UpdateHandler class that
  * provides basic functionalities to interact with the VCS engine
  */

public class Repository implements IpmListener
  {
  ClusterUpdateHandler m_ClusterUpdater = null;
  Cluster m_Cluster = null;
  int m_LoggedIn = 0;
  int m_Connected = 0;
  public final int MAX_LOOPS = 3;
  public final int RETRY_INTERVAL = 2;
  public static final int DEFAULT_HAD_PORT = 14141;
  //cache the valid Cluster Service credentials for secure clusters
  private static String cmdClntCreds = null;

  private static final String CLUSTERSERVICE = "ClusterService";


  /** Init connects to the engine on the default VCS port and logs in

    * @param host name of the host to connect to
    * @param user name of the user logged in
    * @param passwd 

    * @exception IllegalArgumentException thrown if the credentials are wrong 
    * @exception UnknownHostException thrown if the host cannot be resolved

    */
  public void init(String host, String user, String passwd) throws
                                       IllegalArgumentException, UnknownHostException
    
    {
    init(host, user, passwd, Utils.getVCSPort());
    }
    
  /** Init connects to the engine, waits for the connection and logs in

    * @param host name of the host to connect to
    * @param user name of the user logged in
    * @param password 
    * @param vcsport port of the VCS engine

    * @exception IllegalArgumentException thrown if the credentials are wrong 
    * @exception UnknownHostException thrown if the host cannot be resolved

    */

  public void init(String host, String user, String password, 
    int vcsport) throws IllegalArgumentException, UnknownHostException
    
    {
    // Resolving the name first makes an unknown host fail fast with UnknownHostException, before
    // any channel or listener is created.
    try
      {
      InetAddress.getByName(host);
      }
    catch (UnknownHostException ex)
      {
      throw ex;
      }

    // The host string is passed twice, so the same name serves both constructor arguments.
    m_ClusterUpdater = new ClusterUpdateHandler(host,host,vcsport);
    m_Cluster = m_ClusterUpdater.getCluster();
    m_ClusterUpdater.getIpmChannel().registerListener(this);
    m_ClusterUpdater.startIPM(true);

    // Busy-waits in 100 ms steps until receiveIpmMsg sets m_Connected to 1. There is no timeout
    // here, so if the listener never hears message 0 this loop never ends. Failure messages end
    // the process through System.exit instead.
    while (m_Connected != 1)
      {
      synchronized (this)
        {
        try
          {
          Thread.sleep(100);
          }
        catch (InterruptedException ex)
          {
	    //do nothing
          }
        }
      }
    
    //Do this now that the connection is up
    m_ClusterUpdater.getIpmChannel().setDomainType("localhost");   
    System.out.println("Connected to Server :"+host);
    System.out.println("Trying to Login ...");

    //Allow vss authentication if the cluster is secure
    if(m_ClusterUpdater.isVSSSecurityEnabled()){
      user = null;
      password = null;
    }
    //VCS and/or OS authenticates user credentials.
    m_ClusterUpdater.ipmLogin(user, password);
        
    return;
    }
    
  public boolean isSnapshotInProgress() {
     return m_ClusterUpdater.getIpmChannel().msg_reciever.inSnapshot();
  }
  /** returns whether the login was successful or not

    * @return true if the login was successful
    */

  public boolean isLoggedIn()
    {
    return (m_LoggedIn != 0);
    }

  /** implementation of the interface method to get the engine messages
    * @param msg_id ipm message id
    */

  public void receiveIpmMsg(int msg_id)
    {
    // Failures are raised as exceptions only to reach the matching catch below. Each one shows a
    // localized error dialog and then exits the process with status 0.
    try
      {
      // Message ids not listed here, including 1, are ignored without effect.
      switch (msg_id)
        {
        case 0: // connected
	  m_Connected = 1;
        return;

        case 2: // max retries over
        throw new MaxRetriesOverException("Max retries over");

        case 3: // wrong user name or password
        throw new IllegalArgumentException(GuiUtil.getLocalString("common.wronguname"));

        case 4: // engine not ready
        throw new EngineNotReadyException(GuiUtil.getLocalString("common.engnotready"));

        // The listener removes itself once logged in, so it hears no further messages. The
        // snapshot registration comes after the removal.
        case 5: // logged in
        m_LoggedIn = 1;
        System.out.println("Logged into Server :");


        //This is because we don't need this listener anymore
        m_ClusterUpdater.getIpmChannel().removeListener(this);

        System.out.println("Getting snapshot..."); 
        m_ClusterUpdater.registerAllWithoutLogs();
        return;
        }
      }
   catch (IllegalArgumentException exl)
      {
      DialogBox.showError(GuiUtil.getLocalString("common.wronguname"), GuiUtil.getLocalString("common.error"));
      System.exit(0);
      }
    catch (EngineNotReadyException exl)
      {
      DialogBox.showError(GuiUtil.getLocalString("common.engnotready"), GuiUtil.getLocalString("common.error"));
      System.exit(0);
      }
    catch (MaxRetriesOverException exl)
      {
      DialogBox.showError(GuiUtil.getLocalString("common.couldnotconnect"), GuiUtil.getLocalString("common.error"));
      System.exit(0);
      }
    }

  /** returns the cluster object

    * @return instance of the Cluster object
    */

  public Cluster getCluster()
    {
    return (m_Cluster); 
    }

  /** returns the instance of UpdateHandler

    * @return instance of the UpdateHandler object
    */

  public ClusterUpdateHandler getClusterUpdateHandler()
    {
    return m_ClusterUpdater;
    }

  /** returns a list of groups in the cluster

    * @return a vector of strings containing the group names
    */

  public Vector getGroupList()
    {
    Vector groups = new Vector();
    ThorGraphObjectList gList = m_Cluster.allGrpsList();
    String elem;
    ThorGraphObject grpObj;
    for (int i =0; i < gList.count(); i++)
      {
      grpObj = (ThorGraphObject) gList.elementAt(i);
      elem = (String) ((Group) grpObj).name();
      // The ClusterService group is left out, with the name compared ignoring case. getGroupCount
      // uses the same rule so the two stay consistent.
      if(!elem.equalsIgnoreCase(CLUSTERSERVICE)){
         groups.addElement(elem);
      }
      }
    return groups;
    }

  /** returns a number of groups in the cluster

    * @return the count of groups in the repository, not counting the
    *		ClusterService group.
    */

  public int getGroupCount()
    {
    ThorGraphObjectList gList = m_Cluster.allGrpsList();
    int numGroups = 0;
    for (int i=0;i < gList.count(); i++)
      {
        
      Group group = (Group)gList.elementAt(i);
      String grpName = group.name();
      if(!grpName.equalsIgnoreCase(CLUSTERSERVICE)){
          numGroups++;
      }
      }
    return numGroups;
    }

  /**
   * Builds the whole command list first, then runs it in order and stops at the first failure. A
   * partial failure can leave links or resources already removed with the configuration still
   * writable. Returns false when the group has no commands to run.
   */
  public boolean deleteGroup(String groupName)
    {
    boolean cmdStatus 	= false;

    StringBuffer errBuf = new StringBuffer();
    ResourceList resList = m_Cluster.getGroupRes(groupName);
    int numRes = resList.count();
    Resource res = null;
    Vector childRes = new Vector();
    Vector linkRes = new Vector();
    
    for(int i=0; i<numRes;i++)
      {
      res = (Resource) resList.elementAt(i);
      childRes.addElement(res.name());
      }
    Group currGrp = getCluster().getGroup(groupName);
    boolean setConfReadWrite = false; 
    // The configuration is opened for writing only if it was read-only. In that case the final
    // dump also passes -makero to restore the read-only state.
    if(!getCluster().isConfigReadWrite())
      {
      //write now need to make the haconf read-write please
      linkRes.addElement("haconf -makerw");
      setConfReadWrite = true; 
      }
    int numParents = 0;
    
    // Links to parents and children are removed before any resource or the group is deleted.
    // Resources go before the group, and the dump comes last.
    ThorGraphObject linkGrp[] = currGrp.myParents();
    if(linkGrp != null)
      {
      numParents = linkGrp.length;
      for(int i=0;i<numParents;i++)
        {
        ThorGraphObject obj = linkGrp[i];
        linkRes.addElement("hagrp -unlink "+ obj.name()+ " "+ groupName);
        }
      }
    int noChildren = 0;
    ThorGraphObject linkChildGrp[] = currGrp.myChildren();
    if(linkChildGrp != null)
      {
      noChildren = linkChildGrp.length;
      for (int i=0;i<noChildren; i++)
        {
        ThorGraphObject obj = linkChildGrp[i];
        linkRes.addElement("hagrp -unlink "+ groupName + " "+ obj.name());
        }
      }    
    for(int i=0;i<childRes.size();i++)
      {
      linkRes.addElement(new String("hares -delete "+ childRes.
			  elementAt(i).toString()));
      }
    linkRes.addElement(new String("hagrp -delete "+groupName));
    String dumpString = "haconf -dump";
    if(setConfReadWrite)
      {
      //put the configuration back to what it was before
      dumpString = dumpString + " -makero";
      }
      
    linkRes.addElement(dumpString);	
    for (int i=0;i<linkRes.size();i++)
      {
      String cmdStp = (String)linkRes.elementAt(i);
      cmdStatus = fireCommand(cmdStp,errBuf);
      // errBuf is reset by each command, so this prints only the latest engine reply.
      System.out.println("Engine returned : "+errBuf );
      if (!cmdStatus)
        {
        break;
        } 
      }
    return cmdStatus;
    }

  /**
   * Returns true only when the command was accepted and its log state came back as 0. A rejected
   * send or a syntax exception both count as failure.
   */
  public boolean fireCommand(String syntax,StringBuffer errStr)
    {
    int rc = 0;// for success
    try
      {
      int msg_id = getClusterUpdateHandler().sendHaCmd(syntax);

      int rt = -1;
      if (msg_id != -1) // succeeded
        {
        rt = waitForReturn(msg_id, 1 /* long timeout */, errStr);
	if (rt != 0)
          rc = -1;
        }
       else
        {
        errStr.setLength(0);
        errStr.append(GuiUtil.getLocalString("rep.cmd.reject"));
        rc = -1;
        }
    }
       catch (HACmdSyntaxException hcse)
         {
         System.out.println("Syntax exception "+syntax);
         rc=-1;
         }
    
    if(rc==0) 
        return true;
    return false; 				    
    }

 /**
   *waits for return from the engine
   * 
   * @param msgId
   * @param timeout
   * @param errBuf
   * @return int
   */
  private int waitForReturn(int msgId, int timeout, StringBuffer errBuf)
    {

    errBuf.setLength(0);
    errBuf.append(GuiUtil.getLocalString("rep.cmd.timedout"));
    int timeout_interval = 3000;
    int long_timeout = timeout_interval + 2000;// 2sec addl.
    EventLogList cmdItems = null;
    CmdLogMsg cmdLogMsg = null;
    int sleepTime = -1;
    int returnStatus = -1;
    sleepTime = timeout_interval;
    int sleepUnits = 25;
    cmdItems = m_ClusterUpdater.getCmdLogCache();


    if (timeout == 1) // long timeout
      {
      sleepTime = long_timeout;
      sleepUnits = 50;
      }
    returnStatus = -1;
    cmdLogMsg = null;
    while (sleepTime > 0)
      {
      try
        {
        Thread.sleep(sleepUnits);
        }
      catch (InterruptedException e)
        {
        //do nothing
        }
      
      // The message is looked up only once and then reused. The getLogState call below assumes
      // getCmdMsg returned non-null.
      if (cmdLogMsg == null)
        cmdLogMsg = cmdItems.getCmdMsg(msgId);
      int ret = cmdLogMsg.getLogState();
      
      if (ret != -1)// command has completed
        {
        sleepTime = 0;
        errBuf.setLength(0);
        if (cmdLogMsg.getError() == null)
          errBuf.append("");
        else
          errBuf.append(cmdLogMsg.getError());
        }
      else
        sleepTime -= sleepUnits;
      returnStatus = ret;
      }
      return returnStatus;
    }
  
  /**
     * Returns the secure Cluster Service Credentials
     * after authentication for "wizard".
     * If security is disabled it will return null.
     */
     public  String getCmdClientCredentials(){
         if(getClusterUpdateHandler().getIpmChannel().isVSSSecurityEnabled()
                    		&& (cmdClntCreds == null)){
           cmdClntCreds = VCSAuthenticator.getVCSUserCred("WIZARD");
          }
         return cmdClntCreds;
     } 
    
  /** main as usual

    * @param args arguments for main
    */

  public static void main(String args[])
    {
    }
  }
