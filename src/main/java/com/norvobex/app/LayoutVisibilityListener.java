/*
 * Animator callback that applies a visibility value to a layout once the animation ends, so the
 * layout stays as it was while it animates.
 */
package com.norvobex.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

final class LayoutVisibilityListener extends AnimatorListenerAdapter {
		private final LinearLayout layout;

		final NorvobexMain activity;
		LayoutVisibilityListener(final NorvobexMain activity,
				final LinearLayout layout,
				final int visibility) {
			this.activity = activity;
			this.layout = layout;
			this.visibility = visibility;
		}

		/**
		 * One of the View visibility constants, fixed when the listener is built.
		 */
		private final int visibility;

		@Override
		public void onAnimationEnd(final Animator animation) {
			super.onAnimationEnd(animation);
			layout.setVisibility(visibility);
		}
	}
