/*
 * Named argument check, cached one per name by PageManager.getPageRef.
 */
package app.pages;

import lifecycle.AnimationApi;

public interface PageRef extends AnimationApi {
	public boolean validate(Object... args);
}
