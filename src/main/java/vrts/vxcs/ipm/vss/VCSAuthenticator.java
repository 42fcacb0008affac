package vrts.vxcs.ipm.vss;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Vector;

import vrts.vss.sdk.at.comm.io.SocketReader;
import vrts.vss.sdk.at.comm.lang.SecurityLevelConstants;
import vrts.vss.sdk.at.comm.lang.ServiceTypeConstants;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtConnectionInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtPDDomainAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDPrincipalAttributes;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;
import vrts.vxcs.ipm.ipm.IpmUtils;
import vrts.vxcs.ipm.ipm.ServerInfoObject;

/**
 * Authenticates against a VSS broker and opens secure connections to the cluster server.
 */
public class VCSAuthenticator {

	//Handle of VSS Authentication library
	static Authenticator authenticator = Authenticator.getAuthenticator();
	/**
	 * -1 means not initialized. The handle is static, so it is shared by every instance, and
	 * cleanup on any one instance ends it for all.
	 */
	static long libraryHandle = -1;
	
	//Handle of the secure connection facility object.
	long connectionHandle = -1;
	
	//Credentials and broker information.
	String credentials = null;
	String servercreds = null;
	String brokerIp = null;
	String domainType = null;
	int port = 2821;
	
	//User, Domain name, states
	public String user = null;
	public String domain = null;
	boolean closed = false;

	//Encryption type
	int encryptType = 2;

	//Trusted brokers
	static Vector trustedBrokers = new Vector();

	//Private domain created automatically to provide an identity to a service.
	public static String VCS_USERS_DOMAIN = "VCS_USERS";

	//VSS error codes and principal type.
	public static int VRTSAT_ERR_SERVICE_EXISTS = 24611;
	public static int VRTSAT_PRINCIPALTYPE_SERVICE = 2;
	public static int VRTSAT_PRINCIPAL_ALREADY_EXISTS = 24612;

	//Initialize the library
	static{
		initLibrary();
	}
	
	/**
	 * Returns at once when the handle is already set, so repeated calls are cheap. Failures are
	 * only printed and leave the handle at -1.
	 */
	public static void initLibrary(){
		try{

		    //Initialize the VSS library
		    //This returns a handle that is used by all other APIs.
		    
			if(libraryHandle!=-1)return;
			try{
				libraryHandle = authenticator.vrtsAtInit(new AtVersionInfo(10, 10));
				if(libraryHandle!=-1)return;
				System.err.println("Library not initialized");
			}catch( VRTSAtException _e ){
				// The unversioned init is tried only when the versioned one throws. A -1 return
				// from the versioned init gets no second attempt.
				libraryHandle = authenticator.vrtsAtInit(null);
				if(libraryHandle==-1){
					System.err.println("Library not initialized");
				}


			}
		}catch( VRTSAtException _e ){
			System.err.println("Error initializing library");
			printError(_e);
		}

	}

	/*
	 *
	 * @param brokerIp - Required. Hostname or IP address of authentication broker.
	 * @param domainType - Required. Domain type of the authentication broker.
	 * @param port - Port number at which the authentication broker is running.
	 * @param encryptType - Encryption type used for the secure connection.
	 */
	public VCSAuthenticator( String brokerIp, String domainType, int port, int encryptType ){
		this.brokerIp = brokerIp;
		this.domainType = domainType;
		this.port = port;
		this.encryptType = encryptType;
	}

	/**
	Authenticate the currently logged in user.

    @return true if the user has authenticated, otherwise false.
	 */

	public boolean login(){
		return login( null, null, null, false );
	}
	/**
	 * Authenticate the given user. 
	 * 
	 * The login method does following -
	 * 1. Initailize the library.
	 * 2. Lookup to make sure that we trust the authentication broker or not.
	 * 3. If we do not trust, establish trust with the broker.
	 * 4. Get the authenticated user credential for the given user.
	 * 
	 * @param userName is the user name of the login user.
	 * @param password is the password of the login user.
	 * @param domainName is the domain name of the login user.
	 */
	public boolean login( String userName, String password, String domainName ){
		return login( userName, password, domainName, false );

	}


	/**
	 * Returns null when the credential cannot be read. The error is printed.
	 */
	public static AtCredential getCredDetails(String bogus){
		AtCredential at_cred = null;
		try{
			at_cred = authenticator.vrtsAtExtractCredentialInfo(libraryHandle, bogus);
		}catch( VRTSAtException _e ){
			printError(_e);
		}

		return at_cred;
	}



