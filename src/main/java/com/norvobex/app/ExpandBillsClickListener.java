package com.norvobex.app;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.norvobex.api.AccountRefreshTask;
import com.norvobex.network.HttpHelper;

final class ExpandBillsClickListener implements View.OnClickListener {
	final NorvobexMain activity;
	private final LinearLayout billsLayout;

	ExpandBillsClickListener(NorvobexMain activity, LinearLayout billsLayout) {
        this.activity = activity;
        this.billsLayout = billsLayout;
    }

    @Override
    public final void onClick(View v) {
        if (HttpHelper.isNetworkAvailable(this.activity)) {
            this.billsLayout.setVisibility(View.GONE);
            ((ExpandableListView) this.activity.findViewById(R.id.bills)).setVisibility(View.VISIBLE);
            new AccountRefreshTask(this.activity, null).execute(new Void[0]);
        }
    }
}
