package com.cybero.base;

import android.app.Application;
import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app: holds the document that its pages show.
 */
public class TCCApplication extends Application {

	private static TCCApplication instance;

	private TCCDocument theDoc;

	public static TCCApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, so getInstance returns null until onCreate has run.
		instance = this;
	}

	/**
	 * The app's id is the number in its package name.
	 */
	public String getAppId() {
		// Every non-digit is dropped and the digits that remain are joined in order.
		return getPackageName().replaceAll("\\D", "");
	}

	/**
	 * The document, read from the assets on first use.
	 */
	public TCCDocument theDoc() {
		// A failed read leaves theDoc null, so the next call tries to read the asset again.
		if (theDoc == null) {
			try {
				JsonReader jsonSource = new JsonReader(new InputStreamReader(getAssets().open("document.json"), "UTF-8"));
				theDoc = new TCCDocument(jsonSource);
				jsonSource.close();
			} catch (IOException e) {
				Log.e("TCCApplication", "could not read document: " + e.toString());
			}
		}
		return theDoc;
	}

	public static TCCAppStyles getAppStyles() {
		return getInstance().theDoc().appStyles();
	}
}
