/*
 * Reads a binary message catalog (.bmc) and looks up message strings by numeric id. The
 * constructor opens the file read-only, reads the fixed header, then reads the id-range table
 * found at the header's range offset. findMessage binary-searches those ranges, reads a four-byte
 * index entry to find the message record, decodes the length-prefixed UTF-8 text and fills in
 * parameters with formatMessage. One RandomAccessFile is shared by every lookup and stays open
 * until cleanup, after which lookups return the caller's default.
 */
package vrts.vxcs.util.i18n;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import vrts.vxcs.ipm.ipm.GuiCmdClient;
import vrts.vxcs.util.PrimeUtil;

public class BMCFile
{
	private   String m_filename;
	private   String m_complete_path;
	private   BMCHeader m_header;
	private   GapList m_gap_list;
	private   File m_file = null;
	private   RandomAccessFile m_file_io = null;
	public static final String BMC_FILE_EXT = ".bmc";

	public BMCFile(String filename, String file_path)
	{
		m_filename = filename;
		// For example, path "/opt/msgs" and name "vcs" give "/opt/msgs/vcs.bmc" on Unix.
		m_complete_path = file_path + File.separator + filename +
							BMC_FILE_EXT;
		// The file is read right away; if it is missing or unreadable, m_gap_list stays null and
		// every lookup returns the default message.
		startReading();
	}
	private void startReading()
	{
		File lMsgCatFile = new File(m_complete_path);

		if ((lMsgCatFile != null) && (lMsgCatFile.exists()) &&
			(lMsgCatFile.canRead())) {
			try {
				m_file_io = new RandomAccessFile(lMsgCatFile, "r");
				m_header = new BMCHeader();
				// The header must be read first, because GapList.read seeks to its range_offset
				// and loops range_count times.
				m_header.read(m_file_io);
				m_gap_list = new GapList();
				m_gap_list.read(m_file_io, m_header);
			} catch ( Exception e ) {
				e.printStackTrace();
				// Errors are printed, not thrown, so construction always completes.
				try {
					if ( m_file_io != null )
						m_file_io.close();
				} catch(Exception ee)
				{
					ee.printStackTrace();
				}
				Object []params = new Object[]{m_filename};
				System.err.println(PrimeUtil.getLocalString(
					"bmcfile.read.err2",
					params));
			}
		} else {
			Object []params = new Object[]{m_filename};
			System.err.println(PrimeUtil.getLocalString(
				"bmcfile.read.err1",
				params));
		}

	}
	public String getFileName()
	{
		return m_filename;
	}
	public String getCompleteFileName()
	{
		return m_complete_path;
	}
	public String findMessage(int msgid,String []msgparams, String default_msg)
	{
		int i=0;
		boolean found = false;
		int first=0;
		int last=0;
		
		// With no range table there is nothing to search.
		if ( m_gap_list == null || m_gap_list.size() == 0 )
			return default_msg;
		last = m_gap_list.size()-1;
		GapInfo finfo = (GapInfo) m_gap_list.elementAt(first);
		GapInfo linfo = (GapInfo) m_gap_list.elementAt(last);
		// The first and last ranges are tested before the search, with inclusive bounds, so
		// start_id <= msgid <= end_id.
		if ((msgid > finfo.start_id && msgid < finfo.end_id) ||
		 	msgid == finfo.start_id || msgid == finfo.end_id) {
			found = true;
			i = first;
		} else if ((msgid > linfo.start_id && msgid < linfo.end_id) ||
			       msgid == linfo.start_id || msgid == linfo.end_id) {
			found = true;
			i = last;
		}

		// binary search over the gap ranges
		while(first<=last && !found)
		{
			// This assumes the ranges are sorted ascending and do not overlap. With [1..10],
			// [20..30], [40..50] and msgid 25, i=1 hits. With msgid 15, i=1 sets last=0, then i=0
			// sets first=1, the loop ends and the default is returned.
			i = (first + last)/2;
			GapInfo info = (GapInfo) m_gap_list.elementAt(i);
			if ((msgid > info.start_id && msgid < info.end_id) ||
			 	msgid == info.start_id	|| msgid == info.end_id) {
				found=true;
				break;
			}
			if (msgid < info.start_id) {
				last = i-1;
			}
			else {
				first = i+1;
			}
		}

		if ( found == false)
			return default_msg;			
		try
		{
			int offset = ((GapInfo)m_gap_list.elementAt(i)).offset;
			// Index entries are four bytes each. For a range starting at id 100 with offset 2000,
			// msgid 103 seeks to 2000+3*4=2012.
			int incr = (msgid - ((GapInfo)m_gap_list.elementAt(i)).start_id)*4;
			offset += incr;
			m_file_io.seek(offset);
			// The index entry holds the absolute position of a record: a four-byte length followed
			// by that many UTF-8 bytes.
			int msgoffset = m_file_io.readInt();
			m_file_io.seek(msgoffset);
			int msglen = m_file_io.readInt();
			byte msgbuf[] = new byte[msglen];
			m_file_io.read(msgbuf);
			String msg = new String(msgbuf,"UTF8");
			msg = formatMessage(msg, msgparams);
			return msg;
		} catch(Exception e)
		{
			// Any read error, including on a file closed by cleanup, yields the default.
			return default_msg;
		}
	}
							
