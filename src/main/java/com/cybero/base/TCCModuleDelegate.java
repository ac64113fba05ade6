package com.cybero.base;

/**
 * Hears when a module has moved the document to another position.
 */
public interface TCCModuleDelegate {
	/**
	 * Called with the position the module moved to. The listener decides which page to show.
	 */
	void navigationDidFinish(TCCModule module, TCCDocumentPosition position);
}
