/*
 * Robolectric tests of the bill screen after loggedIn() from SiteTestBase. They cover the total
 * and the line rows, a line's expanded usage gauges, a refresh with a stale token that asks for a
 * code, a refused site request, and a refresh without network. Views are read through the base
 * class helpers text, row and expanded.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.norvobex.network.SelfServiceApi;

import org.junit.Test;

public class BillScreenTest extends SiteTestBase {

	@Test
	public void refreshShowsTheTotalAndTheLinesSortedByName() throws Exception {
		NorvobexMain main = loggedIn();
		View screen = main.getWindow().getDecorView();
		// The total has a leading space before the shekel sign, and the check is exact string
		// equality.
		assertEquals(" \u20AA178", text(screen, R.id.totalBill));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cyclePro).getVisibility());
		// Group rows are expected in alphabetical order of their shown names, and amounts[i]
		// belongs to the row names[i].
		String[] names = { "Data Unlimited", "Kids 1GB", "Unlimited 5G" };
		String[] amounts = { "\u20AA99", "\u20AA19", "\u20AA59" };
		for (int i = 0; i < 3; i++) {
			View row = main.billAdapter.getGroupView(i, false, null, main.billList);
			assertEquals(names[i], text(row, R.id.lineName));
			assertEquals(amounts[i], text(row, R.id.lineAmount));
		}
	}

	@Test
	public void aLineShowsItsDataMinutesMessagesAndPlanWarning() throws Exception {
		NorvobexMain main = loggedIn();
		// The plan warning is VISIBLE on one line's row and GONE on another's, so it is set per
		// line and not for the whole screen.
		assertEquals(View.VISIBLE, row(main, "054-1234567").findViewById(R.id.planWarning).getVisibility());
		assertEquals(View.GONE, row(main, "054-7654321").findViewById(R.id.planWarning).getVisibility());
		View line = expanded(main, "054-1234567");
		// A data gauge of 1.5 GB used out of 3 GB shows as 50%, with used/allowed beneath it.
		assertEquals("50%", text(line, R.id.seekArcSurfProgress));
		assertEquals("1.5GB/3GB", text(line, R.id.seekArcSurfAmount));
		assertEquals("120:30", text(line, R.id.seekArcMinutesAmount));
		assertEquals("35", text(line, R.id.seekArcSmsAmount));
		assertEquals(View.VISIBLE, line.findViewById(R.id.abroad).getVisibility());
		View unlimited = expanded(main, "052-5550000");
		// An unlimited line shows the word in place of a percentage. Its minutes layout is
		// INVISIBLE, keeping its space, and its abroad button is GONE.
		assertEquals("Unlimited", text(unlimited, R.id.seekArcSurfProgress));
		assertEquals(View.INVISIBLE, unlimited.findViewById(R.id.seekArcMinutesLayout).getVisibility());
		assertEquals(View.GONE, unlimited.findViewById(R.id.abroad).getVisibility());
	}

	@Test
	public void aStaleTokenAsksForACodeAndCancelLeavesNoLinesButTheDataErrorBox() throws Exception {
		NorvobexMain main = loggedIn();
		// With lastUpdated at 0 the token no longer counts as recent, so the refresh signs in
		// again and asks for a code.
		NorvobexMain.accountStore.findAccount(ACCOUNT).lastUpdated = 0;
		MenuTest.choose(main, R.id.refreshBut);
		AlertDialog code = nextDialog(null);
		// Back does not close the code dialog; only its buttons do.
		code.onBackPressed();
		assertTrue(code.isShowing());
		// The negative button abandons verification, and the next dialog shows the
		// verifyCodeFailed message.
		click(code, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(main.getString(R.string.verifyCodeFailed), shadowOf(nextDialog(code)).getMessage().toString());
		// The refresh finishes asynchronously. Once loading is false, idling the main looper runs
		// the posted UI updates before the boxes are checked.
		waitFor("the refresh", () -> !NorvobexMain.loading);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.failedToGetDataErrorLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bills).getVisibility());
	}

	@Test
	public void aRefusedRequestGivesNoBalanceAndNoHistory() throws Exception {
		// A session=none cookie is refused by the site, and both calls return null instead of
		// throwing.
		assertNull(SelfServiceApi.getCurrentBalance("session=none", ACCOUNT));
		assertNull(SelfServiceApi.getSubscribersHistory("session=none"));
	}

	@Test
	public void withoutNetworkTheRefreshShowsTheNoInternetBox() throws Exception {
		NorvobexMain main = loggedIn();
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the refresh shows the no-internet box at once, sets the total to
		// notAvil and leaves loading false, so no wait is needed.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MenuTest.choose(main, R.id.refreshBut);
		assertEquals(View.VISIBLE, main.findViewById(R.id.noInternetErrorLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bills).getVisibility());
		assertEquals(main.getString(R.string.notAvil), text(main.getWindow().getDecorView(), R.id.totalBill));
		assertFalse(NorvobexMain.loading);
	}
}
