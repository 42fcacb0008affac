package vrts.vxcs.ipm.ipm;

/**
 * Reads the fields of an IPM message header. The header is 7 ints (version 1.x) or 9 ints
 * (version 2.x):
 * [0] version (major << 16 | minor), [1] message code (major << 8 | minor), [2] sequence number,
 * [3] flags, [4] reserved, [5] number of arguments, [6] sender id,
 * [7] extended flags and [8] spare (9-int header only).
 */
public class MsgHdr
{
	public static final int SMALL_HEADER = 7;
	public static final int BIG_HEADER = 9;

	public static int[] getVersion(int[] hdr)
	{
		// For example, 131072 gives [2, 0].
		return new int[] { hdr[0] >>> 16, hdr[0] & 0xFFFF };
	}

	public static int getMessage(int[] hdr)
	{
		return hdr[1];
	}

	public static int getMajor(int[] hdr)
	{
		// For example, code 3106 (0x0C22) has major 12.
		return (hdr[1] >>> 8) & 0xFF;
	}

	public static int getSequence(int[] hdr)
	{
		return hdr[2];
	}

	public static int getMsgFlag(int[] hdr, int mask)
	{
		return hdr[3] & mask;
	}

	public static int getReserved(int[] hdr)
	{
		return hdr[4];
	}

	public static int getExtFlag(int[] hdr, int mask)
	{
		// A 7-int header has no extended flags, so every mask reads 0.
		return hdr.length > SMALL_HEADER ? hdr[7] & mask : 0;
	}
}