	/**
	 * Authenticate the given user. 
	 * 
	 * The login method does following -
	 * 1. Initailize the library.
	 * 2. Lookup to make sure that we trust the authentication broker or not.
	 * 3. If we do not trust, establish trust with the broker.
	 * 4. Get the authenticated user credential for the given user.
	 * 
	 * @param userName is the user name of the login user.
	 * @param password is the password of the login user.
	 * @param domainName is the domain name of the login user.
	 * @param skipCache true if cached credentials must not be used.
	 */
	public boolean login( String userName, String password, String domainName, boolean skipCache ){
		// An empty domain name is treated like no domain name.
		if(domainName!=null && domainName.equals(""))domainName = null;
		// The password is never printed, only a mask.
		System.out.println("Inputs:\n"+userName+","+"******"+","+domainName+","+brokerIp+","+domainType+","+port);
		try{
			
			//Initialize the library.
			initLibrary();

			//Setup the broker, ensure that we we trust it.
			setupTrust(brokerIp, port, SecurityLevelConstants.HIGH_SECURITY_LEVEL);
			
			//Form broker, domain and user info.
			AtBrokerInfo at_broker = new AtBrokerInfo(brokerIp, port);

			AtDomainInfo at_domain = new AtDomainInfo(domainName, domainType);

			AtUserInfo at_user = new AtUserInfo(at_domain, userName, null);
			//No user information specified; 
			//will get the currently logged-in user details

			//If the cached credentials are allowed, then
			// check whether credentials are present in cache for this user.
			String[] at_creds = null;
			// The cache is consulted only when the system property usecachedcreds is set, to any
			// value, and skipCache is false.
			if(null!=System.getProperty("usecachedcreds") && !skipCache){
				System.out.println("***Call to get credentials for "+userName+"***");
				at_creds = authenticator.vrtsAtGetCredentials(libraryHandle, at_user, at_broker);
				if(at_creds == null || at_creds.length == 0){
					System.err.println("No credentials found in cache.");
				}
			}

			//If no creds in cache or caching not allowed, then try for authentication.
			if (at_creds == null || at_creds.length == 0){
				if(password!=null){
					at_user.setPassword(password);
				}

				//First call to vrtsAtAuthenticate will always be for authentication. 
				//If credentials are invalid or are missing for a specific principal, 
				//this API internally tries to authenticate the user.
				System.out.println("***Call to authenticate for "+userName+"***");
				String cred = authenticator.vrtsAtAuthenticate(libraryHandle, at_user, at_broker);
				if (cred != null){

					// Extraction here only feeds the log line. If it throws, login returns false
					// before cred is stored.
					AtCredential at_cred = authenticator.vrtsAtExtractCredentialInfo(libraryHandle, cred);
					System.out.println("Credentials found for "+at_cred.getUserInfo().getUserName()+" for domain "+at_cred.getUserInfo().getDomainInfo().getDomainName());
					credentials = cred;
					return true;
				}

				System.err.println("No credentials found!");
				return false;
			}

			//Creds found for this user. Use one of them.
			for (int i=0;i<at_creds.length;++i){		
				AtCredential at_cred = authenticator.vrtsAtExtractCredentialInfo(libraryHandle, at_creds[i]);
			    System.out.println("Credentials found for "+at_cred.getUserInfo().getUserName()+" for domain "+at_cred.getUserInfo().getDomainInfo().getDomainName());
			}

			// With several cached credentials, the first is always chosen.
			credentials = at_creds[0];
			return true;
		}catch(VRTSAtException exception) {
			printError(exception);
		}
		return false;
	}

	/**
	 * @param socket - Connected socket
	 */
	
