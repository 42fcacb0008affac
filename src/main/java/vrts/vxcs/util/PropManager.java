package vrts.vxcs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads and writes properties files in a folder.
 */
public class PropManager
{
	public static Properties readProperties(String fileName, String dirPath) throws IOException
	{
		Properties props = new Properties();
		// A missing file throws FileNotFoundException, which is an IOException.
		try (InputStream in = new FileInputStream(new File(dirPath, fileName)))
		{
			props.load(in);
		}
		return props;
	}

	public static void writeProperties(String fileName, String dirPath, String header, Properties p) throws IOException
	{
		File dir = new File(dirPath);
		// Makes the folder and any missing parents; if that fails, opening the file below throws.
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, fileName)))
		{
			p.store(out, header);
		}
	}
}
