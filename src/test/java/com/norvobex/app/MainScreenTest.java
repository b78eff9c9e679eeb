/*
 * Checks the main screen after a login: the paid-version prompt for adding an account, the
 * tutorial dialog that a touch dismisses, the ad fallback button on the bill screen and the info
 * page, the back key going home, and the analytics hits written to the log. Each test starts from
 * loggedIn(), so the bill screen already shows its three lines.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends SiteTestBase {

	/**
	 * Store link that each upgrade path is expected to open; SettingsTest compares against it too.
	 */
	static final String PAID_APP = "market://details?id=com.norvobex.apppaid";

	@Test
	public void addAccountSaysItIsInThePaidVersionAndUpgradeOpensItsStorePage() throws Exception {
		NorvobexMain main = loggedIn();
		MenuTest.choose(main, R.id.addAccount);
		AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.addAccountAlert), shadowOf(paid).getMessage().toString());
		click(paid, DialogInterface.BUTTON_POSITIVE);
		// getNextStartedActivity removes the intent it returns, so later checks see only
		// activities started after this one.
		assertEquals(PAID_APP, shadowOf(main).getNextStartedActivity().getDataString());

		main.findViewById(R.id.plusBtn).performClick();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The plus button must build a new dialog rather than reshow the first; its negative
		// button then closes it without adding an account, so one account remains.
		assertTrue(again != paid && again.isShowing());
		click(again, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(again.isShowing());
		assertEquals(1, NorvobexMain.accountStore.accounts.size());
	}

	@Test
	public void theTutorialOpensWithTheBillScreenAndFromTheMenuAndATouchClosesIt() throws Exception {
		NorvobexMain main = loggedIn();
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial instanceof TouchDismissDialog);
		// A single ACTION_DOWN at (10, 10) is expected to close the dialog; no up event is sent.
		long now = SystemClock.uptimeMillis();
		tutorial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(tutorial.isShowing());
		MenuTest.choose(main, R.id.tutorial);
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again instanceof TouchDismissDialog && again != tutorial && again.isShowing());
	}

	@Test
	public void theAdNeverFillsAndTheFallbackButtonOpensThePaidAppsPage() throws Exception {
		NorvobexMain main = loggedIn();
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		// The fallback button shows only on days of the month divisible by 5: on the 15th, 15 % 5
		// == 0 and VISIBLE is expected; on the 16th, GONE.
		boolean fifthDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 5 == 0;
		assertEquals(fifthDay ? View.VISIBLE : View.GONE, main.findViewById(R.id.defAd).getVisibility());
		main.findViewById(R.id.defAd).performClick();
		assertEquals(PAID_APP, shadowOf(main).getNextStartedActivity().getDataString());

		MenuTest.choose(main, R.id.info);
		ExtraWebview page = Robolectric.buildActivity(ExtraWebview.class, LineButtonsTest.nextStarted(main)).setup().get();
		// AdView reports no fill through a Runnable posted to the main looper, so the page's
		// fallback appears only once waitFor has idled it.
		waitFor("the ad's answer", () -> page.findViewById(R.id.defAdExtra).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.adViewExtra).getVisibility());
		page.findViewById(R.id.defAdExtra).performClick();
		assertEquals(PAID_APP, shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void backGoesToTheHomeScreen() throws Exception {
		NorvobexMain main = loggedIn();
		// Back handling runs on the key-up that follows a tracked key-down, so both events are
		// sent.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	@Test
	public void screenAndEventHitsGoToTheAnalyticsStandIn() throws Exception {
		NorvobexMain main = loggedIn();
		MenuTest.choose(main, R.id.tutorial);
		// The hits are joined into one string that is also the assertion message, so a failure
		// prints every logged hit.
		String hits = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("analytics"))
			hits += item.msg + "\n";
		assertTrue(hits, hits.contains("&cd=ShowBill") && hits.contains("&t=screenview"));
		assertTrue(hits, hits.contains("&ec=Tutorial") && hits.contains("&t=event"));
	}
}