	public boolean connect(Socket socket){
		try{
			
			// login or setCredentials must have supplied a credential before connect.
			if(credentials==null){
				System.err.println("The client is not authenticated.");
				return false;
			}

			if(socket==null){
				System.err.println("Null socket.");
				return false;
			}
			
			//Connect to the cluster server.
			System.out.println("Connecting with encryptType="+encryptType);

		    AtConnectionInfo connInfo = authenticator.vrtsAtSecConnConnect(socket,
                    credentials, encryptType); 

		    //Connected. Lets check the server data
			if( connInfo != null ){

				//Print the server credential details
				String server_cred = connInfo.getPeerCredential();
				AtCredential at_cred = authenticator.vrtsAtExtractCredentialInfo(libraryHandle, server_cred);
				System.out.println("Credentials of the Server received. User "+at_cred.getUserInfo().getUserName()+" for domain "+at_cred.getUserInfo().getDomainInfo().getDomainName());

				//Extract user name and domain name from local credentials.
				AtCredential credl = authenticator.vrtsAtExtractCredentialInfo(libraryHandle, credentials);
				// user and domain are set only after a successful connect, so getLoggedInUserName
				// returns null until then.
				user = credl.getUserInfo().getUserName();
				domain = credl.getUserInfo().getDomainInfo().getDomainName();

				//Get the handle of the secure connection for communication
				connectionHandle = connInfo.getConnectionHandle();

				//Remember server credentials (may be used later)
				servercreds = server_cred;

				return true;
			}
			
			//The connection was rejected.
			System.err.println("Connection rejected by cluster server.");
		} catch (VRTSAtException exception) {
			printError(exception);
		}
		return false;
	}
	
	public static void printError(VRTSAtException _e){
		System.err.println("Error->"+_e.getErrorId()+"/"+_e.getDecError()+":"+_e.getErrorMessage());
	}

	/** Send some data using the secure connection.
	 *  
	 * @param bytes
	 */
	public boolean sendBytes(byte[] bytes ){
		try{
			//Write data on the secure channel.
			authenticator.vrtsAtSecConnWrite(connectionHandle, bytes, bytes.length);
			return true;
		}catch( VRTSAtException exception ){
			printError(exception);
		}
		return false;
	}
	
	/** 
	 * Read one byte from the secure connection.
	 * @throws EOFException
	 */
	public byte readByte() throws EOFException{
		try{
			// A short read and a library error both end in EOFException. The error is printed
			// first.
			SocketReader reader = authenticator.vrtsAtSecConnRead(connectionHandle, 1);
		    if( reader != null && (1 == reader.getByteCount()) ) {
		    	byte[] bytes = reader.getReadBytes();
		    	return (byte)bytes[0];
		    }
		    throw new EOFException();
		}catch(VRTSAtException exception) {
			printError(exception);
		}
		throw new EOFException();
	}

	public final int readInt(){
		byte[] bytes = receiveBytes(4);
		// Big-endian: bytes 0x00 0x00 0x01 0x02 give 258. The 0xFF masks keep negative bytes from
		// sign-extending, so 0xFF counts as 255, not -1.
		int _int = ((bytes[0]&0x000000FF)<<24)+((bytes[1]&0x000000FF)<<16)+
			((bytes[2]&0x000000FF)<<8)+((bytes[3]&0x000000FF)<<0);
		return _int;
	}
	
	/**
	 * Receive data from the secure connection. 
	 * If not all the data is read, it will internally call it multiple times until we get all the requested data.
	 * The function will return only when the specific number of bytes are read or an exception comes.
	 * @param len
	 * @return
	 */
	public byte[] receiveBytes(int len){
		try{
		    byte[] receivedBytes = new byte[len];
		    SocketReader socketReader = authenticator.vrtsAtSecConnRead(connectionHandle,len);
		    if (socketReader==null){
		    	System.err.println("Cannot read from secure channel");
		    	return null;
		    }
		    int n = socketReader.getByteCount();
		    // When the first read delivers everything, the library's array is returned as is and
		    // receivedBytes goes unused.
		    if(n==len)return socketReader.getReadBytes();
		    byte[] bytes = socketReader.getReadBytes();
		    int j=0;
		    // After this loop j equals n, the next free slot in receivedBytes.
		    for(j=0;j<n;++j){
		    	receivedBytes[j]=bytes[j];
		    }
		    //Get remaining bytes
		    while(n<len){
		    	// Only the missing len-n bytes are requested, so no data beyond len is taken off
		    	// the connection.
		    	socketReader = authenticator.vrtsAtSecConnRead(connectionHandle,len-n);
		    	if (socketReader==null){
		    		System.err.println("Cannot read from secure channel");
		    		return null;
		    	}
		        int temp = 0;
		        temp = socketReader.getByteCount();
		        // A zero or negative count ends the read with null and drops the partial data;
		        // without this check the loop would never finish.
		        if(temp<=0){
		        	System.err.println("Cannot read from secure channel");
		        	return null;
		        }
		        n+=temp;
		        bytes =socketReader.getReadBytes();
		        int k=0;
		        // j keeps filling receivedBytes where the previous chunk ended, while k restarts
		        // at 0 in the new chunk. With len 10, reads of 4 then 6 copy chunk indexes 0..5
		        // into slots 4..9.
		        while(j<n){
		        	receivedBytes[j]=bytes[k];
		    		j++;k++;
		        }
		        try{
		        	// Short pause between partial reads. An interruption is ignored and reading
		        	// goes on.
		        	Thread.sleep(2);
		        }catch(Exception e){}
		    }
			return receivedBytes;
		}catch(VRTSAtException exception) {
			printError(exception);
		}
		// Null on any failure, so callers must check the result before indexing it.
		return null;
	}

