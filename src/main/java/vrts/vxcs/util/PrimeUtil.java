package vrts.vxcs.util;

import java.io.File;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The protocol layer's strings and the GUI's base directory.
 */
public class PrimeUtil
{
	static final String STRINGS_BUNDLE = "vrts.vxcs.util.strings";

	public static String current_language = Locale.getDefault().getLanguage();

	public static ResourceBundle getStringsBundle(Locale locale)
	{
		return ResourceBundle.getBundle(STRINGS_BUNDLE, locale);
	}

	public static String getLocalString(String key)
	{
		try
		{
			// Only the language is used, so no country-specific bundle of the default locale is
			// searched.
			return getStringsBundle(new Locale(current_language)).getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key or a missing bundle both land here and give back the key itself.
			return key;
		}
	}

	public static String getLocalString(String key, Object[] args)
	{
		// MessageFormat treats a single quote as an escape, so a text needs '' to show one.
		return MessageFormat.format(getLocalString(key), args);
	}

	/* The setting gui.basedir, by default the folder .vxcs in the user's home. */
	public static String getGUIBaseDir()
	{
		return System.getProperty("gui.basedir", System.getProperty("user.home") + File.separator + ".vxcs");
	}
}
