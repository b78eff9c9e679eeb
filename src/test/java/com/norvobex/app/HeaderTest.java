/*
 * Checks that the bill screen's header slides away when the list stops past its first row and
 * comes back when it stops at the top. scrollStopsAt drives the list's own scroll listener
 * directly, then runs the main looper long enough for the animation to finish.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class HeaderTest extends SiteTestBase {

	/** The list stops scrolling with the given row at the top; the header's slide takes 300 ms. */
	static void scrollStopsAt(NorvobexMain main, int firstVisible) {
		// The listener is read by reflection from the AbsListView field mOnScrollListener, because
		// the list has no getter for it.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(main.billList, "mOnScrollListener");
		listener.onScroll(main.billList, firstVisible, 2, 3);
		listener.onScrollStateChanged(main.billList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Idling for 400 ms covers the 300 ms slide with room to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@Test
	public void theHeaderSlidesAwayWhenScrolledAndBackAtTheTop() throws Exception {
		NorvobexMain main = loggedIn();
		scrollStopsAt(main, 1);
		assertEquals(View.GONE, main.findViewById(R.id.showBillHeader).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.plusBtn).getVisibility());
		scrollStopsAt(main, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.showBillHeader).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.settingsBtn).getVisibility());
		// A translation of 0 shows that the header slid fully back, not only that it was made
		// visible.
		assertEquals(0f, main.findViewById(R.id.showBillHeader).getTranslationY(), 0f);
	}
}
