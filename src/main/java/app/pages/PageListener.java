/*
 * Callback told a section's index once that section has fully completed.
 */
package app.pages;

import lifecycle.AnimationApi;

public interface PageListener extends AnimationApi {
	public void notifyIndex(int index);
}
