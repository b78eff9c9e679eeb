package com.norvobex.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class SearchTextWatcher implements TextWatcher {
		private final EditText searchInput;
		final NorvobexMain activity;
		SearchTextWatcher(final NorvobexMain activity,
				final EditText searchInput){
			this.activity = activity;
			this.searchInput = searchInput;
		}
		
		@Override
		public void afterTextChanged(final Editable s) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s,
				final int start, final int count,
				final int after) {
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start,
				final int before, final int count) {
			// Ignored while NorvobexMain.loading is set or before the adapter exists. Groups are
			// collapsed first because positions change with the filtered result.
			if (activity.billAdapter != null && !NorvobexMain.loading){
				activity.billAdapter.collapseAll();
				activity.billAdapter.getFilter().filter(
					searchInput.getText().toString());
				}
		}
	}
