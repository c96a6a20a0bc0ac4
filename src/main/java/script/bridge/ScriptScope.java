/*
 * Builds a Rhino top-level scope that gives scripts three extra global functions. scope(host)
 * wraps a ScriptHost in a ReplaceHelper scope, bindings(wrapper) reads the host back out of such a
 * scope, and sync(fn) wraps a function for synchronized calls. scope and bindings use the same
 * key, 100, so one undoes the other.
 */
package script.bridge;

import scriptapi.Builder;
import scriptapi.HashHolder;
import scriptapi.ScriptHost;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Synchronizer;
import org.mozilla.javascript.Wrapper;

/**
 * 脚本资源提供方
 */
public final class ScriptScope extends ImporterTopLevel {

	/**
	 * 脚本提供方
	 */
	private Divider bridge;

	/**
	 * 构造器
	 */
	ScriptScope(Context cx, Divider bridge) {
		super(cx);
		this.bridge = bridge;

		// defineFunctionProperties looks these names up as public static methods on ScriptScope
		// with Rhino's (Context, Scriptable, Object[], Function) signature, so renaming a method
		// breaks the lookup. DONTENUM hides them from for-in loops.
		String[] names = { "bindings", "scope", "sync" };
		defineFunctionProperties(names, ScriptScope.class,
				ScriptableObject.DONTENUM);
	}

	public static Object bindings(Context cx, Scriptable thisObj, Object[] args,
			Function funObj) {
		if (args.length == 1) {
			Object blur = args[0];
			// Objects passed in from script may be wrapped Java objects, so they are unwrapped
			// before the type check. Any other argument yields undefined.
			if (blur instanceof Wrapper) {
				blur = ((Wrapper) blur).unwrap();
			}
			if (blur instanceof ReplaceHelper) {
				HashHolder hashHolders = ((ReplaceHelper) blur).getScope();
				Object binding = hashHolders.getBinding(100);
				return Context.javaToJS(binding,
						ScriptableObject.getTopLevelScope(thisObj));
			}
		}
		return Context.getUndefinedValue();
	}

	public static Object scope(Context cx, Scriptable thisObj, Object[] args,
			Function funObj) {
		if (args.length == 1) {
			Object binding = args[0];
			if (binding instanceof Wrapper) {
				binding = ((Wrapper) binding).unwrap();
			}
			if (binding instanceof ScriptHost) {
				HashHolder hasher = new Builder();
				hasher.bind((ScriptHost) binding, 100);

				Scriptable thisparent = new ReplaceHelper(hasher);
				Scriptable parent = ScriptableObject.getObjectPrototype(thisObj);
				// The new scope inherits from Object.prototype and has the caller's top-level
				// scope as parent, so global names stay reachable from inside it.
				thisparent.setPrototype(parent);
				thisparent
						.setParentScope(ScriptableObject.getTopLevelScope(thisObj));
				return thisparent;
			}
		}
		return Context.getUndefinedValue();
	}

	public static Object sync(Context cx, Scriptable thisObj, Object[] args,
			Function funObj) {
		if (args.length == 1) {
			Object fun = args[0];
			if (fun instanceof Function) {
				return new Synchronizer((Function) fun);
			}
		}
		// Anything other than exactly one function argument raises a script error instead of
		// returning undefined.
		throw Context.reportRuntimeError("wrong argument(s) for sync");
	}
}
