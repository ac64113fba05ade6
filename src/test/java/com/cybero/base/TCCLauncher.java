/*
 * Starts the backend server, brings the main activity up through Robolectric's full setup, prints
 * every text found in its view tree and renders the decor view into a PNG. printTexts walks the
 * tree depth first. The map's web view has no text of its own, so for it the page's JavaScript
 * interface is asked for the category JSON.
 */
package com.cybero.base;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * The start, not a test: runs the app as its host does, prints the texts its first page shows and
 * writes target/screen.png. Run by the README's start command; the suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TCCLauncher {

	@Test
	public void start() throws Exception {
		BackendServer backend = BackendServer.start();
		TCCMainActivity activity = Robolectric.buildActivity(TCCMainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		printTexts(screen);
		// The decor view's laid-out size sets the bitmap size; the output path is relative to the
		// working directory, so a target folder must exist there.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
		backend.stop();
	}

	private static void printTexts(View view) throws Exception {
		// WebView is checked before ViewGroup because a WebView is itself a ViewGroup; in the
		// other order its children would be walked and the map's texts never printed.
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// An empty field prints its hint in brackets instead, so form inputs still show up.
			System.out.println(textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]");
		} else if (view instanceof WebView) {
			// what WebMap.html lists: the category and its subcategories
			Object map = shadowOf((WebView) view).getJavascriptInterface("TCMMaps");
			Method getCategoriesJSON = map.getClass().getMethod("getCategoriesJSON");
			// setAccessible lets the call through even when the interface object's class is not
			// public.
			getCategoriesJSON.setAccessible(true);
			JSONObject category = new JSONObject((String) getCategoriesJSON.invoke(map));
			System.out.println(category.getString("Title") + "\n" + category.getString("Description"));
			JSONArray subcategories = category.getJSONArray("Subcategories");
			// Each subcategory is printed indented on its own line as title: description.
			for (int i = 0; i < subcategories.length(); i++) {
				System.out.println("  > " + subcategories.getJSONObject(i).getString("Title") + ": "
						+ subcategories.getJSONObject(i).getString("Description"));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
