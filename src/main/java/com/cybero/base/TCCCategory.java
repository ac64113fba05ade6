/*
 * Reads one category of the document from a streaming JsonReader and keeps its texts, modules and
 * nested subcategories. parseJSONDictionary walks one JSON object key by key. It recurses through
 * listFromJSON for Subcategories and reads each entry of Modules with moduleFromJSON and
 * readStrings. Each reader must start on the value it expects and leaves the reader just past that
 * value, so the calls nest to any depth.
 */
package com.cybero.base;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A category of the document: its texts, its modules and its subcategories.
 */
public class TCCCategory extends TCCJsonRepresentation {

	/**
	 * ID stays 0 and the texts stay empty when their keys are missing, so none of these fields is
	 * null after parsing.
	 */
	private int ID;
	private String Title = "";
	private String Description = "";
	private String MapInfo = "";
	/**
	 * Each Subcategories key replaces this list as a whole, while Modules is appended to, so a
	 * repeated Modules key adds its entries to the earlier ones.
	 */
	private List<TCCCategory> Subcategories = new ArrayList<TCCCategory>();
	private List<Module> Modules = new ArrayList<Module>();

	/**
	 * A module of the category's page: the module class's name, its values and its properties.
	 */
	public static class Module {
		/**
		 * TCCMainActivity looks this class name up in this package; it is null when the module has
		 * no Type key.
		 */
		public String type;
		public HashMap<String,Object> values = new HashMap<String,Object>();
		public HashMap<String,Object> properties = new HashMap<String,Object>();
	}

	public int ID() {
		return ID;
	}

	public String Title() {
		return Title;
	}

	public String Description() {
		return Description;
	}

	public String MapInfo() {
		return MapInfo;
	}

	public List<TCCCategory> Subcategories() {
		return Subcategories;
	}

	public int countOfSubcategories() {
		return Subcategories.size();
	}

	public List<Module> Modules() {
		return Modules;
	}

	static List<TCCCategory> listFromJSON(JsonReader jsonSource) throws IOException {
		List<TCCCategory> list = new ArrayList<TCCCategory>();
		jsonSource.beginArray();
		while (jsonSource.hasNext()) {
			TCCCategory category = new TCCCategory();
			category.parseJSONDictionary(jsonSource);
			list.add(category);
		}
		jsonSource.endArray();
		return list;
	}

	public void parseJSONDictionary(JsonReader jsonSource) throws IOException {
		jsonSource.beginObject();
		while (jsonSource.hasNext()) {
			String sPropName = jsonSource.nextName();
			if (sPropName.equals("ID")) {
				ID = jsonSource.nextInt();
			} else if (sPropName.equals("Title")) {
				Title = jsonSource.nextString();
			} else if (sPropName.equals("Description")) {
				Description = jsonSource.nextString();
			} else if (sPropName.equals("MapInfo")) {
				MapInfo = jsonSource.nextString();
			} else if (sPropName.equals("Subcategories")) {
				Subcategories = listFromJSON(jsonSource);
			} else if (sPropName.equals("Modules")) {
				jsonSource.beginArray();
				while (jsonSource.hasNext()) {
					Modules.add(moduleFromJSON(jsonSource));
				}
				jsonSource.endArray();
			} else {
				// Skipping the whole value, however deeply nested, leaves the reader on the next
				// key; without it, nextName would fail after an unknown key.
				jsonSource.skipValue();
			}
		}
		jsonSource.endObject();
	}

	private static Module moduleFromJSON(JsonReader jsonSource) throws IOException {
		Module module = new Module();
		jsonSource.beginObject();
		while (jsonSource.hasNext()) {
			String sPropName = jsonSource.nextName();
			if (sPropName.equals("Type")) {
				module.type = jsonSource.nextString();
			} else if (sPropName.equals("Values")) {
				readStrings(jsonSource, module.values);
			} else if (sPropName.equals("Properties")) {
				readStrings(jsonSource, module.properties);
			} else {
				jsonSource.skipValue();
			}
		}
		jsonSource.endObject();
		return module;
	}

	// values and properties are kept as strings
	private static void readStrings(JsonReader jsonSource, HashMap<String,Object> into) throws IOException {
		jsonSource.beginObject();
		while (jsonSource.hasNext()) {
			// nextString also accepts numbers, so 12 is kept as the string "12"; a boolean, null,
			// object or array makes it throw IllegalStateException.
			into.put(jsonSource.nextName(), jsonSource.nextString());
		}
		jsonSource.endObject();
	}
}
