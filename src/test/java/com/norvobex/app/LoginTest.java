package com.norvobex.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class LoginTest extends SiteTestBase {

	@Test
	public void loginWithTheCodeOpensTheBillScreen() throws Exception {
		NorvobexMain main = loggedIn();
		assertEquals(" \u20AA178", ((TextView) main.findViewById(R.id.totalBill)).getText().toString());
	}
}
