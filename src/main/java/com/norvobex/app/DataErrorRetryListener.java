/*
 * Handles the retry button of the data-error box. When a network is available it hides the box,
 * shows the bills list again and starts an AccountRefreshTask.
 */
package com.norvobex.app;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.norvobex.api.AccountRefreshTask;
import com.norvobex.network.HttpHelper;

final class DataErrorRetryListener implements View.OnClickListener {
	final NorvobexMain activity;
	private final LinearLayout errorBox;

	DataErrorRetryListener(NorvobexMain activity, LinearLayout errorBox) {
        this.activity = activity;
        this.errorBox = errorBox;
    }

    @Override
    public final void onClick(View v) {
        // When offline the click does nothing, so the error box stays up and no refresh starts.
        if (HttpHelper.isNetworkAvailable(this.activity)) {
            this.errorBox.setVisibility(View.GONE);
            ((ExpandableListView) this.activity.findViewById(R.id.bills)).setVisibility(View.VISIBLE);
            // The task is started only after the list is visible again.
            new AccountRefreshTask(this.activity, null).execute();
        }
    }
}
