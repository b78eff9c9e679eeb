/*
 * Robolectric tests of the buttons in an expanded line: details, abroad, the plan dialog with its
 * plans history, and line settings. Pages open in an ExtraWebview started by NorvobexMain.
 * nextStarted waits for that intent, and webViewOf builds the activity from it so the test can
 * read what its WebView loaded. The history and settings tests also check that the account's
 * session and account cookies are set for the site.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.norvobex.network.SelfServiceApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LineButtonsTest extends SiteTestBase {

	/** Waits for the activity that the main screen starts next. */
	static Intent nextStarted(NorvobexMain main) throws Exception {
		final Intent[] started = new Intent[1];
		// The start can come from a background task, so the started-activity queue is polled until
		// it yields an intent. The array carries the intent out of the lambda.
		waitFor("an activity to start", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		return started[0];
	}

	static WebView webViewOf(Intent intent) {
		// setup() takes the activity through create, start and resume, so the WebView has received
		// its content by the time it is read.
		ExtraWebview page = Robolectric.buildActivity(ExtraWebview.class, intent).setup().get();
		return (WebView) page.findViewById(R.id.extraWebView);
	}

	@Test
	public void detailsShowTheLinesBillWithItsName() throws Exception {
		NorvobexMain main = loggedIn();
		expanded(main, "054-1234567").findViewById(R.id.details).performClick();
		Intent intent = nextStarted(main);
		assertEquals("details", intent.getStringExtra("type"));
		// Details pages are loaded as data with a base URL, not by URL, and show the line number
		// with its plan name in a heading.
		String page = shadowOf(webViewOf(intent)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("054-1234567 - Unlimited 5G</h2>"));
		assertTrue(page, page.contains("<td>Data</td><td>30.00</td>"));

		// A stale token signs in again, with a new code, before the bill is fetched.
		NorvobexMain.accountStore.findAccount(ACCOUNT).lastUpdated = 0;
		expanded(main, "054-7654321").findViewById(R.id.details).performClick();
		// enterCode answers the new code dialog for PHONE. Only after that is the bill fetched and
		// the page opened.
		enterCode(nextDialog(null), PHONE);
		page = shadowOf(webViewOf(nextStarted(main))).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("054-7654321 - Kids 1GB</h2>"));
	}

	@Test
	public void abroadShowsUsageOverLimit() throws Exception {
		NorvobexMain main = loggedIn();
		expanded(main, "054-1234567").findViewById(R.id.abroad).performClick();
		// The message is the line's abroadDays and abroadData joined by a slash, here 2 and 10.
		assertEquals("2/10", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void planDialogAndPlansHistoryWithTheAccountsCookies() throws Exception {
		NorvobexMain main = loggedIn();
		// The benefits button shows a dialog with a custom view, which is read back through its
		// shadow.
		expanded(main, "054-1234567").findViewById(R.id.benefits).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View plan = shadowOf(dialog).getView();
		assertEquals("Basic 3GB", text(plan, R.id.currentPackagePlan));
		assertEquals("First month free", text(plan, R.id.currentPackagePlan2));
		assertEquals("Unlimited 5G", text(plan, R.id.nextPackagePlan));
		assertEquals(View.VISIBLE, plan.findViewById(R.id.planWarningMessage).getVisibility());
		plan.findViewById(R.id.plansHistory).performClick();
		Intent intent = nextStarted(main);
		// The history page is loaded by URL, and the cookies are queried for that same URL.
		String url = SelfServiceApi.BASE_URL + "web/account_promotions_list.php";
		assertEquals(url, shadowOf(webViewOf(intent)).getLastLoadedUrl());
		String cookies = CookieManager.getInstance().getCookie(url);
		assertTrue(cookies, cookies.contains("session=") && cookies.contains("account=1001"));
	}

	@Test
	public void lineSettingsOpensTheLinesLinkWithTheCookies() throws Exception {
		NorvobexMain main = loggedIn();
		expanded(main, "054-7654321").findViewById(R.id.lineSettings).performClick();
		Intent intent = nextStarted(main);
		// NDC_SN carries the line number without its dash, so 054-7654321 becomes 0547654321.
		assertEquals(SelfServiceApi.BASE_URL + "web/line_settings.php?NDC_SN=0547654321",
				shadowOf(webViewOf(intent)).getLastLoadedUrl());
		// Cookies are read for another page under BASE_URL, and the session and account cookies
		// must be present there too.
		String cookies = CookieManager.getInstance().getCookie(SelfServiceApi.BASE_URL + "web/account_promotions_list.php");
		assertTrue(cookies, cookies.contains("session=") && cookies.contains("account=1001"));
	}
}
