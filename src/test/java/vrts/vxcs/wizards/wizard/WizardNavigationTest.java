package vrts.vxcs.wizards.wizard;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * How Wizard moves between pages: to the id a page's actOnNext/actOnPrevious returns, to the
 * neighbour in insertion order when that is null, and back to the same page when a page returns
 * its own id (how the generic pages refuse invalid input).
 */
public class WizardNavigationTest
{
	static class Page extends WizardPage
	{
		private String id;
		boolean stay;
		int shown;

		Page(Wizard wiz, String id, String prev, String next)
		{
			super(null, wiz, prev, next);
			this.id = id;
		}

		public String getPageId()
		{
			return id;
		}

		public boolean showing()
		{
			shown++;
			return true;
		}

		public String actOnNext()
		{
			return stay ? id : getNextPage();
		}
	}

	@Test
	public void pagesFollowNextAndPreviousIds() throws Exception
	{
		Wizard wiz = new Wizard("test");
		try
		{
			final Vector shown = new Vector();
			wiz.addPageShowingListener(new IPageShowing()
			{
				public void showingPage(String id)
				{
					shown.addElement(id);
				}
			});
			Page welcome = new Page(wiz, "Welcome", null, "System");
			Page group = new Page(wiz, "Group", "Welcome", "System");
			Page system = new Page(wiz, "System", "Welcome", null);
			Page summary = new Page(wiz, "Summary", null, null);
			wiz.addWizardPage(welcome, "Welcome");
			wiz.addWizardPage(group, "Group");
			wiz.addWizardPage(system, "System");
			wiz.addWizardPage(summary, "Summary");
			assertEquals(1, welcome.shown);		// the first page added is shown at once

			wiz.nextPage();		// Welcome names System, skipping Group
			wiz.nextPage();		// System names none: the next page added
			wiz.previousPage();	// Summary names none: the page added before
			system.stay = true;
			wiz.nextPage();		// System keeps the user on it
			wiz.previousPage();	// System names Welcome
			assertEquals(Arrays.asList("Welcome", "System", "Summary", "System", "System", "Welcome"), shown);
			assertEquals(0, group.shown);
			assertEquals(3, system.shown);
		}
		finally
		{
			wiz.dispose();
		}
	}
}
