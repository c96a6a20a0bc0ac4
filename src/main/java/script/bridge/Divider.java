/*
 * JavaScript engine on Rhino. Each engine has one top-level ScriptScope holding the standard
 * objects and a default context whose engine-scope bindings hold the scripts' globals. Scripts
 * are compiled to ScriptFunction and run in a ReplaceHelper scope over a context; global
 * functions are called by name with Java arguments. Every context comes from one factory that
 * hides the ClassFilter classes and runs scripts interpreted.
 */
package script.bridge;

import app.script.CompilableEngine;
import app.script.OwnerContext;
import app.script.ScriptHandle;
import scriptapi.Builder;
import scriptapi.FunctionBase;
import scriptapi.HashHolder;
import scriptapi.Owner;
import scriptapi.ScriptError;

import org.mozilla.javascript.ConsString;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public final class Divider implements ScriptHandle, CompilableEngine, OwnerContext, Owner {

	private static final ContextFactory FACTORY = new ContextFactory() {
		@Override
		protected Context makeContext() {
			Context cx = super.makeContext();
			cx.setClassShutter(ClassFilter.getInstance());
			cx.setOptimizationLevel(-1);
			return cx;
		}
	};

	private ScriptScope topLevel;

	private HashHolder context = new Builder();

	public Divider() {
		Context cx = enterContext();
		try {
			topLevel = new ScriptScope(cx, this);
		} finally {
			Context.exit();
		}
	}

	static Context enterContext() {
		return FACTORY.enterContext();
	}

	Scriptable createScope(HashHolder holder) {
		Scriptable scope = new ReplaceHelper(holder);
		scope.setPrototype(topLevel);
		return scope;
	}

	Object wrapResult(Object value) {
		if (value instanceof Wrapper) {
			return ((Wrapper) value).unwrap();
		}
		if (value instanceof Undefined) {
			return null;
		}
		if (value instanceof ConsString) {
			return value.toString();
		}
		return value;
	}

	@Override
	public HashHolder getContext() {
		return context;
	}

	@Override
	public FunctionBase compile(String script) throws ScriptError {
		Context cx = enterContext();
		try {
			return new ScriptFunction(this, cx.compileString(script, "<script>", 1, null));
		} finally {
			Context.exit();
		}
	}

	@Override
	public Object invokeFunction(String name, Object... args) throws Exception {
		Context cx = enterContext();
		try {
			Scriptable scope = createScope(context);
			Object fn = ScriptableObject.getProperty(scope, name);
			if (!(fn instanceof Function)) {
				throw new NoSuchMethodException(name);
			}
			Object[] jsArgs = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				jsArgs[i] = Context.javaToJS(args[i], topLevel);
			}
			return wrapResult(((Function) fn).call(cx, scope, scope, jsArgs));
		} finally {
			Context.exit();
		}
	}

	@Override
	public void clearBindings() {
		context.getBinding(100).clear();
	}

	@Override
	public void dispose() {
		topLevel = null;
		context = null;
	}
}
