/*
 * Tests the map module through the JavaScript interface "TCMMaps" that it registers on its
 * WebView. Each call goes through reflection, with string arguments as a page script would pass
 * them. The tests check the category and property JSON, that openCategory moves to another page,
 * and that a CategoryID value chooses the category. They also check that pausing and resuming the
 * activity reaches the WebView.
 */
package com.cybero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TCMMapsTest {

	/** Calls a method of the TCMMaps interface that the map's page talks to. */
	private static Object callPage(TCCModule map, String name, String... args) throws Exception {
		// This assumes the module's first child is its WebView.
		Object page = shadowOf((WebView) map.getChildAt(0)).getJavascriptInterface("TCMMaps");
		// A call with no arguments looks up a method without parameters; otherwise it looks up one
		// with a single String parameter, so only zero- or one-argument methods can be called.
		Method method = page.getClass().getMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class});
		// Lets invoke work even when the interface's class is not public.
		method.setAccessible(true);
		return method.invoke(page, (Object[]) args);
	}

	@Test
	public void thePageGetsTheCategoryAndOpensASubcategory() throws Exception {
		// Default start: the first module is the map, showing category 1.
		TCCMainActivity activity = Robolectric.buildActivity(TCCMainActivity.class).setup().get();
		TCCModule map = TestSupport.firstModule(activity);

		JSONObject category = new JSONObject((String) callPage(map, "getCategoriesJSON"));
		assertEquals(1, category.getInt("ID"));
		assertEquals("Old town", category.getString("Title"));
		assertEquals("48.2082,16.3738", category.getString("MapInfo"));
		JSONArray subcategories = category.getJSONArray("Subcategories");
		assertEquals(2, subcategories.length());
		// Index 1 is the second subcategory; its quotes, accented letter and newline must survive
		// the JSON round trip.
		assertEquals("Café \"Am Dom\"", subcategories.getJSONObject(1).getString("Title"));
		assertEquals("Coffee by the cathedral.\nOpen every day.", subcategories.getJSONObject(1).getString("Description"));
		JSONObject properties = new JSONObject((String) callPage(map, "getPropertiesJSON"));
		// The reported size is the module's width and height converted by makePixel.
		assertEquals(map.makePixel(map.getWidth()), properties.getInt("modWidth"));
		assertEquals(map.makePixel(map.getHeight()), properties.getInt("modHeight"));

		callPage(map, "openCategory", "2");
		// Opening category 2 replaces the first module with the feedback form, and once it appears
		// the document position shows category 2.
		TestSupport.idleUntil(() -> TestSupport.firstModule(activity) instanceof TCMMailFeedback);
		assertEquals(2, TCCApplication.getInstance().theDoc().getContentPosition().categoryID);
	}

	@Test
	public void aCategoryIdValueChoosesTheCategoryAndAnUnknownOneFallsBack() throws Exception {
		TCCMainActivity activity = Robolectric.buildActivity(TCCMainActivity.class).setup().get();
		TCCModuleFrame moduleFrame = new TCCModuleFrame();
		// A zero frame is enough, since only the interface's JSON is checked.
		moduleFrame.visibleFrame = CGRect.Zero();
		TCCDocumentPosition position = TCCApplication.getInstance().theDoc().getContentPosition();

		// Category 3 exists and is chosen; 99 does not, so the module falls back to category 1,
		// the same one shown by default.
		for (String categoryID : new String[] {"3", "99"}) {
			HashMap<String,Object> values = new HashMap<String,Object>();
			values.put("CategoryID", categoryID);
			// Each pass builds a new module, so only that pass's values decide the category.
			TCCModule map = new TCMMaps(activity).prepareWithFrame(moduleFrame, values, position, new HashMap<String,Object>());
			JSONObject category = new JSONObject((String) callPage(map, "getCategoriesJSON"));
			assertEquals(categoryID.equals("3") ? 3 : 1, category.getInt("ID"));
		}
	}

	@Test
	public void pausingAndResumingTheAppReachesTheMap() {
		// Page 3 opens a map module whose first child is the WebView.
		ActivityController<TCCMainActivity> controller = TestSupport.openPage(3);
		WebView web = (WebView) TestSupport.firstModule(controller.get()).getChildAt(0);
		// Neither flag is set before the controller acts, so the true values checked below can
		// only come from pause and resume.
		assertFalse(shadowOf(web).wasOnPauseCalled() || shadowOf(web).wasOnResumeCalled());

		controller.pause();
		assertTrue(shadowOf(web).wasOnPauseCalled());
		controller.resume();
		assertTrue(shadowOf(web).wasOnResumeCalled());
	}
}
