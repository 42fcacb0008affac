/*
 * Reads and writes VLists over either a plain input/output stream pair or a VCSAuthenticator,
 * chosen by the constructor; every read and send method branches on whether authenticator is null.
 * A read takes a header element (type 'G' with 28 or 36 bytes of ints), then elements until an EOM
 * byte. Each barrier byte met on the way is answered with a one-byte acknowledgement, and reading
 * continues. Header or value format errors are printed and turn into a null result, while I/O
 * errors propagate.
 */
package vrts.vxcs.ipm.vlist;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import vrts.vxcs.ipm.ipm.MsgHdr;
import vrts.vxcs.ipm.vss.VCSAuthenticator;
import vrts.vxcs.util.PrimeUtil;

public class VListIO
{  
  /**
   * Taken from the first header read on either path and not replaced later; null until then.
   */
  private int[] version = null;
  /**
   * Appended to the logged text when a received string does not round-trip through UTF-8.
   */
  public static String ENCODING_PROBLEM = "(??? STRING_CONTAINS_UNSUPPORTED_ENCODING ???) ";
  private InputStream is;
  private OutputStream os;
  private VCSAuthenticator authenticator=null;
  
  public VListIO(InputStream is, OutputStream os) 
  {
    this.is = is;
    this.os = os;
  }

  /**
   * Streams stay null, so reads and sends must go through the authenticator branches.
   */
  public VListIO(VCSAuthenticator auth) 
  {
    this.is = null;
    this.os = null;
    this.authenticator = auth;
  }

  public VList getVList()throws IOException
  {
    if(this.authenticator == null)
      return getPlainVList();
    else
      return getSecureVList();
  }
  
  /**
   * Polls available() every 50 ms, taking 50 off the budget each time; with timeout 120 it sleeps
   * at 120, 70 and 20, then wait is -30 and it throws. Only the plain path waits, and the secure
   * path ignores timeout.
   */
  public VList getVList(long timeout)throws IOException
  {
    if(this.authenticator == null)
    {
      long wait = timeout;
      while ((wait > 0) && (is.available() <= 0))
      {
          try
          {
              Thread.sleep(50);
          } catch (Exception ex) {}
          wait = wait - 50L;
      }
      if (wait <= 0)
      {
          System.err.println(
                "Server reply timed out. Client is connected to a " +
                "pre-4.0 cluster on localhost");
          throw new IOException("Server reply timed out!");
      }
      return getPlainVList(); 
    }
    else
      return getSecureVList();
  }

  /**
   * Returns null at once when the authenticator is already closed.
   */
  public VList getSecureVList() throws IOException 
  {
	VElem velem;
	VList vlist;
	boolean gotHeader = false;
	char tval;
	VElem header = null;

	try 
	  {
	    //Check for a closed authenticator
	    if(authenticator.isClosed())
		  return null;

	    //Check and retrieve the header from the stream
	    while( !gotHeader )
		{
		  // gotHeader is set before the call, so the loop ends unless a BarrierException resets
		  // it; each barrier ahead of the header is acknowledged and the header is read again.
		  try
			{
			  gotHeader = true;
			  header = getSecureVListHeader();
			}
	      catch (BarrierException be)
		    {
		      gotHeader = false;
		      sendBarAck();
		    }
		}

	    //Create the vlist and insert the header
	    vlist = new VList();
	    vlist.addElement(header);
	    
	    //Fetch the remaining elements up to the EOM marker
		while ((tval=(char)authenticator.readByte()) != VType.EOM)
		{
	    	try
	    	{
	    	  velem = getSecureVElem( tval, authenticator );
	    	  if ( velem != null ){
	    	    vlist.addElement( velem );
	    	  }else{
	    	    // A null element discards everything collected, header included, and the whole
	    	    // read returns null.
	    	    vlist.removeAllElements( );
	    		return null;
	    	  }
	    	}catch ( BarrierException be ){
		      sendBarAck();
	    	}	
		}

	    return vlist;
	  }
	catch (InvalidVListHeaderException ihe)
	  {
		//If there was an invalid header, return null VList.
		System.err.println(ihe);
		return null;
	  }
	catch (InvalidVListValueException ive)
	  {
		//If there was an invalid value, return null VList.
	    System.err.println(ive);
	    return null;
	  }
  }

