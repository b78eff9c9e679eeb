package com.norvobex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.api.AccountRefreshTask;
import com.norvobex.api.BillLoadTask;
import com.norvobex.api.LineListTask;
import com.norvobex.model.Account;
import com.norvobex.model.AccountRegistry;
import com.norvobex.model.Line;
import com.norvobex.network.HttpHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

// This is the main activity showing either the login screen or the bill list.
public class NorvobexMain extends Activity {
	/**
	 * prefs is the private "norvobexData" store holding credentials, line names and appVer. The
	 * language and search settings live in the default preferences instead.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	ExpandableListView billList;
	LineListAdapter billAdapter;

	/**
	 * The three lists are parallel: index i of usernames, passwords and phones describes the same
	 * account. onCreate builds accounts assuming this.
	 */
	ArrayList usernames; // HERE WE HOLD ALL THE ACCOUNT DATA FETCED FROM PREFERENCES
	ArrayList passwords;
	ArrayList phones;
	public static Tracker tracker;

	/**
	 * This is static, so it outlives activity restarts within the process. onCreate builds it only
	 * while it is still null.
	 */
	public static AccountRegistry accountStore;

	String language; // THIS CONTAINS A VALID LANGUAGE TO RUN THE APP WITH
	public static boolean needsRefresh = false; // WHEN SET, ONRESUME RELOADS THE NAMES AND REBUILDS THE VIEW
	public static boolean searchModeChanged = false;

	/**
	 * onResume checks this flag before needsRefresh and clears both, since a full reload also
	 * redraws the list.
	 */
	public static boolean needsReload; // WHEN SET, ONRESUME REFETCHES AND REBUILDS THE LINES LIST

	public HashMap<String, String> lineNames;

	public static void trackScreen(String screenName) {
		// Analytics failures are swallowed so tracking never interrupts the UI. Nothing is sent
		// while tracker is null.
		try {
			if (tracker != null) {
				tracker.setScreenName(screenName); // SET THE SCREEN NAME
				tracker.send(new HitBuilders.ScreenViewBuilder().build()); // SEND IT WITH A VIEW HIT
			}
		} catch (Exception ex) {
		}
	}

	public static void trackEvent(String category, String action, String label) {
		try {
			if (tracker != null) {
				HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
				// "&ec", "&ea" and "&el" are the Measurement Protocol keys for event category,
				// action and label.
				eventBuilder.set("&ec", category); // ADD CATEGORIES TO THE REPORT
				eventBuilder.set("&ea", action);
				eventBuilder.set("&el", label);
				tracker.send(eventBuilder.build());
			}
		} catch (Exception ex) {
		}
	}

	public static HashMap expandedLines;
	public static boolean loading = false;

	/**
	 * Shows a dialog that lets the user choose the app language
	 */
	static void showLanguageDialog(NorvobexMain main) {
		AlertDialog.Builder builder = new Builder(main);
		builder.setTitle(main.getResources().getString(R.string.lang));
		builder.setItems(main.getResources().getStringArray(R.array.lang), new LanguageSelectListener(main));
		builder.setOnCancelListener(new DismissOnCancelListener(main));
		builder.show();
	}

	/**
	 * Slides the bill header in when visibility is VISIBLE, otherwise hides the
	 * header buttons and slides the header out
	 */
	static void animateHeader(NorvobexMain main, int visibility) {
		LinearLayout header = (LinearLayout) main.findViewById(R.id.showBillHeader);
		Button plusButton = (Button) main.findViewById(R.id.plusBtn);
		Button settingsButton = (Button) main.findViewById(R.id.settingsBtn);
		// Showing makes the header visible before it slides in. Hiding removes the buttons at once
		// and slides the header up by its own height. Both take 300 ms.
		if (visibility == View.VISIBLE) {
			header.setVisibility(visibility);
			header.animate().translationY(0.0F).setDuration(300L).setListener(new TwoButtonVisibilityListener(main,
					plusButton, visibility, settingsButton));
		} else {
			plusButton.setVisibility(visibility);
			settingsButton.setVisibility(visibility);
			header.animate().translationY(-header.getHeight()).setDuration(300L).setListener(
					new LayoutVisibilityListener(main, header, visibility));
		}
	}

