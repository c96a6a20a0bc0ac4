/*
 * Entry kept by a ListenerRegistry.
 */
package app.listeners;

public interface RegisteredListener
{
}
