package com.norvobex.app;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the header only when scrolling stops with the first item at the top.
 */
final class ScrollStateListener implements AbsListView.OnScrollListener {
		private int firstVisibleItem;

		final NorvobexMain activity;
		ScrollStateListener(final NorvobexMain activity){
			this.activity = activity;
		}
		@Override
		public void onScroll(final AbsListView view,
                             final int firstVisibleItem,
                             final int visibleItemCount, final int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
		}

		@Override
		public void onScrollStateChanged(final AbsListView view,
                                         final int scrollState) {
			// firstVisibleItem holds the value cached by the last
			// onScroll call.
			if (scrollState == SCROLL_STATE_IDLE) {
				if (firstVisibleItem == 0) {
					NorvobexMain.animateHeader(activity, View.VISIBLE);
				} else {
					NorvobexMain.animateHeader(activity, View.GONE);
				}
			}
		}
	}