	private void showNoInternet() {// SHOWS THE NO INTERNET ERROR INSTEAD OF THE BILLS
		((TextView) findViewById(R.id.totalBill)).setText(R.string.notAvil);
		updateBillCycle();
		// Only one of the bill list, the no-internet box and the data-error box is visible at a
		// time.
		LinearLayout errorBox = (LinearLayout) findViewById(R.id.noInternetErrorLayout);
		((ExpandableListView) findViewById(R.id.bills)).setVisibility(View.GONE); // THIS CONTAINS THE BILLS
		((LinearLayout) findViewById(R.id.failedToGetDataErrorLayout)).setVisibility(View.GONE);
		errorBox.setVisibility(View.VISIBLE);
	}

	/**
	 * This method loads the app language set by the user OR an appropriate locale
	 * if the app arrives for the first time
	 */
	private void applyLocale() {
		Locale locale = new Locale(language);
		Configuration config = getResources().getConfiguration();
		config.setLocale(locale);
		this.getApplicationContext().createConfigurationContext(config);
	}

	private void setupViews() {
		ImageButton adButton = (ImageButton) findViewById(R.id.defAd);
		final AdView adView = (AdView) findViewById(R.id.adView);
		// Ads load only above API 8 and not on a 2.2 release; otherwise the static button takes
		// the ad's place. An exception during ad setup leaves the views as laid out.
		boolean sdkIsSuitable = android.os.Build.VERSION.SDK_INT > 8 && !android.os.Build.VERSION.RELEASE.startsWith("2.2");
		if (sdkIsSuitable) {
			try {
				adView.loadAd(new AdRequest.Builder().build());
				adView.setAdListener(new AdVisibilityListener(this, adView, adButton));
			} catch (Exception ex) {
			}
		} else {
			adButton.setVisibility(View.VISIBLE);
			adView.setVisibility(View.GONE);
		}
		adButton.setOnClickListener(new PaidAppClickListener(this));
		((Button) findViewById(R.id.settingsBtn)).setOnClickListener(new OptionsMenuClickListener(this));
		((Button) findViewById(R.id.plusBtn)).setOnClickListener(new AddAccountClickListener(this));
		updateLineCount();

		final EditText editText = (EditText) findViewById(R.id.search);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// This only turns the search box on. onResume handles turning it off after the setting
		// changes.
		if (prefs.getBoolean("searchMode", false)) {
			editText.setVisibility(View.VISIBLE);
		}

		editText.addTextChangedListener(new SearchTextWatcher(this, editText));
		editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText));
		((RelativeLayout) findViewById(R.id.showBillLayout)).setOnTouchListener(new KeyboardDismissTouchListener(this));
		final LinearLayout errorBox = (LinearLayout) findViewById(R.id.noInternetErrorLayout);
		((ImageView) errorBox.findViewById(R.id.errorImage)).setImageResource(R.drawable.no_internet);
		((TextView) errorBox.findViewById(R.id.errorText)).setText(R.string.loginInternetOffError);
		((Button) errorBox.findViewById(R.id.errorRefreshBut)).setOnClickListener(new NoInternetRetryListener(this,
				errorBox));

		final LinearLayout dataErrorBox = (LinearLayout) findViewById(R.id.failedToGetDataErrorLayout);
		((ImageView) dataErrorBox.findViewById(R.id.errorImage)).setImageResource(R.drawable.error);
		((TextView) dataErrorBox.findViewById(R.id.errorText)).setText(R.string.failedToGetDataError);
		((Button) dataErrorBox.findViewById(R.id.errorRefreshBut)).setOnClickListener(new DataErrorRetryListener(
				this, dataErrorBox));
	}

	final void showBillList() {
		((LinearLayout) findViewById(R.id.noInternetErrorLayout)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.failedToGetDataErrorLayout)).setVisibility(View.GONE);
		((ExpandableListView) findViewById(R.id.bills)).setVisibility(View.VISIBLE); // THIS SHOWS THE LIST CONTS THE
																						// BILLS
	}

	private void showTutorial() {
		try {
			// Any failure while building the dialog is ignored, and the screen goes on without the
			// tutorial.
			final Dialog dialog = new TouchDismissDialog(this, this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // REMOVE THE DEFAULT TITLE
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.tutorial_small);
			dialog.setContentView(imageView);
			dialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
			dialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show(); // THESE LINES ACTUALLY SHOW THE TUTORIAL
		} catch (Exception e) {
		}
	}

	/**
	 * This method shows the user a dialog with a list of accounts that can be
	 * removed
	 */
	private void showRemoveAccountDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle(getResources().getString(R.string.removeAccount));
		// names keeps the order of usernames, so a clicked position is also an index into
		// usernames.
		String[] names = new String[usernames.size()];
		for (int i = 0; i < usernames.size(); i++) {
			names[i] = (String) usernames.get(i);
		}
		builder.setItems(names, new RemoveAccountListener(this));
		builder.show();
	}

	final void showAddAccountDialog() {
		AlertDialog.Builder builder = new Builder(this);
		builder.setTitle(getResources().getString(R.string.addAccount));
		builder.setMessage(getResources().getString(R.string.addAccountAlert))
				.setPositiveButton(getResources().getString(R.string.addAccountAlertDown), new AddAccountUpgradeListener(
						this))
				.setNegativeButton(getResources().getString(R.string.cancel), new AddAccountCancelListener(this));
		builder.create().show();
	}

	private void clearAndRestart() {
		// This clears only the "norvobexData" store, so the language in the default preferences
		// survives. commit is synchronous, so the new instance reads an empty store.
		editor.clear(); // CLEAR ALL CREDENTIALS AND NAMING, DELETE ALL
		editor.commit();
		accountStore = null;
		finish();
		startActivity(new Intent(NorvobexMain.this, NorvobexMain.class));// THIS RESTARTS THE ACTIVITY
	}

	final void refreshView() { // THIS UPDATES THE TOTAL FOOTER OF THE SCREEN AND THE LIST CONTENTS TOO
		updateTotal();
		populateBills();
	}

	private void updateBillCycle() {
		// The billing cycle runs from the 15th to the 14th. Calendar.MONTH is zero based, so
		// month++ gives 1 to 12.
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		TextView billCycleTextView = (TextView) findViewById(R.id.billCycle);
		int progress = 0;
		// Example: on 20 March, MONTH 2 becomes 3 and the text is "15.3 - 14.4". On 20 December
		// the end month wraps: "15.12 - 14.1".
		if (day >= 15) {
			month++;
			billCycleTextView.setText("15." + month + " - " + "14." + (month + 1 > 12 ? 1 : month + 1));
			progress = day - 15;
		} else { // <15
			// Example: on 5 January, MONTH 0 becomes 1, the start month wraps to 12 giving "15.12
			// - 14.1", and progress is 5 + 15 = 20.
			month++;
			billCycleTextView.setText("15." + (month - 1 <= 0 ? 12 : month - 1) + " - " + "14." + month);
			progress = day + 15;
		}

		// Days into the cycle times 3 approximate a percent: the 15th gives 0, the 20th gives 15,
		// and the 10th gives 75. The 14th, the last day, is pinned to 100. The 31st and the 1st
		// both give 48.
		progress = (day == 14 ? 100 : progress * 3);
		ProgressBar bar = (ProgressBar) findViewById(R.id.cyclePro);
		bar.setProgress(progress);
		bar.setVisibility(View.VISIBLE);
	}

	private void updateLineCount() {
		TextView linesView = (TextView) findViewById(R.id.numberOfLines);
		// The count is shown only for more than 8 selected lines. It stays hidden while the
		// registry is null.
		if (accountStore != null && AccountRegistry.getSelectedLines().size() > 8) {
			linesView.setText(AccountRegistry.getSelectedLines().size() + " "
					+ getResources().getString(R.string.Lines));
			linesView.setVisibility(View.VISIBLE);
		} else {
			linesView.setVisibility(View.GONE);
		}
	}

	/*
	 * SUM UP THE BILL AMOUNTS OF ALL THE ACCOUNTS
	 */
	public final void updateTotal() {
		TextView amountView = (TextView) findViewById(R.id.totalBill);
		double total = 0.0;
		for (int i = 0; i < accountStore.accounts.size(); i++) {
			Account acc = (Account) accountStore.accounts.get(i);
			String totalCharges = acc.balance;
			// Null or empty balances add zero to the total.
			total += totalCharges == null || totalCharges.length() <= 0 ? 0.0 : NamingUtils.parseAmount(totalCharges);
		}
		// The int cast truncates the sum, so 149.9 shows as 149.
		amountView.setText(" " + (char) 8362 + (int) total);
		updateBillCycle();
	}

	public final void fetchLine(Line line) {
		new BillLoadTask(this, line).execute();
	}

	/**
	 * this method updates the view with the selected lines and asks for a new
	 * password for the first of the given accounts
	 * 
	 * @param newAccounts
	 */
	public final void updateAccountList(ArrayList newAccounts) {
		// Only the first account with a changed password is named in the prompt. The whole list
		// goes to the listener.
		if (newAccounts.size() != 0) { // LINES WITH A DIFFERENT PASSWORD

			final EditText editText = new EditText(NorvobexMain.this);
			editText.setGravity(Gravity.CENTER);
			editText.setHint(getResources().getString(R.string.password));
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			new Builder(NorvobexMain.this).setTitle(
					getResources().getString(R.string.accountNumber) + " "
							+ ((Account) newAccounts.get(0)).username).setMessage(
					getResources().getString(R.string.passwordWayChanged)).setView(editText).setPositiveButton(
					getResources().getString(R.string.save), new PasswordSaveListener(NorvobexMain.this, editText,
							newAccounts)).setNegativeButton(getResources().getString(R.string.cancel),
					new CancelDialogListener(NorvobexMain.this)).show();

		}
		if (AccountRegistry.getSelectedLines().size() == 0) { // NO LINES SELECTED
			((TextView) findViewById(R.id.totalBill)).setText(R.string.notAvil);
			updateBillCycle();
			LinearLayout errorBox = (LinearLayout) findViewById(R.id.failedToGetDataErrorLayout);
			((ExpandableListView) findViewById(R.id.bills)).setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.noInternetErrorLayout)).setVisibility(View.GONE);
			errorBox.setVisibility(View.VISIBLE);
		} else {
			// With a single line, its group is opened right away. A failure to expand is ignored.
			if (AccountRegistry.getSelectedLines().size() == 1) {
				try {
					billList.expandGroup(0);
				} catch (Exception e) {
				}
			}
			updateLineCount();
		}
	}

	// THIS IS INTERNALLY CALLED BY THE FRAMEWORK BEFORE THE CALL TO ONCREATE
	@Override
	public void attachBaseContext(Context newBase) { // SET THE APP LANGUAGE HERE
		// This runs before onCreate, so the language is read through newBase. Locale.setDefault
		// also changes the process-wide default. Without a stored language the system
		// configuration is kept.
		String lang = PreferenceManager.getDefaultSharedPreferences(newBase).getString("lang", null);
		if (lang != null) {
			Resources res = newBase.getResources();
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration config = res.getConfiguration();
			config.setLocale(locale);
			newBase = newBase.createConfigurationContext(config);
		}
		super.attachBaseContext(newBase);
	}

	// THIS ONLY CALLS THE PARENT ACTIVITY
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * This method creates a sorted list for better viewing on the accounts list
	 */
	public final void populateBills() {
		// The names are reloaded on each call so renamed lines show their new names.
		lineNames = NamingUtils.loadNamingMap(prefs);
		ArrayList selectedLines = AccountRegistry.getSelectedLines();
		// This sorts the list returned by getSelectedLines in place.
		Collections.sort(selectedLines, new LineNameComparator(this));
		billList = (ExpandableListView) findViewById(R.id.bills);
		// The adapter is created once. Later calls hand it the new list and its filter source, so
		// search results match the current lines.
		if (billList.getAdapter() == null) {
			billAdapter = new LineListAdapter(this, selectedLines, billList, (LayoutInflater) NorvobexMain.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			billList.setAdapter(billAdapter);
			billList.setOnScrollListener(new ScrollStateListener(this));
			billList.setOnTouchListener(new HideKeyboardTouchListener(this));
		} else {
			billAdapter.setLines(selectedLines);
			billAdapter.updateFilterSource(selectedLines);
		}
		billAdapter.notifyDataSetChanged();
	}

	public final void openDetails(final Line selectedLine) {
		// A line without details opens nothing.
		if ((selectedLine.billHtml == null) || (selectedLine.billHtml.equals("")))
			return; // IF THERE IS NO DETAILS DATA
		Intent webviewIntent = new Intent(NorvobexMain.this, ExtraWebview.class);
		webviewIntent.putExtra("type", "details");
		webviewIntent.putExtra("lineNumberAndName", NamingUtils.formatAccountName(lineNames, selectedLine));
		webviewIntent.putExtra("lineNumber", selectedLine.number);
		// The details go through DetailsProvider rather than the intent, and are set before the
		// activity starts.
		DetailsProvider.getInstance().setDetails(selectedLine.billHtml);
		startActivity(webviewIntent);
	}

	public final void showBillScreen() {
		setContentView(R.layout.show_bill); // THIS SHOW THE BASIC UI
		trackScreen("ShowBill");
		usernames = NamingUtils.splitLines(prefs.getString("username", ""));
		passwords = NamingUtils.splitLines(prefs.getString("password", ""));
		phones = NamingUtils.splitLines(prefs.getString("phone", ""));
		setupViews();
		new AccountRefreshTask(this, null).execute(); // EXECUTE AS NULL MEANS ALL
		showTutorial();
	}

	/**
	 * THIS OPENS THE BENEFITS PAGE FOR THE LINE
	 * 
	 * @param selectedLine
	 */
	public final void openBenefits(Line selectedLine) {
		Intent webviewIntent = new Intent(NorvobexMain.this, ExtraWebview.class);
		webviewIntent.putExtra("type", "benefits");
		// The result of findAccountOfLine is used directly, so the line must belong to a loaded
		// account.
		webviewIntent.putExtra("cookies", accountStore.findAccountOfLine(selectedLine.number).token);
		startActivity(webviewIntent);
	}

	/**
	 * RELOAD THE ACCOUNTS FROM THE PREFERENCES AND REFRESH STARTING WITH THE LAST
	 * ADDED ACCOUNT
	 */
	public final void reloadAccounts() {
		usernames = NamingUtils.splitLines(prefs.getString("username", ""));
		passwords = NamingUtils.splitLines(prefs.getString("password", ""));
		phones = NamingUtils.splitLines(prefs.getString("phone", ""));
		showBillList();
		// This needs at least one stored account. Only the last one, the most recently added, is
		// refreshed.
		new AccountRefreshTask(this, (String) usernames.get(usernames.size() - 1)).execute();
	}

	/**
	 * FETCH THE LINE SETTINGS LINK IF MISSING, OTHERWISE OPEN IT
	 * 
	 * @param selectedLine
	 */
	public final void openLineSettingsOrFetch(Line selectedLine) {
		if (selectedLine.settingsUrlSuffix == null)
			new LineListTask(this, selectedLine).execute(); // AS THE LINK URL DOESN'T EXIST YET
		else
			openLineSettings(selectedLine);
	}

	/**
	 * THIS METHOD SHOWS THE LINE LIST
	 * 
	 * @param selectedLine
	 */
	public final void openLineSettings(Line selectedLine) {
		Intent webviewIntent = new Intent(NorvobexMain.this, ExtraWebview.class);
		webviewIntent.putExtra("type", "lineSettings");
		String oldLine = "account_subscriber_list.php";
		// This falls back to the subscriber list page when no suffix has been fetched.
		String url = selectedLine.settingsUrlSuffix == null ? oldLine : selectedLine.settingsUrlSuffix;
		webviewIntent.putExtra("urlSuffix", url);
		webviewIntent.putExtra("cookies", accountStore.findAccountOfLine(selectedLine.number).token);
		startActivity(webviewIntent);
	}

	/**
	 * If the back key is pressed while in the app, it goes to the homescreen as if
	 * the home key was pressed
	 */
	public void onBackPressed() {
		// Back acts like Home instead of finishing this activity. The default behaviour runs only
		// when no launcher takes the intent.
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) { // In case there is no default launcher
			super.onBackPressed();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("norvobexData", MODE_PRIVATE);
		editor = prefs.edit();

		language = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", null);

		// Without a saved language, the system language picks en, fr, ru or ar, and any other
		// language falls back to "heb". The choice is stored so that the comparison in onResume
		// sees no change.
		if (language == null) {
			String loc = getResources().getConfiguration().locale.getLanguage();
			language = loc.startsWith("en") ? "en" : (loc.startsWith("fr") ? "fr" : (loc.startsWith("ru") ? "ru"
					: (loc.startsWith("ar") ? "ar" : "heb")));
			SharedPreferences.Editor sharedPrefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			sharedPrefsEditor.putString("lang", language);
			sharedPrefsEditor.commit();
		}

		applyLocale();

		usernames = NamingUtils.splitLines(prefs.getString("username", ""));
		passwords = NamingUtils.splitLines(prefs.getString("password", ""));
		phones = NamingUtils.splitLines(prefs.getString("phone", ""));
		if (usernames.size() > 0 && phones.size() == 0) { // ACCOUNTS WITHOUT PHONE NUMBERS ---> ERROR
			clearAndRestart();
			return;
		}
		lineNames = NamingUtils.loadNamingMap(prefs);
		if (lineNames.size() == 0) { // SO NO ID-NAME MAPPINGS ARE PRESENT
			editor.putBoolean("autoSyncNames", true);
			editor.commit();
		}

		try {
			String release = android.os.Build.VERSION.RELEASE;
			// This uses the same version gate as the ads. tracker is static, so it is created at
			// most once per process.
			boolean sdkIsSuitable = android.os.Build.VERSION.SDK_INT > 8 && !release.startsWith("2.2");
			if (sdkIsSuitable && tracker == null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0) {
				tracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
			}
		} catch (Exception e) {
		}
		try {
			if (tracker != null)
				tracker.enableExceptionReporting(true);
		} catch (Exception e) {
		}

		boolean newUser = false;
		// The registry is built only on the first create in a process or after a clear. newUser
		// then forces a full refresh and starts the sync schedule.
		if (accountStore == null) {
			accountStore = new AccountRegistry();
			for (int i = 0; i < usernames.size(); i++) {
				// This relies on passwords and phones having at least as many entries as
				// usernames.
				accountStore.accounts.add(new Account((String) usernames.get(i),
						(String) passwords.get(i), (String) phones.get(i))); // BUILD ACCOUNTS
																				// SKELETONS
			}
			newUser = true;// WE ARE IN A FRESH APP STATE AND MUST SYNC WITH THE SERVER!!!!
		}

		if (usernames.size() == 0) { // THE APP IS LAUNCHED BUT NOT LOGGED IN ANY ACCOUNT
			int ver = NamingUtils.getVersionCode(this);
			// WE SAVE THE APP VERSION SO WE KNOW LATER IF WE HAVE AN OLD VERSION OF THE APP
			editor.putInt("appVer", ver);
			editor.commit();
			setContentView(R.layout.main); // THIS SHOW THE LOGIN UI
			final Button loginBut = (Button) findViewById(R.id.loginBut);
			TextView forgotAcc = (TextView) findViewById(R.id.forgotAccount);
			TextView forgotPas = (TextView) findViewById(R.id.forgotPassword);
			final EditText passwordEditText = (EditText) findViewById(R.id.enterPassword);
			ImageView langBut = (ImageView) findViewById(R.id.loginLangBtn);

			forgotAcc.setOnClickListener(new ForgotAccountClickListener(this));
			forgotPas.setOnClickListener(new ForgotPasswordClickListener(this));
			loginBut.setOnClickListener(new LoginClickListener(this));
			passwordEditText.setOnEditorActionListener(new ImeGoListener(this, loginBut));
			langBut.setOnClickListener(new LanguageClickListener(this));
		} else {
			setContentView(R.layout.show_bill); // THIS SHOW THE BASIC UI
			trackScreen("ShowBill");
			setupViews();
			// A missing appVer reads as -1, which is below 600, so an install that never stored it
			// is cleared as well.
			int oldApp = prefs.getInt("appVer", -1);
			int versionCode = NamingUtils.getVersionCode(this);
			if (oldApp != versionCode) { // THE APP VERSION CHANGED
				editor.putInt("appVer", versionCode);
				editor.commit();
			}
			if (oldApp < 600) { // clear data if we come from an old version
				clearAndRestart();
				return;
			}
			// Everything is refetched only for a fresh registry or while a load is flagged.
			// Otherwise the data already in memory is redrawn.
			if (HttpHelper.isNetworkAvailable(this)) {
				// WE WANT TO RELOAD EVERYTHING SO WE PASS A NULL TO THE CONSTRUCTOR!
				if (newUser || loading) {
					new AccountRefreshTask(this, null).execute();
					if (newUser) {
						RateReminder.init(this);
						RateReminder.setConditions(new RateReminderConditions(10));
						RateReminder.check(this);
					}
				} else {
					refreshView();
				}
			} else {
				showNoInternet();
			}
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu clicks before login are swallowed by returning true.
		if (usernames == null)
			return true;
		if (usernames.size() == 0)
			return true; // IF THE MENU ITEMS ARE BEING CLICKED BEFORE LOGIN. WE IGNORE IT
		switch (item.getItemId()) {
		case R.id.settings:
			startActivity(new Intent(NorvobexMain.this, Preferences.class));
			break;
		case R.id.refreshBut:
			trackEvent("MenuButtons", "Refresh", "Refresh");
			// A refresh is ignored while a load is running, so two refreshes never overlap.
			if (!loading) {
				if (HttpHelper.isNetworkAvailable(this)) {
					showBillList();
					new AccountRefreshTask(this, null).execute();// NULL AS WE WANT RELOAD ALL ACCOUNTS
				} else {
					showNoInternet();
				}
				break;
			}
			break;
		case R.id.addAccount:
			trackEvent("MenuButtons", "AddAccount", "AddAccount");
			showAddAccountDialog();
			break;
		case R.id.removeAccount:
			trackEvent("MenuButtons", "RemoveAccount", "RemoveAccount");
			showRemoveAccountDialog();
			break;
		case R.id.info:
			Intent infoIntent = new Intent(NorvobexMain.this, ExtraWebview.class);
			infoIntent.putExtra("type", "info");
			startActivity(infoIntent);
			break;
		case R.id.tutorial:
			trackEvent("Tutorial", "Tutorial", "Tutorial");
			showTutorial();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the menu from showing on the login screen.
		return usernames.size() != 0; // WE ONLY ACCEPT MENU CLICKS AFTER AT LEAST A SINGLE ACCOUNT EXISTS
	}

	/**
	 * THIS METHOD IS CALLED EVERY TIME THE USER COMES BACK TO THE APP. IT APPLIES
	 * CHANGES MADE IN THE PREFERENCES AND RELOADS THE DATA WHEN REQUESTED.
	 */
	protected void onResume() {
		super.onResume();
		if (usernames.size() == 0)
			return; // THE LOGIN SCREEN SHOWN. IGNORE
		applyLocale();
		if (searchModeChanged) {
			searchModeChanged = false;
			EditText searchView = (EditText) findViewById(R.id.search);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			if (prefs.getBoolean("searchMode", false)) { // SHOW THE SEARCH BOX
				searchView.setVisibility(View.VISIBLE);
			} else {
				// The text is cleared before the box is hidden so no invisible search query
				// remains.
				searchView.setText("");
				searchView.setVisibility(View.GONE);
			}
		}

		// The comparison uses the "heb" default, the same fallback that onCreate stores.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "heb").equals(language)) {
			// IF CHANGED LANGUAGE FROM PREFS
			language = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "heb");
			applyLocale(); // FORCE CHANGING LANGUAGE FIRST
			setContentView(R.layout.show_bill); // REBUILD EVERYTHING
			setupViews();
			// The new instance is started before this one finishes, so it comes up in the newly
			// applied language.
			startActivity(new Intent(this, NorvobexMain.class));
			finish();// THIS RESTARTS THE ACTIVITY
		} else if (needsReload) {
			lineNames = NamingUtils.loadNamingMap(prefs);
			needsReload = false;// RESET FLAG ON INITIATION
			needsRefresh = false; // RESET THE OTHER FLAG TOO
			showBillList();
			new AccountRefreshTask(this, null).execute();
		} else if (needsRefresh) {
			needsRefresh = false;
			lineNames = NamingUtils.loadNamingMap(prefs);
			refreshView();// REUPDATE THE TOTAL BILL AND THE LINES LIST
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This pairs with onStop. Both calls are made only when tracker was created.
		if (tracker != null) {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (tracker != null) {
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
	}

	public void openOptionsMenu() {
		Configuration config = getResources().getConfiguration();
		// On screens above large, the configuration reports large only while the menu opens, and
		// the real value is restored right after.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
			int originalScreenLayout = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu();
			config.screenLayout = originalScreenLayout;
		} else {
			super.openOptionsMenu();
		}
	}
}
