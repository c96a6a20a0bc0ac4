/*
 * Runs a compiled Rhino script against a scope that its Divider owner builds for each call, and
 * returns the owner's wrapped result. Rhino errors become ScriptError with message, source name
 * and line, and the context is exited in every case.
 */
package script.bridge;

import scriptapi.FunctionBase;
import scriptapi.HashHolder;
import scriptapi.Owner;
import scriptapi.ScriptError;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

final class ScriptFunction extends FunctionBase {

	private Divider owner;

	private Script script;

	ScriptFunction(Divider owner, Script script) {
		this.owner = owner;
		this.script = script;
	}

	@Override
	public Object execute(HashHolder holder) throws ScriptError {
		Context cx = Divider.enterContext();
		try {
			Scriptable scope = owner.createScope(holder);
			Object out = script.exec(cx, scope);
			return owner.wrapResult(out);
		} catch (RhinoException e) {
			int line = e.lineNumber();
			// Rhino reports 0 when the line is unknown; -1 is passed on instead.
			if (line == 0) {
				line = -1;
			}
			String msg = null;
			// For a value thrown by the script itself, that value becomes the message rather than
			// the exception text.
			if (e instanceof JavaScriptException) {
				msg = String.valueOf(((JavaScriptException) e).getValue());
			} else {
				msg = e.toString();
			}
			ScriptError err = new ScriptError(msg, e.sourceName(), line);
			err.initCause(e);
			throw err;
		} finally {
			Context.exit();
		}
	}

	@Override
	public Owner getOwner() {
		return owner;
	}
}
