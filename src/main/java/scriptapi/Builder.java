/*
 * Plain script context: a bindings map per scope, with empty engine-scope (100) bindings to start.
 */
package scriptapi;

import java.util.HashMap;

public class Builder implements HashHolder {

	private HashMap<Integer, ScriptHost> scopes = new HashMap<Integer, ScriptHost>();

	public Builder() {
		scopes.put(100, new ScriptHost());
	}

	@Override
	public ScriptHost getBinding(int scope) {
		return scopes.get(scope);
	}

	@Override
	public void bind(ScriptHost bindings, int scope) {
		scopes.put(scope, bindings);
	}
}
