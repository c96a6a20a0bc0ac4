/*
 * Engine a compiled script belongs to; its context is the one a script runs in by default.
 */
package scriptapi;

public interface Owner {

	HashHolder getContext();
}
