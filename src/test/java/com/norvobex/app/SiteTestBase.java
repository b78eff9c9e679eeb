package com.norvobex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.norvobex.site.SiteStandIn;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives NorvobexMain as a user would, against the site's stand-in: a fresh process state for each
 * test, waits with a deadline while the tasks run on their threads, and the login with its code.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestBase {

	static final String ACCOUNT = "1001", PASSWORD = "secret1", PHONE = "0541234567";
	SiteStandIn site;

	@Before
	public void freshProcess() throws Exception {
		site = SiteStandIn.startOnce();
		NorvobexMain.accountStore = null;
		NorvobexMain.extraData = null;
		NorvobexMain.loading = false;
		NorvobexMain.needsRefresh = false;
		NorvobexMain.needsReload = false;
		NorvobexMain.searchModeChanged = false;
	}

	/** Idles the main looper until the condition holds, for 30 seconds at most. */
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Boolean done;
			try {
				done = condition.call();
			} catch (RuntimeException e) {
				done = false;
			}
			if (Boolean.TRUE.equals(done))
				return;
			assertTrue("waited too long for " + what, System.currentTimeMillis() < deadline);
			Thread.sleep(10);
		}
	}

	/** Waits for the newest alert dialog that is showing and is not the one given. */
	static AlertDialog nextDialog(final AlertDialog previous) throws Exception {
		waitFor("a dialog", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != previous && d.isShowing() && !(d instanceof android.app.ProgressDialog);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types the code the site sent to the phone into the code dialog and presses OK. */
	void enterCode(AlertDialog codeDialog, String phone) {
		String code = site.lastCode(phone);
		assertNotNull(code);
		EditText input = (EditText) shadowOf(codeDialog).getView();
		input.setText(code);
		codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Fills the login form and presses the login button. */
	static void fillLogin(NorvobexMain main, String account, String password, String phone) {
		((EditText) main.findViewById(R.id.enterUsername)).setText(account);
		((EditText) main.findViewById(R.id.enterPassword)).setText(password);
		((EditText) main.findViewById(R.id.enterPhoneNumber)).setText(phone);
		main.findViewById(R.id.loginBut).performClick();
	}

	/** A first launch, a login with the code, and the bill screen once its refresh ended. */
	NorvobexMain loggedIn() throws Exception {
		ActivityController<NorvobexMain> controller = Robolectric.buildActivity(NorvobexMain.class).setup();
		NorvobexMain main = controller.get();
		fillLogin(main, ACCOUNT, PASSWORD, PHONE);
		enterCode(nextDialog(null), PHONE);
		waitFor("the bill screen", () -> main.findViewById(R.id.bills) != null && main.billAdapter != null
				&& !NorvobexMain.loading && main.billAdapter.getGroupCount() == 3);
		return main;
	}
}
