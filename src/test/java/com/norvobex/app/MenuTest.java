/*
 * Covers menu actions on the main screen: the info item opens the rates page, and removing the
 * only account clears the stored login and restarts the main screen. Other tests also use
 * choose().
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvobex.network.SelfServiceApi;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends SiteTestBase {

	/**
	 * Fills a fresh menu through onCreateOptionsMenu first, so that findItem can find the item,
	 * then selects it as a tap would.
	 */
	static void choose(NorvobexMain main, int itemId) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(itemId));
	}

	@Test
	public void infoOpensTheSitesRatesPage() throws Exception {
		NorvobexMain main = loggedIn();
		choose(main, R.id.info);
		Intent intent = LineButtonsTest.nextStarted(main);
		assertEquals(SelfServiceApi.BASE_URL + "web/general_information.php#rates",
				shadowOf(LineButtonsTest.webViewOf(intent)).getLastLoadedUrl());
	}

	@Test
	public void removingTheLastAccountReturnsToTheLoginScreen() throws Exception {
		NorvobexMain main = loggedIn();
		choose(main, R.id.removeAccount);
		// After loggedIn() only one account exists, so item 0 is the one removed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("", main.getSharedPreferences("norvobexData", 0).getString("username", ""));
		assertTrue(main.isFinishing());
		Intent restart = LineButtonsTest.nextStarted(main);
		assertEquals(NorvobexMain.class.getName(), restart.getComponent().getClassName());
	}
}
