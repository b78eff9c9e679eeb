/*
 * Checks a stored account whose password no longer matches the site. At launch a prompt appears,
 * and declining it keeps the old password. The refresh's password prompt then saves the new one
 * before the code login loads its line.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PasswordChangedTest extends SiteTestBase {

	@Test
	public void theNewPasswordIsSavedAndTheRefreshLogsIn() throws Exception {
		// An account stored before its password was changed on the site.
		RuntimeEnvironment.getApplication().getSharedPreferences("norvobexData", 0).edit().putString("username", "2002")
				.putString("password", "oldpass2").putString("phone", "0529876543").putInt("appVer", 600).commit();
		// The account is written before the activity is built, so the first launch already finds
		// it and starts a refresh.
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		AlertDialog prompt = nextDialog(null);
		assertEquals(main.getString(R.string.passwordWayChanged), shadowOf(prompt).getMessage().toString());

		click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals("oldpass2", main.getSharedPreferences("norvobexData", 0).getString("password", ""));

		MenuTest.choose(main, R.id.refreshBut);
		// nextDialog waits for a showing dialog other than the previous one, so the old prompt is
		// not picked up again.
		prompt = nextDialog(prompt);
		((EditText) shadowOf(prompt).getView()).setText("newpass2");
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals("newpass2", main.getSharedPreferences("norvobexData", 0).getString("password", ""));
		enterCode(nextDialog(prompt), "0529876543");
		waitFor("the line", () -> !NorvobexMain.loading && main.billAdapter != null && main.billAdapter.getGroupCount() == 1);
	}
}
