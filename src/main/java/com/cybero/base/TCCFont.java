package com.cybero.base;

import android.graphics.Typeface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Font property decoded from a string of the form Font(name, size). A null or unmatched string
 * keeps the app styles' font and size.
 */
public class TCCFont {

	private Typeface font;
	private float spFontSize;

	public TCCFont(String sValue) {
		// The defaults are read before decoding, so an unmatched string keeps them.
		font = TCCApplication.getAppStyles().defaultFont();
		spFontSize = TCCApplication.getAppStyles().getDefaultFontSize();
		decodeValue(sValue);
	}

	public Typeface font() {
		return font;
	}

	public float spFontSize() {
		return spFontSize;
	}

	private void decodeValue(String sValue) {
		if (sValue == null)
			return;
		// Example: " font(serif , 17.5) " gives serif at 17.5. The size needs digits before any
		// point, so ".5" does not match.
		Matcher m = Pattern.compile("^\\s*Font\\((.*?)\\s*,\\s*(\\d+(\\.\\d+)?)\\s*\\)\\s*$",
				Pattern.CASE_INSENSITIVE).matcher(sValue);
		if (m.find()) {
			font = Typeface.create(m.group(1).trim(), Typeface.NORMAL);
			spFontSize = Float.valueOf(m.group(2));
		}
	}
}
