package com.cybero.base;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Helpers for the modules' web views.
 */
public class AppUtils {

	/**
	 * Turns on JavaScript, which the pages need to talk to their module.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void basicInitWebview(WebView webView) {
		// JavaScript stays on for the WebView's whole life; every page it loads later runs scripts
		// too.
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * The string escaped for use inside a JSON string literal.
	 */
	public static String jsonString(String s) {
		String quoted = JSONObject.quote(s);
		// JSONObject.quote wraps its result in double quotes; dropping the first and last
		// character leaves only the escaped body.
		return quoted.substring(1, quoted.length() - 1);
	}
}
