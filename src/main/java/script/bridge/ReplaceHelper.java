/*
 * Scope object that keeps a script's named globals in the engine-scope (100) bindings of a
 * script context, so that what one run defines is seen by later runs and by Java. Indexed
 * properties go to the same bindings under their decimal name.
 */
package script.bridge;

import scriptapi.HashHolder;
import scriptapi.ScriptHost;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

final class ReplaceHelper implements Scriptable {

	/**
	 * The context whose engine-scope bindings hold the globals; names() looks them up on each
	 * call, so rebinding scope 100 takes effect at once.
	 */
	private HashHolder scope;

	private Scriptable prototype;

	private Scriptable parent;

	ReplaceHelper(HashHolder scope) {
		this.scope = scope;
	}

	HashHolder getScope() {
		return scope;
	}

	private ScriptHost names() {
		return scope.getBinding(100);
	}

	@Override
	public String getClassName() {
		return "Global";
	}

	@Override
	public Object get(String name, Scriptable start) {
		ScriptHost names = names();
		if (names.containsKey(name)) {
			// Values are kept as given and turned into script values on each read, with this
			// object as their scope.
			return Context.javaToJS(names.get(name), this);
		}
		// Returning NOT_FOUND rather than null lets Rhino go on to the prototype, which Divider
		// sets to the top-level scope of standard objects.
		return NOT_FOUND;
	}

	@Override
	public Object get(int index, Scriptable start) {
		// Index 3 is looked up as the name "3", so indexed and named properties share one map.
		return get(String.valueOf(index), start);
	}

	@Override
	public boolean has(String name, Scriptable start) {
		return names().containsKey(name);
	}

	@Override
	public boolean has(int index, Scriptable start) {
		return has(String.valueOf(index), start);
	}

	@Override
	public void put(String name, Scriptable start, Object value) {
		// Only writes aimed at this object land in the bindings; a write reached through a
		// prototype chain from another start object goes back to that object.
		if (start == this) {
			names().put(name, value);
		} else {
			start.put(name, start, value);
		}
	}

	@Override
	public void put(int index, Scriptable start, Object value) {
		put(String.valueOf(index), start, value);
	}

	@Override
	public void delete(String name) {
		names().remove(name);
	}

	@Override
	public void delete(int index) {
		delete(String.valueOf(index));
	}

	@Override
	public Scriptable getPrototype() {
		return prototype;
	}

	@Override
	public void setPrototype(Scriptable prototype) {
		this.prototype = prototype;
	}

	@Override
	public Scriptable getParentScope() {
		return parent;
	}

	@Override
	public void setParentScope(Scriptable parent) {
		this.parent = parent;
	}

	@Override
	public Object[] getIds() {
		// The ids are the binding names, in the map's own order.
		return names().keySet().toArray();
	}

	@Override
	public Object getDefaultValue(Class<?> hint) {
		return ScriptableObject.getDefaultValue(this, hint);
	}

	@Override
	public boolean hasInstance(Scriptable instance) {
		return ScriptRuntime.jsDelegatesTo(instance, this);
	}
}
