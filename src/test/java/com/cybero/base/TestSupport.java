package com.cybero.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** Helpers of the tests: opening a page as the app does, and waiting for background answers. */
class TestSupport {

	/** Starts the app and opens the page of the given category, as a map page's tap does. */
	static ActivityController<TCCMainActivity> openPage(int categoryID) {
		// setup() takes the activity through create, start and resume before the page is opened.
		ActivityController<TCCMainActivity> controller = Robolectric.buildActivity(TCCMainActivity.class).setup();
		TCCDocumentPosition position = new TCCDocumentPosition();
		position.categoryID = categoryID;
		controller.get().navigationDidFinish(null, position);
		return controller;
	}

	static TCCModule firstModule(TCCMainActivity activity) {
		// The cast fails if the page's first child is not a module.
		return (TCCModule) ((LinearLayout) activity.findViewById(R.id.main_layout)).getChildAt(0);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The sleep between idles lets background threads, such as backend calls, deliver their
		// results to the main looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checking once more after the deadline fails the test with "timed out" instead of
		// returning quietly.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Runs the backend stand-in for a test class. */
	static ExternalResource backend() {
		return new ExternalResource() {
			private BackendServer server;

			@Override
			protected void before() throws Exception {
				server = BackendServer.start();
			}

			@Override
			protected void after() {
				server.stop();
			}
		};
	}

	/** Records how a backend call ended. */
	static class Outcome implements TCCHttpClient.HttpConnectionListener, TCCApiClient.TCCApiClientListener {
		/**
		 * Stays null until a callback arrives, and the last callback wins. Only
		 * onSuccess(JSONObject) sets response.
		 */
		String result;
		JSONObject response;

		public void onSuccess(JSONObject response) {
			this.response = response;
			result = "success";
		}

		public void onSuccess() {
			result = "success";
		}

		public void onFailure() {
			result = "failure";
		}
	}
}
