package com.cybero.base;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Base of the classes that are read from the document's JSON.
 */
public abstract class TCCJsonRepresentation {

	/**
	 * Reads one JSON object, starting at the reader's current position, into this instance.
	 */
	public abstract void parseJSONDictionary(JsonReader jsonSource) throws IOException;
}
