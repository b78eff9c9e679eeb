package com.norvobex.app;

/**
 * Opens the self-service site's page for a forgotten password in a browser.
 */
final class ForgotPasswordClickListener extends ForgotAccountClickListener {

	ForgotPasswordClickListener(final NorvobexMain activity) {
		super(activity, "web/forgot_password.php");
	}
}
