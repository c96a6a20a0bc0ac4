/*
 * Error raised while compiling or running a script: the message, plus the source name and line
 * where it happened (-1 when the line is unknown).
 */
package scriptapi;

public class ScriptError extends Exception {

	public ScriptError(String message, String fileName, int line) {
		super(message + " (" + fileName + ", line " + line + ")");
	}
}
