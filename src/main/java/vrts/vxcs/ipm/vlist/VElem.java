/*
 * Holds one typed value of a VList and encodes it for the wire as a type byte, then a four-byte
 * big-endian length for STR and PTR, then the payload: a 32-bit int, UTF-8 string bytes, or ints
 * or raw bytes. The constructors fix the type code and the declared size, and store either _value
 * or, for raw received bytes, _bytevalue. dataSize() predicts how many bytes data() writes, and
 * content() renders the same fields as text.
 */
package vrts.vxcs.ipm.vlist;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import vrts.vxcs.util.PrimeUtil;

public class VElem 
{
	/**
	 * One of the VType codes; it decides how content() and data() read the stored value.
	 */
	private char _vtype;
	/**
	 * Payload byte count, written as the length prefix for STR and PTR; for terminated strings it
	 * counts the terminator.
	 */
	private int _vsize;
	private Object _value;

	/**
	 * Set only by the byte[] constructor, which leaves _value null; content() and data() test
	 * _value for null to pick this array.
	 */
	private byte[] _bytevalue;
	

/* 
 *	Strings are stored null-terminated; the size is the UTF-8 byte length
 */
	public VElem( Object inval ) 
	{
		if ( inval instanceof Integer ) 
		{
			_vtype = VType.S32;
			_vsize = 4;
			_value = (Integer)inval;
		} 
		else if ( inval instanceof String ) 
		{
			String str = (String)inval;
			int bytelen = 0;
			try 
			{
				bytelen = str.getBytes("UTF-8").length;
			} 
			catch (Exception e) 
			{
			}
			_vtype = VType.STR;
			if ( bytelen == 0 ) 
			{
				_value = new String( "\0" );
				_vsize = 1;
			} 
			else 
			{
				// Example: "ab" has 2 UTF-8 bytes, so it gets a terminator and size 3; "ab\0" is
				// kept as it is and also has size 3.
				if ( str.charAt( str.length()-1 ) != '\0' )
				{
					_value = new String( str + '\0' );
					_vsize = bytelen+1;
				}	else		
				{
					_value = new String( str );
					_vsize = bytelen;
				}
			}
		} 
		else if ( inval instanceof char[] ) 
		{
			_vtype = VType.STR;
			// Size here is the char count, not a UTF-8 byte count.
			_vsize = ((char[])inval).length;
			_value = new String( (char[])inval );
		} 
		else if ( inval instanceof int[] ) 
		{
			_vtype = VType.PTR;
			// Each int takes four bytes, so 7 ints give size 28.
			_vsize = ((int[])inval).length * 4;
			int[] v = (int[])inval;
			_value = v;
		} 
		else 
		{
			// Other input types leave _vtype as 0, which data() rejects and content() renders as
			// null.
			System.out.println("Error: (VElem) wrong input type.");
		}
	}

	public VElem( String str ) 
	{
		if ( str.length() == 0)
		{
			_value = new String( "\0" );
			// An empty string becomes a lone terminator with size 1, as in the Object constructor.
			_vsize = 1;
		}
		else
		{
			if ( str.charAt( str.length()-1 ) != '\0' )
			{
				_value = new String( str + '\0' );
				try 
				{
					_vsize = str.getBytes("UTF-8").length+1;
				}
				catch (Exception e)
				{
					_vsize = 1;
				}
			}	else		
			{
				_value = new String( str );
				try 
				{
					_vsize = str.getBytes("UTF-8").length;
				}
				catch (Exception e)
				{
					_vsize = 0;
				}
			}
		}
		_vtype = VType.STR;
	}

	/**
	 * Type and size are taken as given, with no terminator added and no size derived from the
	 * text.
	 */
	public VElem( char[] str, char vtype, int vsize) 
	{
		_vtype = vtype;
		_vsize = vsize;
		_value = new String( str );
	}

	public VElem( String str, char vtype, int vsize)
	{
		_vtype = vtype;
		_vsize = vsize;
		_value = str;
	}

