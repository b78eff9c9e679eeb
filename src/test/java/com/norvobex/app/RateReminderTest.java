package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class RateReminderTest extends SiteTestBase {

	static final long DAY = 24L * 60 * 60 * 1000;

	/** The reminder's counts as if the app had been launched so often since so many days. */
	static void counted(int launches, int days) {
		RuntimeEnvironment.getApplication().getSharedPreferences(RateReminder.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt("launches", launches).putLong("firstLaunch", System.currentTimeMillis() - days * DAY).commit();
	}

	/** A new process launches the app with an account stored; the reminder when it shows, else null. */
	static AlertDialog launch() throws Exception {
		NorvobexMain.accountStore = null;
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		waitFor("the refresh", () -> main.findViewById(R.id.failedToGetDataErrorLayout).getVisibility() == View.VISIBLE);
		return latest != before && latest.isShowing() ? latest : null;
	}

	@Test
	public void theReminderShowsAtItsThresholdsRetryAsksLaterOkAndBackStopIt() throws Exception {
		// An account that the site doesn't know: the refresh ends without asking for a code.
		RuntimeEnvironment.getApplication().getSharedPreferences("norvobexData", 0).edit().putString("username", "9999")
				.putString("password", "x").putString("phone", "0500000000").putInt("appVer", 600).commit();
		counted(8, 11);
		assertNull(launch());
		AlertDialog reminder = launch();
		assertNotNull(reminder);
		assertEquals(reminder.getContext().getString(R.string.rankUsMessage), shadowOf(reminder).getMessage().toString());
		click(reminder, DialogInterface.BUTTON_NEUTRAL);
		assertNull(launch());

		counted(9, 10);
		click(launch(), DialogInterface.BUTTON_POSITIVE);
		counted(20, 20);
		assertNull(launch());

		RuntimeEnvironment.getApplication().getSharedPreferences(RateReminder.PREFS_NAME, 0).edit().clear().commit();
		counted(9, 10);
		launch().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		counted(20, 20);
		assertNull(launch());
	}
}
