/*
 * Drives the settings screen opened from the main screen's menu and checks what the main screen
 * shows after returning: chosen lines, line names with plan sync, language, view-data-only mode
 * with its password, search mode, and the links in the about section. openSettings pauses the main
 * activity, and backToMain resumes it and waits for the refresh. Every change is therefore checked
 * through the main screen's own resume path.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.model.Line;

import java.time.Duration;
import java.util.function.Consumer;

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
		// Paused here so that backToMain's resume completes a real pause and resume pair, as when
		// the user comes back from settings.
		mainController.pause();
		MenuTest.choose(main, R.id.settings);
		return Robolectric.buildActivity(Preferences.class, LineButtonsTest.nextStarted(main)).setup();
	}

	/** Taps the setting as a user would, and lets the dialog it opens lay out. */
	static void tap(Preferences settings, String key) {
		// Calls Preference.performClick(PreferenceScreen) through ReflectionHelpers, the same path
		// a tap on the row takes. That call opens the preference's dialog or starts its activity.
		ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "performClick",
				ClassParameter.from(PreferenceScreen.class, settings.getPreferenceScreen()));
		// 100 ms of main-looper time lets the dialog's posted work run before the dialog is looked
		// up.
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
		// Item 2 of the multi-choice list is expected to be the 054-7654321 line, named after its
		// plan, Kids 1GB.
		assertEquals("Kids 1GB", choice.getListView().getAdapter().getItem(2).toString());
		// clickOnItem toggles a choice; after these two toggles the main screen is expected to
		// keep only the 054-7654321 line.
		shadowOf(choice).clickOnItem(0);
		shadowOf(choice).clickOnItem(2);
		click(choice, DialogInterface.BUTTON_POSITIVE);
		backToMain(settings);
		waitFor("one line", () -> main.billAdapter.getGroupCount() == 1);
		assertEquals("Kids 1GB", text(row(main, "054-7654321"), R.id.lineName));
	}

	/**
	 * Builds each row through the adapter instead of reading laid-out children, matches its text
	 * against the number and returns that row's input. An unknown number fails the test with that
	 * number as the message.
	 */
	static EditText nameBox(Dialog naming, String number) {
		ListView list = (ListView) naming.findViewById(R.id.namingList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.namingRowText).equals(number))
				return (EditText) row.findViewById(R.id.namingRowInput);
		}
		throw new AssertionError(number);
	}

	/**
	 * Opens lines naming from the main screen, edits it, presses the button and returns the name of
	 * 054-7654321 as the main screen shows it then.
	 */
	String nameAfter(NorvobexMain main, Consumer<Dialog> edit, int button) throws Exception {
		ActivityController<Preferences> settings = openSettings(main);
		tap(settings.get(), "accountsNaming");
		Dialog naming = ShadowDialog.getLatestDialog();
		edit.accept(naming);
		// The button is clicked only after the edits, so save or cancel acts on them; the name is
		// then read from a freshly built row of the main list.
		naming.findViewById(button).performClick();
		backToMain(settings);
		return text(row(main, "054-7654321"), R.id.lineName);
	}

	@Test
	public void namesAreSavedCancelledAndSyncedFromThePlans() throws Exception {
		NorvobexMain main = loggedIn();
		assertEquals("Dana", nameAfter(main, naming -> {
			// While names follow the plans the box is expected to be disabled, so sync is turned
			// off before typing.
			assertFalse(nameBox(naming, "054-7654321").isEnabled());
			((CheckBox) naming.findViewById(R.id.autoSyncNames)).setChecked(false);
			nameBox(naming, "054-7654321").setText("Dana");
		}, R.id.namingSaveBut));
		// Cancel must drop the typed Zed and keep Dana; turning sync back on and saving restores
		// the plan's name.
		assertEquals("Dana", nameAfter(main, naming -> nameBox(naming, "054-7654321").setText("Zed"), R.id.namingCancelBut));
		assertEquals("Kids 1GB", nameAfter(main,
				naming -> ((CheckBox) naming.findViewById(R.id.autoSyncNames)).setChecked(true), R.id.namingSaveBut));
	}

	@Test
	public void theLanguageListStoresTheChoiceAndTheMainScreenRestartsInIt() throws Exception {
		NorvobexMain main = loggedIn();
		ActivityController<Preferences> settings = openSettings(main);
		tap(settings.get(), "lang");
		// Item 4 of the language list is expected to be French, stored as fr under the lang key.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(main).getString("lang", null));
		// Settings finishes and starts itself again to show the new language; the main screen does
		// the same once resumed.
		assertTrue(settings.get().isFinishing());
		assertEquals(Preferences.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
		backToMain(settings);
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(NorvobexMain.class.getName(), restart.getComponent().getClassName());
		// create() alone is enough to check the locale and the search hint; the French hint shows
		// the resources follow the stored language.
		NorvobexMain restarted = Robolectric.buildActivity(NorvobexMain.class, restart).create().get();
		assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertEquals("Rechercher par numéro ou nom", ((EditText) restarted.findViewById(R.id.search)).getHint().toString());
	}

	/** Answers the password prompt of view-data-only mode. */
	static void answerPassword(String password) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(prompt).getView()).setText(password);
		click(prompt, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void viewDataOnlyModeHidesTheSettingsButtonsAndNeedsItsPasswordToTurnOff() throws Exception {
		NorvobexMain main = loggedIn();
		ActivityController<Preferences> settings = openSettings(main);
		CheckBoxPreference viewOnly = (CheckBoxPreference) settings.get().findPreference("viewDataOnlyMode");
		tap(settings.get(), "viewDataOnlyMode");
		// Turning the mode on asks for a password, and 1234 becomes the one needed to turn it off.
		answerPassword("1234");
		assertTrue(viewOnly.isChecked());
		backToMain(settings);
		assertEquals(View.GONE, expanded(main, "054-1234567").findViewById(R.id.lineSettings).getVisibility());
		expanded(main, "054-1234567").findViewById(R.id.benefits).performClick();
		// In this mode the plan dialog is expected to hide its history button.
		View plan = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(View.GONE, plan.findViewById(R.id.plansHistory).getVisibility());

		settings = openSettings(main);
		// openSettings built a new Preferences activity, so the checkbox is looked up again.
		viewOnly = (CheckBoxPreference) settings.get().findPreference("viewDataOnlyMode");
		tap(settings.get(), "viewDataOnlyMode");
		answerPassword("4321");
		// A wrong password shows an error and leaves the mode on; backing out of the prompt also
		// leaves it on.
		assertEquals(settings.get().getString(R.string.WrongViewOnlyModePassword),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(viewOnly.isChecked());
		tap(settings.get(), "viewDataOnlyMode");
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		assertTrue(viewOnly.isChecked());
		tap(settings.get(), "viewDataOnlyMode");
		answerPassword("1234");
		assertFalse(viewOnly.isChecked());
		backToMain(settings);
		assertEquals(View.VISIBLE, expanded(main, "054-1234567").findViewById(R.id.lineSettings).getVisibility());
	}

	@Test
	public void searchModeFiltersTheLinesByNumberOrNameAndOffClearsTheBox() throws Exception {
		NorvobexMain main = loggedIn();
		ActivityController<Preferences> settings = openSettings(main);
		tap(settings.get(), "searchMode");
		backToMain(settings);
		EditText search = (EditText) main.findViewById(R.id.search);
		assertEquals(View.VISIBLE, search.getVisibility());
		// kids is expected to match the name Kids 1GB despite the case, and 555 to match inside
		// 052-5550000. Each filter is awaited with waitFor rather than asserted at once.
		search.setText("kids");
		waitFor("the lines by name", () -> main.billAdapter.getGroupCount() == 1);
		assertEquals("054-7654321", ((Line) main.billAdapter.lines.get(0)).number);
		search.setText("555");
		waitFor("the lines by number", () -> main.billAdapter.getGroupCount() == 1
				&& ((Line) main.billAdapter.lines.get(0)).number.equals("052-5550000"));

		// Toggling the mode off hides the box and empties it, so no filter stays in force.
		settings = openSettings(main);
		tap(settings.get(), "searchMode");
		backToMain(settings);
		assertEquals(View.GONE, search.getVisibility());
		assertEquals("", search.getText().toString());
	}

	@Test
	public void rankUsPaidAppFacebookContactUsAndAbout() throws Exception {
		NorvobexMain main = loggedIn();
		Preferences settings = openSettings(main).get();
		tap(settings, "rankUs");
		// Each tap starts one activity; getNextStartedActivity reads and removes them in that
		// order.
		assertEquals("market://details?id=com.norvobex.app", shadowOf(settings).getNextStartedActivity().getDataString());
		tap(settings, "paidApp");
		assertEquals(MainScreenTest.PAID_APP, shadowOf(settings).getNextStartedActivity().getDataString());
		tap(settings, "facebook");
		assertEquals(settings.getString(R.string.facebookPage), shadowOf(settings).getNextStartedActivity().getDataString());
		tap(settings, "contactUs");
		Intent mail = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + settings.getString(R.string.contactMail), mail.getDataString());
		tap(settings, "aboutAndCredit");
		TextView about = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The about text must begin with the version line, followed by the credit text.
		assertTrue(about.getText().toString().startsWith("Version 6.00\n" + settings.getString(R.string.aboutAndCreditText)));
	}
}
