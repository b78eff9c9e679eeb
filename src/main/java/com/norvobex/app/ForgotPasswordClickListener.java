package com.norvobex.app;

/**
 * Opens the self-service site's page for a forgotten password in a browser.
 */
final class ForgotPasswordClickListener extends ForgotAccountClickListener {

	ForgotPasswordClickListener(final NorvobexMain gm) {
		super(gm, "web/forgot_password.php");
	}
}
