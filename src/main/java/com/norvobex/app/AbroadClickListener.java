/*
 * Shows a line's abroad usage in a dialog when its abroad view is clicked, and
 * AbroadDismissListener closes that dialog. Any exception while building the dialog is caught and
 * turned into the data-failed message.
 */
package com.norvobex.app;

import android.app.AlertDialog;
import android.view.View;

import com.norvobex.api.Alerts;
import com.norvobex.model.Line;

final class AbroadClickListener implements View.OnClickListener {
	final LineListAdapter owner;
	private final Line line;

	AbroadClickListener(LineListAdapter owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
     public final void onClick(View v) {
        try {
            // With abroadDays "2" and abroadData "10" the message reads "2/10". A null field
            // prints as "null".
            String usage = this.line.abroadDays + "/" + this.line.abroadData;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.owner.context);
            alertDialog.setTitle(this.owner.context.getResources().getString(R.string.aboard));
            alertDialog.setMessage(usage);
            alertDialog.setPositiveButton(R.string.ok, new AbroadDismissListener(this));
            alertDialog.show();
        } catch (Exception e) {
            Alerts.showMessage(this.owner.context, R.string.dataFailed);
        }
    }
}
