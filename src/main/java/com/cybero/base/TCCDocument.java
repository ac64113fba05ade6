/*
 * Parses the whole document JSON at construction, keeping the styles and the top-level categories,
 * and sets the start position to the first category's id. findCategoryByID then resolves an id
 * anywhere in the nested tree.
 */
package com.cybero.base;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's content: its styles and its tree of categories.
 */
public class TCCDocument extends TCCJsonRepresentation {

	private TCCAppStyles appStyles;
	private List<TCCCategory> categories = new ArrayList<TCCCategory>();
	private TCCDocumentPosition contentPosition = new TCCDocumentPosition();

	public TCCDocument(JsonReader jsonSource) throws IOException {
		parseJSONDictionary(jsonSource);
	}

	public TCCAppStyles appStyles() {
		return appStyles;
	}

	public TCCDocumentPosition getContentPosition() {
		return contentPosition;
	}

	public void setContentPosition(TCCDocumentPosition position) {
		contentPosition = position;
	}

	public void parseJSONDictionary(JsonReader jsonSource) throws IOException {
		jsonSource.beginObject();
		while (jsonSource.hasNext()) {
			String sPropName = jsonSource.nextName();
			if (sPropName.equals("Styles")) {
				appStyles = new TCCAppStyles(jsonSource);
			} else if (sPropName.equals("Categories")) {
				categories = TCCCategory.listFromJSON(jsonSource);
			} else {
				jsonSource.skipValue();
			}
		}
		// At least one top-level category is needed: the next line takes element 0 and throws
		// IndexOutOfBoundsException when Categories is empty or absent.
		jsonSource.endObject();
		// the app opens on the first category
		contentPosition.categoryID = categories.get(0).ID();
	}

	/**
	 * Searches the whole tree; null when no category has that id.
	 */
	public TCCCategory findCategoryByID(int categoryID) {
		return findCategoryByID(categoryID, categories);
	}

	/**
	 * Searches depth first in document order, so with duplicate ids the first one met wins: a
	 * child with id 5 of the first category is found before a top-level category 5 further on.
	 */
	private static TCCCategory findCategoryByID(int categoryID, List<TCCCategory> list) {
		for (TCCCategory category : list) {
			TCCCategory found = category.ID() == categoryID ? category : findCategoryByID(categoryID, category.Subcategories());
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
