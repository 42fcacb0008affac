/*
 * Part of the stand-in for the node's command server (see CmdServer): the node keeps its message
 * catalogs as binary <name>.bmc files; the stand-in keeps them as readable text, <name>.msg
 * (UTF-8, one "id=text" line per message, as a properties file), and builds the binary form when a
 * client asks for <name>.bmc. The layout is the one BMCFile reads, all ints big-endian:
 *   header (64 bytes): signature, major, minor, time (seconds), language (8 bytes), module
 *     (8 bytes), range count, message count, first id, last id, range offset, index offset,
 *     data offset, category;
 *   ranges: (first id, last id, index offset) for each run of consecutive ids;
 *   index: for each id, the file position of its record;
 *   records: int length, then the text in UTF-8.
 * The language is the name of the folder the source is in, the category that of the catalog in the
 * HAD.bmcmap beside it.
 */
package cmdserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

public class CatalogBuilder
{
	static final int SIGNATURE = 0x424D4301;
	static final int HEADER_SIZE = 64;

	/* The catalog for a missing <name>.bmc, built from <name>.msg beside it; null if there is none. */
	public static byte[] build(File bmc) throws IOException
	{
		String name = bmc.getName();
		if (!name.endsWith(".bmc"))
			return null;
		name = name.substring(0, name.length() - 4);
		File source = new File(bmc.getParentFile(), name + ".msg");
		if (!source.isFile())
			return null;
		Properties text = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream(source), "UTF-8"))
		{
			text.load(r);
		}
		TreeMap msgs = new TreeMap();
		for (Enumeration e = text.propertyNames(); e.hasMoreElements();)
		{
			String id = (String)e.nextElement();
			msgs.put(Integer.valueOf(id.trim()), text.getProperty(id).getBytes("UTF-8"));
		}
		Properties map = new Properties();
		File mapFile = new File(bmc.getParentFile(), "HAD.bmcmap");
		if (mapFile.isFile())
			try (InputStream in = new FileInputStream(mapFile))
			{
				map.load(in);
			}
		int category = Integer.parseInt(map.getProperty(name + ".category", "0").trim());
		return layout(msgs, bmc.getParentFile().getName(), name, category);
	}

	static byte[] layout(TreeMap msgs, String language, String module, int category) throws IOException
	{
		// runs of consecutive ids: {first, last, index position of first}
		Vector ranges = new Vector();
		int n = 0;
		for (Object key : msgs.keySet())
		{
			int id = ((Integer)key).intValue();
			int[] last = ranges.isEmpty() ? null : (int[])ranges.lastElement();
			if (last != null && last[1] == id - 1)
				last[1] = id;
			else
				ranges.addElement(new int[] { id, id, n });
			n++;
		}
		int rangeOffset = HEADER_SIZE;
		int indexOffset = rangeOffset + 12 * ranges.size();
		int dataOffset = indexOffset + 4 * n;

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(SIGNATURE);
		out.writeInt(1);
		out.writeInt(0);
		out.writeInt((int)(System.currentTimeMillis() / 1000));
		out.write(fixed(language));
		out.write(fixed(module));
		out.writeInt(ranges.size());
		out.writeInt(n);
		out.writeInt(n == 0 ? 0 : ((Integer)msgs.firstKey()).intValue());
		out.writeInt(n == 0 ? 0 : ((Integer)msgs.lastKey()).intValue());
		out.writeInt(rangeOffset);
		out.writeInt(indexOffset);
		out.writeInt(dataOffset);
		out.writeInt(category);
		for (int i = 0; i < ranges.size(); i++)
		{
			int[] r = (int[])ranges.elementAt(i);
			out.writeInt(r[0]);
			out.writeInt(r[1]);
			out.writeInt(indexOffset + 4 * r[2]);
		}
		int pos = dataOffset;
		for (Object text : msgs.values())
		{
			out.writeInt(pos);
			pos += 4 + ((byte[])text).length;
		}
		for (Object text : msgs.values())
		{
			out.writeInt(((byte[])text).length);
			out.write((byte[])text);
		}
		out.flush();
		return bytes.toByteArray();
	}

	/* An 8-byte text field, cut or padded with NULs. */
	static byte[] fixed(String s) throws IOException
	{
		byte[] field = new byte[8];
		byte[] b = s.getBytes("US-ASCII");
		System.arraycopy(b, 0, field, 0, Math.min(8, b.length));
		return field;
	}
}