	//For test only
	public static void main(String[] args) throws Exception{
		ServerInfoObject serverInfo = IpmUtils.getClusterServerInfo(System.getProperty("engine.host", "10.212.100.114"),14141);
		if(serverInfo==null)return;
		VCSAuthenticator vcsAuth = new VCSAuthenticator(serverInfo.brokerIP, serverInfo.domaintype, serverInfo.port, serverInfo.encryptType);
		// Tries the currently logged-in user first and prompts for a name, password and domain
		// only if that fails.
		boolean bSuccess = vcsAuth.login();
		if(!bSuccess){
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			System.out.println("Enter username");
			String username = in.readLine();
			System.out.println("Enter password");
			String password = in.readLine();
			System.out.println("Enter domainname");
			String domainname = in.readLine();
			bSuccess = vcsAuth.login(username, password, domainname,false);
		}
		if(bSuccess){
			vcsAuth.connect(serverInfo.socket);
		}

	}
	
    public void cleanup(){
    	try{
    		if(libraryHandle!=-1){
    			// trustedBrokers is not cleared, so brokers trusted earlier are not set up again
    			// after the next initLibrary.
    			authenticator.vrtsAtTerminate(libraryHandle);
    			libraryHandle = -1;
    		}
    	}catch(VRTSAtException exception) {
			printError(exception);
		}
    }
    
    public void close(){
    	// Set before the close call, so isClosed reports true even if closing fails.
    	closed = true;
		try{
	    	if(connectionHandle!=-1){
	    		System.out.println("Closing the secure connection");
				authenticator.vrtsAtSecConnClose(connectionHandle);
				// Reset so that a second close does nothing.
				connectionHandle = -1;
	    	}
		}catch(VRTSAtException exception) {
			printError(exception);
		}
    }
    
	/**
	 * Establishes trust with the broker unless it is already trusted.
	 * If that fails, retries with the root hash extracted from the error credential.
	 * 
	 * @param brokerIpAddr - broker IP address
	 * @param brokerPort - Port at which broker is listening.
	 * @param level - Trust level client should be establish with broker. 
	 */
	private static void setupTrust( String brokerIpAddr, int brokerPort, int level ){
		
        // Stays true when either attempt succeeds.
        boolean flag = true;
        
        //If we have already setup trust with this broker, return.
        if( trustedBrokers.contains(brokerIpAddr + ":" + brokerPort) ){
        	return;
        }
        
        System.out.println("***Setting up trust with "+brokerIpAddr+"***");

        //Proceed to setting up trust with the broker.
        byte[][] hashes = new byte[0][20];
        AtRootTrustHandlingInfo at_trust = new AtRootTrustHandlingInfo(hashes,
                               0, ServiceTypeConstants.VRTSAT_COMM_VERIFY_NONE);	
        AtBrokerInfo at_broker = new AtBrokerInfo(brokerIpAddr, brokerPort);

        try{
        	authenticator.vrtsAtSetupTrust(libraryHandle, at_broker, level, at_trust);
        	// Only success on the first attempt is remembered. A broker trusted through the retry
        	// below is set up again on every call.
        	trustedBrokers.add(brokerIpAddr + ":" + brokerPort);
        }catch(VRTSAtException e){
        	printError(e);
        	System.err.println("Could not setup trust with broker.");
        	System.err.println("Trying setutrust with extracted root hash");

        	// The exception carries the broker's credential. Its hash is used for the second
        	// attempt.
        	String error_credential = (String) e.getReturnObject();
        	
        	if( error_credential != null)
        	{
        		AtCredential _credential = null;
        		try {
        			_credential =  authenticator.vrtsAtExtractCredentialInfo(
        					libraryHandle, error_credential);
        		} catch (VRTSAtException _exception) {
        			//Unreadable credential; handled below.
        		}

        		if( _credential != null )
        		{
        			// The hash goes at index 0, matching the 0 passed to AtRootTrustHandlingInfo.
        			byte[] hash_value = _credential.getHashValue();
        			hashes = new byte[1][20];
        			hashes[0] = hash_value;

        			//Hold the hash at zeroth position.
        			at_trust = new AtRootTrustHandlingInfo(hashes,
        					0, ServiceTypeConstants.VRTSAT_COMM_VERIFY_NONE);
        		
        			try
        			{
        				authenticator.vrtsAtSetupTrust(libraryHandle, at_broker, level, at_trust);
        			}
        			catch(VRTSAtException exception) {
        				flag = false;
        			}
        		}
        		else {
        			flag = false;
        		}
        	}
        	else {
        		flag = false;
        	}
        }
        
        // The outcome is only printed. Callers are not told whether trust was set up.
        if (flag) {
        	System.out.println("Setup trust with broker successfull");
        }
        else {
            System.err.println("Could not setup trust with broker; Even with extracted root hash.");
        }
    }
	
