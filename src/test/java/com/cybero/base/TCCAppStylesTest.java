/*
 * Tests how TCCAppStyles reads fonts and colours: a document font reaching a module's text view,
 * and rgb and rgba strings turned into colour ints and opacities.
 */
package com.cybero.base;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCCAppStylesTest {

	@Test
	public void theDocumentsFontAndSizeReachTheFeedbackPagesDescription() {
		TCMMailFeedback form = (TCMMailFeedback) TestSupport.firstModule(TestSupport.openPage(2).get());
		// the form's column, its second row, the description
		TextView description = (TextView) ((ViewGroup) ((ViewGroup) form.getChildAt(0)).getChildAt(1)).getChildAt(0);

		assertEquals("Tell us what you liked and what we can do better.", description.getText().toString());
		assertEquals(Typeface.create("serif", Typeface.NORMAL), description.getTypeface());
		// getTextSize is in pixels; dividing by scaledDensity gives back the 17 sp that the
		// document sets.
		assertEquals(17f, description.getTextSize() / form.getResources().getDisplayMetrics().scaledDensity, 0.01f);
	}

	@Test
	public void colourStringsAreReadAsRgbOrRgba() {
		assertEquals(Color.rgb(51, 102, 153), TCCAppStyles.colorFromString(" rgb(51, 102, 153) "));
		// Alpha 0.5 times 255 is 127.5, which ends up as 127.
		assertEquals(Color.argb(127, 51, 102, 153), TCCAppStyles.colorFromString("rgba(51,102,153,0.5)"));
		// Hex notation is not read; 0 is the colour int that comes back.
		assertEquals(0, TCCAppStyles.colorFromString("#336699"));
		assertEquals(0.25f, TCCAppStyles.opacityFromString("rgba(51,102,153,0.25)"), 0f);
		assertEquals(1f, TCCAppStyles.opacityFromString("rgb(51,102,153)"), 0f);
	}

	@Test
	public void colourStringsShorterThanAPrefixGiveNoColour() {
		assertEquals(0, TCCAppStyles.colorFromString("red"));
		assertEquals(0, TCCAppStyles.colorFromString("#fff"));
		// With no alpha part the opacity is full, 1.
		assertEquals(1f, TCCAppStyles.opacityFromString("#fff"), 0f);
	}
}
