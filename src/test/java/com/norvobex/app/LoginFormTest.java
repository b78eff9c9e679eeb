/*
 * Robolectric tests of the login form on a fresh NorvobexMain: empty-field checks and the offline
 * message, the language picker that stores a choice and restarts the activity, and the forgot
 * links that open the site's pages. fillLogin from SiteTestBase fills the three fields and submits
 * them.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import com.norvobex.network.SelfServiceApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginFormTest extends SiteTestBase {

	@Test
	public void anEmptyFieldMarksItsBoxAndNoNetworkGivesItsMessage() throws Exception {
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		String required = main.getString(R.string.loginEditBoxEmpty);
		// An empty password puts the required error on the password box only, and the filled
		// username box has no error.
		fillLogin(main, ACCOUNT, "", PHONE);
		assertEquals(required, ((EditText) main.findViewById(R.id.enterPassword)).getError().toString());
		assertNull(((EditText) main.findViewById(R.id.enterUsername)).getError());
		fillLogin(main, ACCOUNT, PASSWORD, "");
		assertEquals(required, ((EditText) main.findViewById(R.id.enterPhoneNumber)).getError().toString());
		// Validation stops the login before any request: no dialog has shown and the login button
		// is still enabled.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(main.findViewById(R.id.loginBut).isEnabled());

		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When the fields are valid but there is no active network, login shows the
		// loginInternetOffError dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		fillLogin(main, ACCOUNT, PASSWORD, PHONE);
		assertEquals(main.getString(R.string.loginInternetOffError),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theLanguageButtonStoresTheChoiceAndRestartsInIt() throws Exception {
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		main.findViewById(R.id.loginLangBtn).performClick();
		ShadowAlertDialog languages = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The picker lists five languages, and item 3 is stored as "ru" under the lang key of the
		// default preferences.
		assertEquals(5, languages.getItems().length);
		languages.clickOnItem(3);
		assertEquals("ru", PreferenceManager.getDefaultSharedPreferences(main).getString("lang", null));
		// Choosing a language finishes this activity. The restarted one runs in the stored locale,
		// as its Russian login button text shows.
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		NorvobexMain restarted = Robolectric.buildActivity(NorvobexMain.class, restart).setup().get();
		assertEquals("ru", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertEquals("Войти", ((Button) restarted.findViewById(R.id.loginBut)).getText().toString());
	}

	@Test
	public void theForgotLinksOpenTheSitesPagesInABrowser() throws Exception {
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		// Each link starts an ACTION_VIEW intent for BASE_URL plus its page, and the intents are
		// read back in order from the started-activity queue.
		main.findViewById(R.id.forgotAccount).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(SelfServiceApi.BASE_URL + "web/forgot_account.php", browser.getDataString());
		main.findViewById(R.id.forgotPassword).performClick();
		assertEquals(SelfServiceApi.BASE_URL + "web/forgot_password.php", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
