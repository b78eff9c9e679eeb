package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SettingsTest extends SiteTestBase {

	/** The settings screen, opened from the main screen's menu. */
	ActivityController<Preferences> openSettings(NorvobexMain main) throws Exception {
		mainController.pause();
		MenuTest.choose(main, R.id.settings);
		return Robolectric.buildActivity(Preferences.class, LineButtonsTest.nextStarted(main)).setup();
	}

	/** Taps the setting as a user would, and lets the dialog it opens lay out. */
	static void tap(Preferences settings, String key) {
		ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "performClick",
				ClassParameter.from(PreferenceScreen.class, settings.getPreferenceScreen()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Leaves the settings screen and waits until the main screen's refresh ended. */
	void backToMain(ActivityController<Preferences> settings) throws Exception {
		settings.pause().stop();
		mainController.resume();
		waitFor("the refresh", () -> !NorvobexMain.loading);
	}

	@Test
	public void choosingOneLineReloadsTheMainScreenWithIt() throws Exception {
		NorvobexMain main = loggedIn();
		ActivityController<Preferences> settings = openSettings(main);
		tap(settings.get(), "accounts");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kids 1GB", choice.getListView().getAdapter().getItem(2).toString());
		shadowOf(choice).clickOnItem(0);
		shadowOf(choice).clickOnItem(2);
		click(choice, DialogInterface.BUTTON_POSITIVE);
		backToMain(settings);
		waitFor("one line", () -> main.billAdapter.getGroupCount() == 1);
		assertEquals("Kids 1GB", text(row(main, "054-7654321"), R.id.lineName));
	}

	/** Opens lines naming; the dialog, with its rows by line number. */
	Dialog openNaming(ActivityController<Preferences> settings) {
		tap(settings.get(), "accountsNaming");
		return ShadowDialog.getLatestDialog();
	}

	static EditText nameBox(Dialog naming, String number) {
		ListView list = (ListView) naming.findViewById(R.id.namingList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.namingRowText).equals(number))
				return (EditText) row.findViewById(R.id.namingRowInput);
		}
		throw new AssertionError(number);
	}

	@Test
	public void namesAreSavedCancelledAndSyncedFromThePlans() throws Exception {
		NorvobexMain main = loggedIn();
		ActivityController<Preferences> settings = openSettings(main);
		Dialog naming = openNaming(settings);
		CheckBox autoSync = (CheckBox) naming.findViewById(R.id.autoSyncNames);
		assertFalse(nameBox(naming, "054-7654321").isEnabled());
		autoSync.setChecked(false);
		nameBox(naming, "054-7654321").setText("Dana");
		naming.findViewById(R.id.namingSaveBut).performClick();
		backToMain(settings);
		assertEquals("Dana", text(row(main, "054-7654321"), R.id.lineName));

		settings = openSettings(main);
		naming = openNaming(settings);
		nameBox(naming, "054-7654321").setText("Zed");
		naming.findViewById(R.id.namingCancelBut).performClick();
		backToMain(settings);
		assertEquals("Dana", text(row(main, "054-7654321"), R.id.lineName));

		settings = openSettings(main);
		naming = openNaming(settings);
		((CheckBox) naming.findViewById(R.id.autoSyncNames)).setChecked(true);
		naming.findViewById(R.id.namingSaveBut).performClick();
		backToMain(settings);
		assertEquals("Kids 1GB", text(row(main, "054-7654321"), R.id.lineName));
	}
}