  public VList getPlainVList() throws IOException 
  {
    // DataInputStream does no buffering of its own, so wrapping the same stream on each call loses
    // no bytes between reads.
    DataInputStream dis = new DataInputStream(is);
	VElem velem;
	VList vlist;
	boolean gotHeader = false;
	char tval;
	VElem header = null;

	try 
	  {	    
	    //Check and retrieve the header from the stream
	    while( !gotHeader )
		{
		  try
			{
			  gotHeader = true;
			  header = getVListHeader(dis);
			}
	      catch (BarrierException be)
		    {
		      gotHeader = false;
		      sendBarAck();
		    }
		}

	    //Create the vlist and insert the header
	    vlist = new VList();
	    vlist.addElement(header);
	    
	    //Fetch the remaining elements up to the EOM marker
		while ((tval=(char)dis.readByte()) != VType.EOM)
		{
	    	try
	    	{
	    	  velem = getVElem( tval, dis );
	    	  if ( velem != null ){
	    	    vlist.addElement( velem );
	    	  }else{
	    	    vlist.removeAllElements( );
	    		return null;
	    	  }
	    	}catch ( BarrierException be ){
		      sendBarAck();
	    	}	
		}

	    return vlist;
	  }
	catch (InvalidVListHeaderException ihe)
	  {
		//If there was an invalid header, return null VList.
		System.err.println(ihe);
		return null;
	  }
	catch (InvalidVListValueException ive)
	  {
		//If there was an invalid value, return null VList.
	    System.err.println(ive);
	    return null;
	  }
  }
 
  private VElem getVElem( char tval, DataInputStream dis ) 
	  throws IOException, InvalidVListValueException, BarrierException
  {
	int strsize;

	// An unknown type code is rejected before any further bytes are read.
	if( !VType.isVToken(tval) )
	  {
	    Object[] args = {"" + tval};
	    throw new InvalidVListValueException( PrimeUtil.getLocalString(
                                    "excp.vlistio.wrongformat", args) );
	  }

    // The value -1 marks "no size"; B_ACK passes isVToken but matches no sizing case, so it stays
    // -1 and is rejected below.
    strsize = -1;
	switch( tval )
      {
      case VType.S32: // case 'C':
		strsize = 4;
		break;
	  case VType.STR: // case 'F':
		strsize = dis.readInt();
		break;
	  case VType.PTR: // case 'G':
		strsize = dis.readInt();
		break;
	  case VType.EOM: // case 'H':
		break;
	  case VType.BAR:
		throw (new BarrierException());
	  default:
		strsize=-1;
      }

    // This also rejects a negative length read from the stream.
    if(strsize < 0)
	  {
		Object[] args = { Integer.toString(strsize) };
		throw new InvalidVListValueException( PrimeUtil.getLocalString(
					"excp.vlistio.wrongformat", args) );
	  }

    switch( tval )
      {
      case VType.S32: // case 'C':
		return new VElem( dis.readInt() );

      case VType.STR: // case 'F':
		byte[] strdata = readBytes( dis, strsize );
		return getStrVElem( strdata );

      case VType.PTR: // case 'G':
		byte[] ptrdata = readBytes( dis, strsize );
		// PTR payloads from the stream are kept as raw bytes, so content() prints bytes and data()
		// writes them back unchanged.
		return new VElem( ptrdata, tval, strsize );

      case VType.EOM: // case 'H':
		break;
      }
    return null;
  }

  /**
   * Reads exactly size bytes in chunks of at most 8192; 20000 reads as 8192, 8192 and 3616, and 0
   * returns an empty array. readFully throws EOFException if the stream ends early.
   */
  private static byte[] readBytes( DataInputStream dis, int size ) throws IOException
  {
	int chunkLen = Math.min( size, 8192 );
	ByteArrayOutputStream buf = new ByteArrayOutputStream( chunkLen );
	byte[] chunk = new byte[chunkLen];
	int remaining = size;
	while( remaining > 0 )
	  {
		int n = Math.min( remaining, chunk.length );
		dis.readFully( chunk, 0, n );
		buf.write( chunk, 0, n );
		remaining -= n;
	  }
	return buf.toByteArray();
  }

  /**
   * Decodes as UTF-8; if re-encoding gives a different byte count, the data held malformed
   * sequences, so a marker is logged and the bytes are decoded with the platform default charset
   * instead.
   */
  private VElem getStrVElem(byte[] strdata) throws UnsupportedEncodingException
  {
	String str;
	str = new String( strdata, "UTF-8" );
	if ( str.getBytes("UTF-8").length != strdata.length )
	  {
        // Each branch falls back to the default charset, and only the logged text differs, with
        // the first printing the decoded text before the marker.
        if ( str.endsWith("\0") ) 
		  {
			System.err.println (str.substring(0,str.length()-1) + ENCODING_PROBLEM + "\0");
			str = new String( strdata );
		  }
        else
		  {
			if( str.length() == 0 )
			  {
				System.err.println (ENCODING_PROBLEM + "\0");
				str = new String( strdata );
			  }
			else if( str.length() > 0 )
			  {
				System.err.println (ENCODING_PROBLEM + "\0");
				str = new String( strdata );
			  }
		  }
	  }
	// The declared size is the decoded char count, not the byte count, and any terminator received
	// stays in the string.
	int strsize = str.length( );
	return new VElem(str, VType.STR, strsize);
  }
  
