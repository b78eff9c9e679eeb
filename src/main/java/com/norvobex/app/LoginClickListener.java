/*
 * Checks the three login fields when the login button is tapped. If all are filled and a network
 * is available, it disables the button and starts a LoginTask with the Login action. The keyboard
 * is hidden first. An empty field gets an inline error, and with no network a message is shown
 * instead.
 */
package com.norvobex.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norvobex.api.LoginAction;
import com.norvobex.api.LoginTask;
import com.norvobex.network.HttpHelper;

final class LoginClickListener implements View.OnClickListener {
	final NorvobexMain activity;

	LoginClickListener(NorvobexMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditText usernameBox = (EditText) this.activity.findViewById(R.id.enterUsername);
        EditText passwordBox = (EditText) this.activity.findViewById(R.id.enterPassword);
        EditText phoneBox = (EditText) this.activity.findViewById(R.id.enterPhoneNumber);
        String username = usernameBox.getText().toString();
        String password = passwordBox.getText().toString();
        String phone = phoneBox.getText().toString();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordBox.getWindowToken(), 0);
        // Fields are checked in the order username, password, phone, and only the first empty one
        // gets an error, so a form with all three empty marks just the username.
        if (username.length() == 0) {
            usernameBox.setError(this.activity.getResources().getString(R.string.loginEditBoxEmpty));
        } else if (password.length() == 0) {
            passwordBox.setError(this.activity.getResources().getString(R.string.loginEditBoxEmpty));
        } else if (phone.length() == 0) {
            phoneBox.setError(this.activity.getResources().getString(R.string.loginEditBoxEmpty));
        } else if (HttpHelper.isNetworkAvailable(this.activity)) {
            // Disabling the button stops a second tap from starting another login while this one
            // runs; this listener never enables it again.
            view.setEnabled(false);
            // The line argument is null for a plain login.
            new LoginTask(this.activity, username, password, phone, LoginAction.Login, null).execute();
        } else {
            NamingUtils.showMessage(this.activity, R.string.loginInternetOffError);
        }
    }
}
