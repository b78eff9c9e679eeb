/*
 * Robolectric tests of signing in against the test site. A good login stores the account and shows
 * the total. failedLogin drives the failing paths, checks that no username was stored and returns
 * the message of the last dialog.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends SiteTestBase {

	@Test
	public void loginWithTheCodeStoresTheAccountAndOpensTheBillScreen() throws Exception {
		NorvobexMain main = loggedIn();
		assertEquals("1001", main.getSharedPreferences("norvobexData", 0).getString("username", ""));
		assertEquals(" \u20AA178", text(main.getWindow().getDecorView(), R.id.totalBill));
	}

	/** Logs in, then answers the code dialog, if one shows, with a wrong code or Cancel. */
	private String failedLogin(String account, String password, String phone, boolean wrongCode) throws Exception {
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		fillLogin(main, account, password, phone);
		AlertDialog dialog = nextDialog(null);
		// Only the right password reaches the code dialog; otherwise the first dialog already
		// holds the login failure.
		if (password.equals(PASSWORD)) {
			// The wrong code differs from the site's last code in its first digit: 111111 when
			// that code starts with 0, otherwise 000000.
			String wrong = site.lastCode(PHONE).startsWith("0") ? "111111" : "000000";
			((android.widget.EditText) shadowOf(dialog).getView()).setText(wrong);
			// Positive sends the wrong code and negative cancels the code dialog. Either way the
			// next dialog carries the result message.
			click(dialog, wrongCode ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
			dialog = nextDialog(dialog);
		}
		assertEquals("", main.getSharedPreferences("norvobexData", 0).getString("username", ""));
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void wrongPasswordWrongCodeAndCancelGiveTheirMessages() throws Exception {
		// The activity is only built, not set up, and serves here to look up the expected strings.
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).get();
		assertEquals(main.getString(R.string.failedToLogin), failedLogin(ACCOUNT, "wrong", PHONE, false));
		assertEquals(main.getString(R.string.failedToVerify), failedLogin(ACCOUNT, PASSWORD, PHONE, true));
		// Cancelling the code dialog ends in the same failedToLogin message as a wrong password.
		assertEquals(main.getString(R.string.failedToLogin), failedLogin(ACCOUNT, PASSWORD, PHONE, false));
		// The site answers each try of a replaced password with its changed-password cookie.
		assertEquals(main.getString(R.string.failedToLogin), failedLogin("2002", "oldpass2", "0529876543", false));
	}
}
