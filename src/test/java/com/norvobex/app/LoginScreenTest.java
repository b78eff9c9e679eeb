/*
 * Robolectric tests of the first screen, without a site. A fresh start shows the login form.
 * Stored account data that has only a username, or that carries an appVer of 500, is wiped, and
 * the activity then finishes and restarts into the login form.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void firstLaunchShowsTheLoginForm() {
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		for (int id : new int[] { R.id.loginBut, R.id.enterUsername, R.id.enterPassword, R.id.enterPhoneNumber })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
	}

	@Test
	public void storedAccountsWithoutPhonesOrFromAnOldVersionAreClearedForTheLoginScreen() {
		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("norvobexData", 0);
		// Two stored states are tried in turn: a username alone, and a full account with appVer
		// 500.
		for (SharedPreferences.Editor data : new SharedPreferences.Editor[] { stored.edit().putString("username", "1001"),
				stored.edit().putString("username", "1001").putString("password", "secret1")
						.putString("phone", "0541234567").putInt("appVer", 500) }) {
			data.commit();
			// Clearing the static accountStore makes each new activity read the stored data again
			// instead of reusing the previous store.
			NorvobexMain.accountStore = null;
			NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
			assertTrue(main.isFinishing());
			// After the wipe the username is empty and accountStore is null. The next started
			// intent relaunches NorvobexMain, which shows the login form.
			assertEquals("", stored.getString("username", ""));
			assertNull(NorvobexMain.accountStore);
			main = Robolectric.buildActivity(NorvobexMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
			assertEquals(View.VISIBLE, main.findViewById(R.id.loginBut).getVisibility());
		}
	}
}
