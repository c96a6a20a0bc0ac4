/*
 * Name to value bindings that a script sees as its global variables.
 */
package scriptapi;

import java.util.HashMap;

public class ScriptHost extends HashMap<String, Object> {
}
