/*
 * A script engine whose global functions can be called by name from Java.
 */
package app.script;

import lifecycle.AnimationApi;

public interface OwnerContext extends AnimationApi {

	Object invokeFunction(String name, Object... args) throws Exception;

	/** Drops every global function and variable the scripts defined. */
	void clearBindings();
}
