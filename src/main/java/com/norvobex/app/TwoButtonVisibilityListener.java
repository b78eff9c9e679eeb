/*
 * Animator callback that sets the plus and settings buttons to one shared visibility value once
 * the animation ends.
 */
package com.norvobex.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.Button;

final class TwoButtonVisibilityListener extends AnimatorListenerAdapter {
		private final Button settingsButton;
		private final Button plusButton;
		final NorvobexMain activity;
		
		/**
		 * Parameter order is plus button, visibility, then settings button.
		 */
		TwoButtonVisibilityListener(final NorvobexMain activity, 
				final Button plusButton, 
				final int visibility, 
				 final Button settingsButton) {
			this.activity = activity;
			this.plusButton = plusButton;
			this.visibility = visibility;
			this.settingsButton = settingsButton;
		}

		private final int visibility;

		@Override
		public void onAnimationEnd(final Animator animation) {
			// Both buttons change only after the animation finishes, so they keep their old
			// visibility while it runs.
			super.onAnimationEnd(animation);
			plusButton.setVisibility(visibility);
			settingsButton.setVisibility(visibility);
		}
	}
