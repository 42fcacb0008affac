package vrts.vxcs.ipm.vlist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One IPM message: element 0 is the header (an int[]), the others are its arguments.
 */
public class VList extends Vector
{
	public VElem velemAt(int index)
	{
		return (VElem)elementAt(index);
	}

	public int[] header() throws InvalidVListException
	{
		// A list that is empty, or whose first element is not an int[], has no header.
		if (size() == 0 || !(velemAt(0).value() instanceof int[]))
			throw new InvalidVListException("no header");
		return (int[])velemAt(0).value();
	}

	/* The elements written back to back, ended by the EOM byte. */
	public byte[] data() throws IOException, InvalidVListException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 0; i < size(); i++)
			baos.write(velemAt(i).data());
		baos.write(VType.EOM);
		return baos.toByteArray();
	}

	public int dataSize() throws InvalidVListValueException
	{
		// Starts at 1 for the EOM byte that data() appends, so the total matches data().length.
		int size = 1;
		for (int i = 0; i < size(); i++)
			size += velemAt(i).dataSize();
		return size;
	}

	public String contents()
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < size(); i++)
		{
			if (i > 0)
				buf.append(' ');
			// Elements, the header included, are separated by single blanks.
			buf.append(velemAt(i).content());
		}
		return buf.toString();
	}
}
