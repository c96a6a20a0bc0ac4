/*
 * A compiled script that can be run, in a given context or in its engine's own context.
 */
package scriptapi;

public abstract class FunctionBase {

	public abstract Object execute(HashHolder holder) throws ScriptError;

	public abstract Owner getOwner();

	public Object execute() throws ScriptError {
		return execute(getOwner().getContext());
	}
}
