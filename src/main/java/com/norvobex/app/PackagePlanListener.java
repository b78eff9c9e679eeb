/*
 * Shows a dialog with a line's current and next package plan when it is tapped, built from the
 * line_package_plan layout. Missing plan data hides the matching views, a line flag shows a
 * warning row, and a preference hides the plan history button. Opening the dialog is reported
 * through trackEvent. If any step throws, a dataFailed message appears instead of the dialog.
 */
package com.norvobex.app;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.api.Alerts;
import com.norvobex.model.Line;

import java.util.Calendar;

final class PackagePlanListener implements View.OnClickListener {
	final LineListAdapter owner;
	private final Line line;

	PackagePlanListener(LineListAdapter owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
     public final void onClick(View view) {
        try {
            NorvobexMain norvobexMainActivity = (NorvobexMain) this.owner.context;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(norvobexMainActivity);
            // The layout is inflated with no parent, and the dialog takes it later through
            // setView.
            View layout = norvobexMainActivity.getLayoutInflater().inflate(R.layout.line_package_plan, null);
            ((TextView) layout.findViewById(R.id.lineName)).setText(NamingUtils.formatAccountName(norvobexMainActivity.lineNames, line));
            TextView currentPlan1 = (TextView) layout.findViewById(R.id.currentPackagePlan);
            TextView currentPlan2 = (TextView) layout.findViewById(R.id.currentPackagePlan2);
            TextView nextPlanTitle = (TextView) layout.findViewById(R.id.nextPackagePlanTitle);
            TextView nextPlanValidFrom = (TextView) layout.findViewById(R.id.nextPackagePlanDate);
            TextView nextPlan1 = (TextView) layout.findViewById(R.id.nextPackagePlan);
            TextView nextPlan2 = (TextView) layout.findViewById(R.id.nextPackagePlan2);
            // With no current plan, the first field reads unknown and every other plan view is
            // hidden, including the next-plan views, even if nextPlan is set.
            if (line.currentPlan == null) {
                currentPlan1.setText(norvobexMainActivity.getResources().getString(R.string.unknown));
                currentPlan2.setVisibility(View.GONE);
                nextPlanTitle.setVisibility(View.GONE);
                nextPlanValidFrom.setVisibility(View.GONE);
                nextPlan1.setVisibility(View.GONE);
                nextPlan2.setVisibility(View.GONE);
            } else {
                currentPlan1.setText(line.currentPlan.planText);
                currentPlan2.setText(line.currentPlan.offerText);
                Calendar cal;
                // When a current plan exists but no next plan does, only the four next-plan views
                // are hidden.
                if (line.nextPlan != null) {
                    cal = Calendar.getInstance();
                    cal.setTime(line.nextPlan.fromDate);
                    // Formats the date as day-month-year with no zero padding; Calendar months
                    // start at 0, so day 5 with MONTH 2 is written as 5-3 followed by the year.
                    nextPlanValidFrom.setText(String.format("%s-%s-%s", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)));
                    nextPlan1.setText(line.nextPlan.planText);
                    nextPlan2.setText(line.nextPlan.offerText);
                } else {
                    nextPlanTitle.setVisibility(View.GONE);
                    nextPlanValidFrom.setVisibility(View.GONE);
                    nextPlan1.setVisibility(View.GONE);
                    nextPlan2.setVisibility(View.GONE);
                }
            }
            // The warning row is only ever made visible here, so when nextPlanNextMonth is false
            // it keeps the visibility set in the layout.
            if (line.nextPlanNextMonth) {
                ((LinearLayout) layout.findViewById(R.id.planWarningMessage)).setVisibility(View.VISIBLE);
            }
            Button benefitsButton = (Button) layout.findViewById(R.id.plansHistory);
            // In viewDataOnlyMode, which defaults to false, the history button is hidden;
            // otherwise tapping it runs a BenefitsClickListener for this line.
            if (PreferenceManager.getDefaultSharedPreferences(norvobexMainActivity).getBoolean("viewDataOnlyMode", false)) {
                benefitsButton.setVisibility(View.GONE);
            } else {
                benefitsButton.setOnClickListener(new BenefitsClickListener(norvobexMainActivity, line));
            }
            NorvobexMain.trackEvent("BenefitsDialog", "BenefitsDialog", "BenefitsDialog");
            alertDialog.setView(layout);
            // The OK button closes the dialog through DismissDialogListener.
            alertDialog.setPositiveButton(R.string.ok, new DismissDialogListener(norvobexMainActivity));
            alertDialog.show();
        } catch (Exception e) {
            // Any exception while building the dialog, such as the cast of the adapter context
            // failing, shows dataFailed and no dialog appears.
            Alerts.showMessage(this.owner.context, R.string.dataFailed);
        }
    }
}