	/**
	 * If the message contains "%s", each "%s" is replaced in order by the next trimmed parameter.
	 * Otherwise single-digit positional "%n$s" markers are used, so "%2$s of %1$s" with {"a","b"}
	 * gives "b of a". An exception, such as a trailing '%' read past the end, returns the buffer
	 * as replaced so far.
	 */
	public String formatMessage(String msg, String params[])
	{
		int i;
		boolean simple = false;

		if ( params == null )
			return msg;
		if ( msg.indexOf("%s") != -1 )
			simple = true;
		StringBuffer sbuf = new StringBuffer(msg);
		try
		{
			int k=0;
			if ( simple )
			{
				k=0;
				for( i=0; i<sbuf.length(); i++)
				{
					if (sbuf.charAt(i) == '%' && sbuf.charAt(i+1)=='s' && k < params.length)
					{
						sbuf.replace(i,i+2,params[k].trim());
						k++;
					}
				}
			}
			else
			{
				// positional parameters of the form %n$s
				k=0;
				for( i=0; i<sbuf.length(); i++)
				{
					if (sbuf.charAt(i) == '%' && sbuf.charAt(i+2)=='$' && sbuf.charAt(i+3)=='s')
					{
						char c = sbuf.charAt(i+1);
						// The digit is turned into a zero-based index; '0' gives -1, which is
						// skipped, and a non-digit throws and is caught below.
						String ss = Integer.parseInt(""+c) -1 + "";
						k = Integer.parseInt(ss);
						if ( k != -1 && k < params.length)
							sbuf.replace(i,i+4,params[k].trim());
						
					}
				}
			}
			return sbuf.toString();
		} catch ( Exception e) {
			return sbuf.toString();
		}
	}
	/**
	 * Drops the header and ranges and closes the file; close errors are ignored.
	 */
	public void cleanup()
	{
		try {
			if ( m_header != null )
				m_header = null;
			if ( m_gap_list != null)
				m_gap_list.removeAllElements();
			m_gap_list = null;
			if ( m_file_io != null )
				m_file_io.close();
			m_file = null;
		}catch(Exception e) {}
	}

	/**
	 * Fields are read in file order: four big-endian ints, 8 bytes of language, 8 bytes of module
	 * and eight ints, 64 bytes in all, starting at position 0 of the newly opened file.
	 */
	class BMCHeader
	{
		public int signature;
		public int major_version;
		public int minor_version;
		public Date date=null;
		public String language="";
		public String module="";
		public int range_count;
		public int message_count;
		public int min_msg_id;
		public int max_msg_id;
		public int range_offset;
		public int index_offset;
		public int data_offset;
		public int category_id;

