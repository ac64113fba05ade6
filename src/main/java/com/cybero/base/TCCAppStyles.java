/*
 * Holds default text styling (background color, typeface, text color and size) read from a JSON
 * object or from a map of defaults, and applies it to TextViews. The static helpers parse color
 * strings in the forms "rgb(r,g,b)" and "rgba(r,g,b,a)", and other code can call them directly.
 * parseJSONDictionary resets each default before reading, so keys missing from the JSON leave a
 * white background, the default typeface, black text and size 15.
 */
package com.cybero.base;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.JsonReader;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

/**
 * Parent class for parsing jsonStyles. 
 *
 */
public class TCCAppStyles extends TCCJsonRepresentation {
	
	
	
	int defLayoutBackgroundColor;
	Typeface defaultFont;
	int defaultTextColor;
	float defaultFontSize;
	

	public int defLayoutBackgroundColor() {
		return defLayoutBackgroundColor;
	}
	public Typeface defaultFont() {
		return defaultFont;
	}
	
	public int defaultTextColor() {
		return defaultTextColor;
	}
	
	public float getDefaultFontSize(){
		return defaultFontSize;
	}
	
	TCCAppStyles(HashMap <String,Object> defaultStyles){
		// init with dictionary
		this.initWithDefaultDictionary(defaultStyles);
	}
	
	public TCCAppStyles(JsonReader jsonSource) throws IOException {
		parseJSONDictionary(jsonSource);
	}
	
	/**
	 * Expects the reader to be at the start of a JSON object. Unknown keys are skipped, so the
	 * reader ends just past the object. The background color is not read from JSON and stays
	 * white.
	 */
	public void parseJSONDictionary(JsonReader jsonSource) throws IOException{
		
		this.defLayoutBackgroundColor = Color.WHITE;
		this.defaultFont = Typeface.DEFAULT;
		this.defaultTextColor = Color.BLACK;
		this.defaultFontSize = 15F;
		
		String sFontName = null;
		jsonSource.beginObject();
		while (jsonSource.hasNext()){
			String sPropName = jsonSource.nextName();
			if (sPropName.equals("Fontcolor")) {				
				this.defaultTextColor = this.colorFromString(jsonSource.nextString());
			} else if (sPropName.equals("Fontname")) {
				sFontName = jsonSource.nextString();		
			}  else if (sPropName.equals("Fontsize")) {
				this.defaultFontSize = (float) jsonSource.nextDouble();
			} else {
				jsonSource.skipValue();
			}
		}
		
		jsonSource.endObject();
		// The typeface is created only after the whole object is read, and only for a non-empty
		// name.
		if (sFontName != null && sFontName.length() > 0) {
			
			this.defaultFont = Typeface.create(sFontName, Typeface.NORMAL);	
		}

	}
	
	// initialize with default values - not from server
	private void initWithDefaultDictionary(HashMap <String,Object> defaultProperties){		
		// pick up properties
							
		this.defLayoutBackgroundColor = backgroundColorFromProperties(defaultProperties);
		// The casts expect Fontcolor and Fontname to be Strings and Fontsize to be a Float. A
		// missing Fontsize unboxes null, and a missing Fontcolor reaches colorFromString as null;
		// both throw NullPointerException.
		String sTextColor = (String) defaultProperties.get("Fontcolor");
		this.defaultTextColor = colorFromString(sTextColor);
		String sFontName = (String) defaultProperties.get("Fontname");
		float fFontSize = (Float) defaultProperties.get("Fontsize");
		this.defaultFontSize = fFontSize;
		this.defaultFont = Typeface.create(sFontName, Typeface.NORMAL);
		
		
	}
		
	private int backgroundColorFromProperties(HashMap <String,Object> properties){
		return colorFromString((String) properties.get("BackgroundColor"));
		
		
	}
	
	/**
	 * Returns 0 for an empty string or any unrecognized format. For example, "rgb(255, 0, 0)"
	 * loses its prefix and last character, becomes "255, 0, 0", splits on commas and yields
	 * Color.rgb(255,0,0). In "rgba(0,0,0,0.5)" the alpha is a fraction and becomes (int)(255*0.5)
	 * = 127.
	 */
	public static int colorFromString(String sColor) {
		int resColor = 0;
		if (sColor.length() > 0) {
			String trimColor = sColor.trim();
			String rgbPrefix = "rgb(";
			String currentPrefix = trimColor.substring(0, Math.min(rgbPrefix.length(), trimColor.length()));
			if (rgbPrefix.equals(currentPrefix)) {
				
				trimColor = trimColor.substring(rgbPrefix.length());
				// extract numbers
				String [] splits = trimColor.substring(0, trimColor.length()-1).split(",");
				int rVal = Integer.valueOf(splits[0].trim());
				int gVal = Integer.valueOf(splits[1].trim());
				int bVal = Integer.valueOf(splits[2].trim());
				
				resColor = Color.rgb(rVal, gVal, bVal);
			} else {
				rgbPrefix = "rgba(";
				currentPrefix = trimColor.substring(0, Math.min(rgbPrefix.length(), trimColor.length()));
				if (rgbPrefix.equals(currentPrefix)) {
					trimColor = trimColor.substring(rgbPrefix.length());
					// extract numbers
					String [] splits = trimColor.substring(0, trimColor.length()-1).split(",");
					int rVal = Integer.valueOf(splits[0].trim());
					int gVal = Integer.valueOf(splits[1].trim());
					int bVal = Integer.valueOf(splits[2].trim());
					double alphaVal = Double.valueOf(splits[3].trim());
					resColor = Color.argb((int) (255*alphaVal), rVal, gVal, bVal);					
				}				
			}			
		}
		return resColor;
	}
	
	/**
	 * Returns the alpha fraction of an rgba string, for example 0.5 for "rgba(0,0,0,0.5)", and 1
	 * for any other input.
	 */
	public static float opacityFromString(String sColor) {
		float res = 1;		
		if (sColor.length() > 0) {
			String trimColor = sColor.trim();
			
			String rgbPrefix = "rgba(";
			String currentPrefix = trimColor.substring(0, Math.min(rgbPrefix.length(), trimColor.length()));
			if (rgbPrefix.equals(currentPrefix)) {
				trimColor = trimColor.substring(rgbPrefix.length());
				// extract numbers
				String [] splits = trimColor.substring(0, trimColor.length()-1).split(",");
				double alphaVal = Double.valueOf(splits[3].trim());
				res = (float) alphaVal;
			}
		}
		return res;
	}
	
	public TextView styleTextView(TextView textView,Typeface font, int fontColor, float fontSize) {		
		textView.setTypeface(font);
		// The size is in scale-independent pixels, so the user's font scaling applies.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
		textView.setTextColor(fontColor);
		return textView;		
	}
	
	public TextView styleTextView(TextView textView) {		
		return this.styleTextView(textView, this.defaultFont, this.defaultTextColor, this.defaultFontSize);
	}

}
