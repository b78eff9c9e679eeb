package com.norvobex.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.Button;

/**
 * Applies one visibility value to both buttons only when the animation ends, so they keep their
 * state while it runs.
 */
final class TwoButtonVisibilityListener extends AnimatorListenerAdapter {
		private final Button lineSettings;
		private final Button details;
		final NorvobexMain activity;
		
		TwoButtonVisibilityListener(final NorvobexMain gm, 
				final Button details, 
				final int visibility, 
				 final Button lineSettings) {
			this.activity = gm;
			this.details = details;
			this.visibility = visibility;
			this.lineSettings = lineSettings;
		}

		private final int visibility;

		@Override
		public void onAnimationEnd(final Animator animation) {
			super.onAnimationEnd(animation);
			details.setVisibility(visibility);
			lineSettings.setVisibility(visibility);
		}
	}
