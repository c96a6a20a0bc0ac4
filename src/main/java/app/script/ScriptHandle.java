/*
 * A script engine as an AudioEngine hands it out; what it can do is given by the other
 * app.script interfaces it implements (CompilableEngine, OwnerContext).
 */
package app.script;

public interface ScriptHandle {
}
