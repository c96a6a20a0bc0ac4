/*
 * A script engine that compiles script text once so that it can be run later.
 */
package app.script;

import scriptapi.FunctionBase;
import scriptapi.ScriptError;

public interface CompilableEngine {

	FunctionBase compile(String script) throws ScriptError;
}
