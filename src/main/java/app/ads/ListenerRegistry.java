/*
 * Holds a list of registered listeners and accepts new ones.
 */
package app.ads;

import app.listeners.RegisteredListener;

import java.util.List;

public interface ListenerRegistry 
{
	List<RegisteredListener> getListeners();

	void addListener(RegisteredListener searchResultCache);

}
