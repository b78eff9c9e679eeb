package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad request (not the real library): it carries nothing.
 */
public final class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	/**
	 * The builder, in its readable form.
	 */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