		public BMCHeader()
		{
		}
		public boolean read(RandomAccessFile file_io)
		{
			boolean success=false;
			byte buf[] = new byte[8];

			try
			{
				signature = file_io.readInt();
				major_version = file_io.readInt();
				minor_version = file_io.readInt();
				int sec = file_io.readInt();
				date = new Date(sec);
				file_io.read(buf);
				// These bytes are decoded with the platform charset, and any padding is kept.
				language = new String(buf);
				file_io.read(buf);
				module = new String(buf);
				range_count = file_io.readInt();
				message_count = file_io.readInt();
				min_msg_id = file_io.readInt();
				max_msg_id = file_io.readInt();
				range_offset = file_io.readInt();
				index_offset = file_io.readInt();
				data_offset = file_io.readInt();
				category_id = file_io.readInt();
				success = true;
			}catch(Exception e)
			{
				System.out.println( PrimeUtil.getLocalString( "bmcfile.read.err5"));
			}
			return success;
		}
		public void print()
		{
			System.out.println("Signature="+Integer.toHexString(signature));
			System.out.println("MajorVersion="+major_version);
			System.out.println("MinorVersion="+minor_version);
			System.out.println("Date="+date.toString());
			System.out.println("Language="+language);
			System.out.println("Module="+module);
			System.out.println("Gap Count="+range_count);
			System.out.println("Msg Count="+message_count);
			System.out.println("min id="+min_msg_id);
			System.out.println("max id="+max_msg_id);
			System.out.println("Gap offset="+range_offset);
			System.out.println("Index offset="+index_offset);
			System.out.println("Data offset="+data_offset);
			System.out.println("Category Id="+category_id);
		}
	}
	/**
	 * Holds GapInfo entries read from range_offset, each 12 bytes: start id, end id and index
	 * offset. A read error returns false and keeps the entries already added.
	 */
	class GapList extends Vector
	{
		public GapList() {
		}
		public boolean read(RandomAccessFile file_io, BMCHeader header)
		{
			removeAllElements();
			int i=0;
			try
			{
				file_io.seek(header.range_offset);
				for ( i=0; i<header.range_count; i++ )
				{
					int start_id = file_io.readInt();
					int end_id = file_io.readInt();
					int msg_offset = file_io.readInt();
					GapInfo obj = new GapInfo(start_id, end_id, msg_offset);
					add(obj);
				}
			} catch ( Exception e) 
			{
				System.out.println( PrimeUtil.getLocalString( "bmcfile.read.err4"));
				return false;
			}
			return true;
		}
		public void print()
		{
			for (int i=0; i<size(); i++)
			{
				GapInfo obj = (GapInfo)elementAt(i);
				System.out.println (PrimeUtil.getLocalString( "bmcfile.read.gapinfo.startid")+obj.start_id + " " + PrimeUtil.getLocalString( "bmcfile.read.gapinfo.endid") + obj.end_id + " " + PrimeUtil.getLocalString( "bmcfile.read.gapinfo.offset")+obj.offset);
			}
		}
	}
	/**
	 * Holds an inclusive id range and the file position of the index entry for its start_id.
	 */
	class GapInfo
	{
		public int start_id;
		public int end_id;
		public int offset;
		public GapInfo(int start_id, int end_id, int offset)
		{
			this.start_id = start_id;
			this.end_id = end_id;
			this.offset = offset;
		}
	}
	/**
	 * Sets up I18N for the default locale's language, using a GuiCmdClient for the host named by
	 * the bmcfile.host property, then prints 100 separator blocks.
	 */
	public static void main(String []argv)
	{
		try {
			String lang = Locale.getDefault().getLanguage();
			I18NUtil.prepareForI18N(lang, new GuiCmdClient(System.getProperty("bmcfile.host", "vcs-host.example")));
			for ( int i=0; i<100; i++)
			{
				System.out.println();
				System.out.println("*****************************");
				DataInputStream dis = new DataInputStream(System.in);
				System.out.println();
			}
			
		} catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
