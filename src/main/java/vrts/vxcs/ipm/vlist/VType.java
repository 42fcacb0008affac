/*
 * Defines the one-character type codes of the VList wire format. isVToken accepts only S32, STR,
 * PTR, EOM, BAR and B_ACK, so the readers reject the other declared codes.
 */
package vrts.vxcs.ipm.vlist;

public class VType {
  public static final char NULL	    = 0;
  public static final char S8	    = 'A';
  public static final char S16	    = 'B';
  public static final char S32	    = 'C';
  public static final char BOOL	    = 'D';
  public static final char STATE    = 'E';
  public static final char STR	    = 'F';
  public static final char PTR	    = 'G';
  public static final char EOM	    = 'H';
  public static final char VLIST    = 'I';
  public static final char NVLIST   = 'J';
  public static final char ARRAY    = 'K';
  public static final char HASH	    = 'L';
  public static final char BLOB	    = 'M';
  public static final char BAR      = 'N';
  public static final char B_ACK	  = 'O';

  
  public static boolean isVToken( char vtype ){
    switch (vtype) {
      case S32: // case 'C':
      case STR: // case 'F':
      case PTR: // case 'G':
      case EOM: // case 'H':
	    case BAR: // case 'N':
      case B_ACK: // case 'O':
      return true;
    }
    return false;
  }
  
  /**
   * STR and PTR carry a four-byte length prefix, and every other code gives 0; VElem.dataSize adds
   * this to 1 and the payload size.
   */
  public static int sSize( char vtype ) throws InvalidVListValueException{
    switch(vtype) {
      case S32: // case 'C':
        return 0;
      case STR: // case 'F':
        return 4;
      case PTR: // case 'G':
        return  4;
      case EOM: // case 'H':
        return 0;
      default:
        return 0;
      }
  }
  
}