	public String getLoggedInUserName(){
		// Gives user@domain only after a successful connect.
		if(user!=null && domain!=null)return user+"@"+domain;
		return null;
	}
	
	public String getCredentials(){
		return credentials;
	}
	
	public void setCredentials(String credentials){
		this.credentials = credentials;
	}

	public void setBroker(String brokerIp, int port ){
		this.brokerIp = brokerIp;
		this.port = port;
	}
	
	
	public void setDomainType(String domainType ){
		this.domainType = domainType;
	}
	
	public String getBrokerString(){
		if(brokerIp!=null){
			return brokerIp+":"+port;
		}
		return null;
	}

	public boolean isClosed(){
		return closed;
	}
	
	public String getServerCreds(){
		return servercreds;
	}
	
	/**
	 * Any exception, including one from a null or unreadable credential, yields null.
	 */
	public String getUserNameFromCredential( String _credential ){
		try{
    		
 		    AtCredential at_cred = null;
            at_cred = authenticator.vrtsAtExtractCredentialInfo(VCSAuthenticator.libraryHandle, _credential );
            System.out.println("Credentials found for "+at_cred.getUserInfo().getUserName()+" for domain "+at_cred.getUserInfo().getDomainInfo().getDomainName());
              
            //Return the user name
        	return at_cred.getUserInfo().getUserName(); 
		}catch(Exception e ){
    		  //Invalid User
			return null;
    	}
	}

