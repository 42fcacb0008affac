package vrts.vxcs.wizards.util;

import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * The shared bundle as the wizards read it through GuiUtil: the window size is a pair of
 * integers, and every text with arguments is a valid MessageFormat pattern.
 */
public class CommonStringsTest
{
	@Test
	public void sizeIsNumericAndPatternsFormat()
	{
		Dimension size = GuiUtil.getSizeFromProp("wizard.width", "wizard.height");
		assertTrue(size.toString(), size.width > 0 && size.height > 0);

		ResourceBundle common = ResourceBundle.getBundle("vrts.vxcs.wizards.strings.common");
		Object[] args = { "ARG0", "ARG1" };
		for (Enumeration e = common.getKeys(); e.hasMoreElements(); )
		{
			String key = (String)e.nextElement();
			if (common.getString(key).indexOf("{0}") < 0)
				continue;
			String text = GuiUtil.getLocalString(key, args);
			assertTrue(key + ": " + text, text.indexOf("ARG0") >= 0 && text.indexOf('{') < 0);
		}
	}
}
