/*
 * Adds width and height queries to a disposable object.
 */
package app.render;

import lifecycle.AnimationApi;

public interface Sized extends AnimationApi {
	int getWidth();
	int getHeight();
}