	/**
	 * The bytes are copied, so later changes to the caller's array do not reach this element.
	 */
	public VElem( byte[] str, char vtype, int vsize )
	{
		_vtype = vtype;
		_vsize = vsize;
		_value = null;
		_bytevalue = new byte [str.length] ;
		for (int i = 0; i < str.length; i++)
		{
			_bytevalue [i] = str [i];
		}
	}
	
	public VElem(int []arr) 
	{
		int[] arr_32 =(int[])arr;
		_vtype = VType.PTR;	//_vtype = 'G';
		_vsize = arr.length * 4;
		int[] v = arr_32;
		_value = v;
	}

	public VElem( int intval) 
	{
		_vtype = VType.S32;	//_vtype = 'C';
		_vsize = 4;
		_value = new Integer( intval );
	}

	public char type() 
	{
		return _vtype;
	}

	public int size() 
	{
		return (int)_vsize;
	}

	/**
	 * Drops the last character, which is the terminator for strings built by the Object and String
	 * constructors, so "ab\0" returns "ab".
	 */
	public Object value() 
	{
		if ( _value instanceof String ) 
		{
			String str = (String)_value;
			return str.substring(0, str.length() -1 );
		} 
		else 
		{
			return _value;
		}
	}

	public byte[] bytevalue() 
	{
		return _bytevalue;
	}

	/**
	 * Example: STR "ab" with size 3 gives 1+4+3=8, which matches data() writing the type byte, the
	 * int 3 and three bytes; S32 gives 1+0+4=5.
	 */
	public int dataSize() throws InvalidVListValueException
	{
		return (1 + VType.sSize(_vtype) + _vsize);
	}

	public String content() 
	{
		StringBuffer retstr = new StringBuffer();

		switch (_vtype) 
		{
			case VType.S32:   //'C': 
				retstr.append("<S32> ");
				retstr.append( ((Integer)_value).intValue() + " ");
				break;
			case VType.STR:   //'F': 
				retstr.append("<STR " + _vsize + "> ");
				retstr.append( (String)_value );
				break;
			case VType.PTR:   //'G': 
				retstr.append("<PTR " + _vsize + "> ");
				if(_value != null)
				{
					int[] arr = (int[])_value;
					for ( int i = 0; i < arr.length; i++ )
						retstr.append( Integer.toHexString(arr[i]) + " " );
				}
				else
				{
					for ( int i = 0; i < _bytevalue.length; i++)
						retstr.append(_bytevalue[i]);
				}
				break;
			case VType.EOM:   //'H': 
				return new String("<EOM>");
				
			default:
				return null;
		}
		return retstr.toString();
	}

	public byte[] data() throws IOException, InvalidVListException 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream daos = new DataOutputStream(baos);

		// writeByte keeps only the low 8 bits of the char code.
		daos.writeByte( _vtype );
		switch ( _vtype ) 
		{
			case VType.S32: //'C': 
				break;
			case VType.STR: //'F': 
			case VType.PTR: //'G': 
				daos.writeInt( _vsize );
				break;
			case VType.EOM: //'H': 
				break;
			default:
				throw new InvalidVListValueException( PrimeUtil.getLocalString("excp.velem.err"));
		}

		switch ( _vtype ) 
		{
			case VType.S32://'C': 
				daos.writeInt( ((Integer)_value).intValue() );
				break;
			case VType.STR://'F': 
				// The whole stored string is written, terminator included, so the byte count
				// equals _vsize when _vsize came from its UTF-8 length.
				daos.write( ((String)_value).getBytes("UTF-8") );
				break;
			case VType.PTR://'G': 
				if(_value != null)
				{
					int[] arr = (int[])_value;
					for ( int i = 0; i < arr.length; i++ )
					{
						daos.writeInt( arr[i] );
					}
				}
				else
					daos.write(_bytevalue);
				break;
			case VType.EOM://'H':
				break;
			default:
				throw new InvalidVListValueException( PrimeUtil.getLocalString("excp.velem.err"));
		}
		daos.flush();
		baos.flush();

		byte[] ret = baos.toByteArray();

		daos.close();
		baos.close();
		return ret;
	}
}
