/*
 * Context a script runs in: holds bindings by scope number (100 is the engine's own scope).
 */
package scriptapi;

public interface HashHolder {

	ScriptHost getBinding(int scope);

	void bind(ScriptHost bindings, int scope);
}