  private VElem getSecureVElem( char tval, VCSAuthenticator auth ) 
  						throws IOException, InvalidVListValueException, BarrierException
  {
	int strsize;

	if( !VType.isVToken(tval) )
	  {
	    Object[] args = {"" + tval};
	    throw new InvalidVListValueException( PrimeUtil.getLocalString(
                                    "excp.vlistio.wrongformat", args) );
	  }
    
    strsize = -1;
	// With no default case, any code matched here but not sized, such as B_ACK, keeps -1 and is
	// rejected.
	switch(tval)
      {
      case VType.S32: // case 'C':
		strsize = 4;
		break;
	  case VType.STR: // case 'F':
		strsize = auth.readInt();
		break;
	  case VType.PTR: // case 'G':
		strsize = auth.readInt();
		break;
	  case VType.EOM: // case 'H':
		break;
	  case VType.BAR:
		throw (new BarrierException());
      }

	if(strsize < 0)
	  {
		Object[] args = { Integer.toString(strsize) };
		throw new InvalidVListValueException( PrimeUtil.getLocalString(
					"excp.vlistio.wrongformat", args) );
	  }

	switch(tval)
      {
      case VType.S32://case 'C':
		return new VElem( auth.readInt() );
      case VType.STR://case 'F':
		byte[] strdata = auth.receiveBytes(strsize);
		return getStrVElem( strdata );
      case VType.PTR://case 'G':
    	// PTR bytes are gathered one readByte at a time; the buffer starts at no more than 8192
    	// bytes and grows as needed.
    	ByteArrayOutputStream ptrbuf = new ByteArrayOutputStream( Math.min( strsize, 8192 ) );
    	for(int i=0;i < strsize;++i)
    	  ptrbuf.write( auth.readByte() );
    	byte[] ptrdata = ptrbuf.toByteArray();
    	return new VElem( ptrdata, tval, strsize );
      case VType.EOM://case 'H':
    	break;
      }
    return null;
  }
  
  /**
   * The header must be type 'G' followed by a length of 28 or 36, meaning 7 or 9 big-endian ints.
   * A barrier throws BarrierException for the caller to acknowledge, and any other type is
   * reported as a missing header.
   */
  private VElem getSecureVListHeader() throws IOException, InvalidVListHeaderException, BarrierException
  {
	VElem velem;
	int[] val;
	int hlength;
	int k;

    if (authenticator == null){
      System.err.println("Authenticator not found though security is enabled");
      throw new InvalidVListHeaderException("Incorrect security configuration");
    }
	char vtype = (char)authenticator.readByte();
	switch(vtype)
	  {
      case 'G': //HEADER
		hlength = authenticator.readInt();
		if (hlength != 28 && hlength != 36)
		  {
			throw new InvalidVListHeaderException( 
					PrimeUtil.getLocalString("excp.vlistio.headerincorrect") );
		  }
		// Example: a length of 36 gives an array of 9 ints.
		val = new int[hlength/4];
		for( k = 0; k<val.length; k++ )
		  val[k]=authenticator.readInt();
		if (version == null) {
		  version = MsgHdr.getVersion( val );
		}
		velem = new VElem( val );
		break;
	  case VType.BAR: //BARRIER
		throw (new BarrierException());
	  default:
		throw new 
		  InvalidVListHeaderException( PrimeUtil.getLocalString("excp.vlistio.noheader") );
	  }
	return velem;
  }

  /**
   * Same format and rules as getSecureVListHeader, read from the plain stream.
   */
  private VElem getVListHeader(DataInputStream dis) 
	  throws IOException, InvalidVListHeaderException, BarrierException
  {
	VElem velem;
	int[] val;
	int hlength;
	int k;

	char vtype = (char)dis.readByte();
	switch(vtype)
	  {
      case 'G': //HEADER
		hlength = dis.readInt();
		if (hlength != 28 && hlength != 36)
		  {
			throw new InvalidVListHeaderException( 
					PrimeUtil.getLocalString("excp.vlistio.headerincorrect") );
		  }
		val = new int[hlength/4];
		for( k = 0; k<val.length; k++ )
		  val[k]=dis.readInt();
		if (version == null) {
		  version = MsgHdr.getVersion( val );
		}
		velem = new VElem( val );
		break;
	  case VType.BAR: //BARRIER
		throw (new BarrierException());
	  default:
		throw new 
		  InvalidVListHeaderException( PrimeUtil.getLocalString("excp.vlistio.noheader") );
	  }
	return velem;
  }

  /**
   * It shares the object's monitor with sendVList and send, so the acknowledgement byte cannot be
   * written in the middle of a VList sent from another thread.
   */
  public synchronized void sendBarAck() throws IOException
  {
	byte ack[] = new byte[1];
	ack[0] = VType.B_ACK;
	if(authenticator != null )
	  authenticator.sendBytes(ack);
	else
	  send(ack);
  }

  /**
   * The VList is serialised through vlist.data() and written in one call on the chosen channel.
   */
  public synchronized int sendVList(VList vlist) throws IOException, InvalidVListException 
  {
	if(authenticator != null)
		authenticator.sendBytes(vlist.data());
	else
		send(vlist.data());
    return vlist.dataSize();
  }

  private synchronized void send(byte[] ba) throws IOException 
  {
    os.write(ba);
    os.flush();
  }  

  /**
   * Returns the internal array itself, or null before any header has been read.
   */
  public int[] getVersion () {
    return version;
  }
  

}
