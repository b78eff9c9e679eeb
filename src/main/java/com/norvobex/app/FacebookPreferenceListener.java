/*
 * Reuses RankUsPreferenceListener with the "Facebook" event and the page taken from the
 * facebookPage string resource.
 */
package com.norvobex.app;

/**
 * Opens the app's Facebook page.
 */
final class FacebookPreferenceListener extends RankUsPreferenceListener {

	FacebookPreferenceListener(Preferences preferences) {
		super(preferences, "Facebook", preferences.getResources().getString(R.string.facebookPage));
	}
}
