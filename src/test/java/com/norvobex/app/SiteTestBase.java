package com.norvobex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvobex.model.Line;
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
	ActivityController<NorvobexMain> mainController;

	@Before
	public void freshProcess() throws Exception {
		site = SiteStandIn.startOnce();
		NorvobexMain.accountStore = null;
		NorvobexMain.expandedLines = null;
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

	/** Presses a button of the dialog and lets the main looper run its listener. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the code the site sent to the phone into the code dialog and presses OK. */
	void enterCode(AlertDialog codeDialog, String phone) {
		String code = site.lastCode(phone);
		assertNotNull(code);
		EditText input = (EditText) shadowOf(codeDialog).getView();
		input.setText(code);
		click(codeDialog, DialogInterface.BUTTON_POSITIVE);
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
		mainController = Robolectric.buildActivity(NorvobexMain.class).setup();
		NorvobexMain main = mainController.get();
		fillLogin(main, ACCOUNT, PASSWORD, PHONE);
		enterCode(nextDialog(null), PHONE);
		waitFor("the bill screen", () -> main.findViewById(R.id.bills) != null && main.billAdapter != null
				&& !NorvobexMain.loading && main.billAdapter.getGroupCount() == 3);
		return main;
	}

	/** The position of the line in the bill list. */
	static int position(NorvobexMain main, String number) {
		for (int i = 0; i < main.billAdapter.getGroupCount(); i++)
			if (((Line) main.billAdapter.lines.get(i)).number.equals(number))
				return i;
		throw new AssertionError(number + " is not in the list");
	}

	/** The row of the line, as the list shows it. */
	static View row(NorvobexMain main, String number) {
		return main.billAdapter.getGroupView(position(main, number), false, null, main.billList);
	}

	/** The expanded part of the line's row, as the list shows it. */
	static View expanded(NorvobexMain main, String number) {
		return main.billAdapter.getChildView(position(main, number), 0, true, null, main.billList);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
