package com.norvobex.app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void firstLaunchShowsTheLoginForm() {
		NorvobexMain main = Robolectric.buildActivity(NorvobexMain.class).setup().get();
		for (int id : new int[] { R.id.loginBut, R.id.enterUsername, R.id.enterPassword, R.id.enterPhoneNumber })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
	}
}