	public String getDomainNameFromCredential( String _credential ){
		try{
    		
 		    AtCredential at_cred = null;
            at_cred = authenticator.vrtsAtExtractCredentialInfo(VCSAuthenticator.libraryHandle, _credential );
            System.out.println("Credentials found for "+at_cred.getUserInfo().getUserName()+" for domain "+at_cred.getUserInfo().getDomainInfo().getDomainName());
              
            //Return the domain name
        	return at_cred.getUserInfo().getDomainInfo().getDomainName(); 
		}catch(Exception e ){
    		  //Invalid User
			return null;
    	}
	}

	
	public static String getVCSUserCred( String service){
		AtCredential at_cred = null;
		String hostNameStr = null;
		String domainNameStr = null;
		String userNameStr = null;
		try{
			hostNameStr = authenticator.vrtsAtGetFullyQualifiedHostName(libraryHandle);
			domainNameStr = VCS_USERS_DOMAIN+"@"+hostNameStr;
			userNameStr = service+"_"+hostNameStr;

			setupTrust("127.0.0.1", 2821, SecurityLevelConstants.MEDIUM_SECURITY_LEVEL);

	        //Form broker, domain and user info.
			AtBrokerInfo at_broker = new AtBrokerInfo("127.0.0.1",2821);
	
			AtDomainInfo at_domain = new AtDomainInfo(domainNameStr, "vx");
	
			AtUserInfo at_user = new AtUserInfo(at_domain, userNameStr,null);
				
			String cred = null;
			String[] at_creds = null;
			System.out.println("***Call to get credentials for "+userNameStr+"***");
			at_creds = authenticator.vrtsAtGetCredentials(libraryHandle, at_user, at_broker);
			
			if( at_creds == null || at_creds.length == 0){
				System.out.println("Service credentials for "+userNameStr+" not found in the local cache");
				//Get the PDR
				AtPDRsHandle rs_handle = authenticator.vrtsAtGetPDRs(libraryHandle);
				
				int pdr_count = rs_handle.getPDRCount();
				
				System.out.println("Pdr count="+pdr_count);
				int non_root_pdr = -1;

				// The first PDR whose isRootBrokerPDR is 0 is used.
				for (int i=0; i<pdr_count; ++i){
				    //We do not want a domain to be created in the root domain.
					if(authenticator.vrtsAtGetPDAttributes(rs_handle.getPDRsHandle(),i).isRootBrokerPDR() == 0){
					    non_root_pdr = i;
					    break;
					}
			    }

				// Without a non-root PDR, no domain is created and null is returned.
				if(non_root_pdr==-1){
					System.err.println("Unsuccessful search for non-root domain.");
					return null;
				}
				
			    // -1 means the create call did not throw.
			    int errorReturn = -1;
			
			    int daystoexpire  = 157680000;
			    int lockpwd  = 0;
			    int lockacc  = 0;
			    int pdprincipaltype = 1;
			    
			    //Create the domain
			    AtPDDomainAttributes _domattr = new AtPDDomainAttributes(VCS_USERS_DOMAIN, daystoexpire);
			    long pdDomainHandle = -1;
			    
			    try{
				    authenticator.vrtsAtCreatePDDomain(rs_handle.getPDRsHandle(), non_root_pdr, VCS_USERS_DOMAIN, _domattr);
			    }catch( VRTSAtException ex){
			    	System.err.println("Could not create domain "+VCS_USERS_DOMAIN+". Error Id= "+ex.getErrorId()+","+ex.getDecError());
			    	errorReturn = ex.getDecError();
			    }
			 
			    //Either successfully created, or already exists.
			    if(errorReturn!=-1){
			    	// An error equal to VRTSAT_ERR_SERVICE_EXISTS is accepted as an existing
			    	// domain. Any other code returns null.
			    	if( errorReturn == VRTSAT_ERR_SERVICE_EXISTS ) {
			    	    //Domain already exists; use it.
			    	    System.out.println("The domain already exists. Continuing to use that domain.");
			    	}else{
			    		System.out.println("Could not create the private domain. VSS Error: "+errorReturn+".");
			    		return null;
			    	}
			    }
			    
			    //Find the domain
			    try{
		            pdDomainHandle = authenticator.vrtsAtFindPDDomain(rs_handle.getPDRsHandle(), non_root_pdr, VCS_USERS_DOMAIN);
			    }catch( VRTSAtException ex){
			    	System.err.println("Could not find domain "+VCS_USERS_DOMAIN+". Error Id= "+ex.getErrorId()+","+ex.getDecError());
			    	return null;
			    }
			    
			    AtPDPrincipalAttributes _prinattr = new AtPDPrincipalAttributes(userNameStr, pdprincipaltype, daystoexpire,lockpwd, lockacc);
			    
			    // Reset so the check below reflects only the principal creation.
			    errorReturn = -1;
			    try{
				    authenticator.vrtsAtCreatePDPrincipal(pdDomainHandle, userNameStr, "password", _prinattr);
			    }catch( VRTSAtException ex){
			    	System.err.println("Could not create principal "+VCS_USERS_DOMAIN+". Error Id= "+ex.getErrorId()+","+ex.getDecError());
			    	errorReturn = ex.getDecError();
			    }
			    
			    //Either successfully created, or already exists.
			    if(errorReturn!=-1){
			    	// An existing principal is accepted. Any other error returns null.
			    	if( errorReturn == VRTSAT_PRINCIPAL_ALREADY_EXISTS) {
			    	    System.out.println("The principal already exists. Continuing to use that user.");
			    	}else{
			    		return null;
			    	}
			    }

				// Must match the password given to vrtsAtCreatePDPrincipal above.
				at_user.setPassword("password");

				// Whatever vrtsAtAuthenticate returns, including null, is passed to the caller.
				cred = authenticator.vrtsAtAuthenticate(libraryHandle, at_user, at_broker);
				return cred;
		    }
			
			//We got some credentials
			for (int i=0;i<at_creds.length;++i){		
				at_cred = authenticator.vrtsAtExtractCredentialInfo(libraryHandle, at_creds[i]);
			    System.out.println("Credentials found for "+at_cred.getUserInfo().getUserName()+" for domain "+at_cred.getUserInfo().getDomainInfo().getDomainName());
			}
	
			//Use the first credentials for service
			return at_creds[0];
		}catch (VRTSAtException ex){
			// Any library error in this method ends with null.
			System.out.println(ex.getErrorMessage()+","+ex.getErrorId()+","+ex.getDecError());
			ex.printStackTrace();
			return null;
		}
	}
}
