/*
 * Checks the first screen: the start position is category 1, the page holds only the map module,
 * its web view has loaded the WebMap.html asset, and layout has given the module a non-zero size.
 */
package com.cybero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCCMainActivityTest {

	@Test
	public void opensOnTheFirstCategoryWithItsMapLaidOut() {
		TCCMainActivity activity = Robolectric.buildActivity(TCCMainActivity.class).setup().get();
		LinearLayout page = activity.findViewById(R.id.main_layout);

		assertEquals(1, TCCApplication.getInstance().theDoc().getContentPosition().categoryID);
		assertEquals(1, page.getChildCount());
		TCMMaps map = (TCMMaps) page.getChildAt(0);
		assertEquals("file:///android_asset/WebMap.html", shadowOf((WebView) map.getChildAt(0)).getLastLoadedUrl());
		// Width comes from the frame set in showPage and height from the module's fixedHeight in
		// onMeasure, so either one left at 0 fails this check.
		assertTrue(map.getWidth() > 0 && map.getHeight() > 0);
	}
}
