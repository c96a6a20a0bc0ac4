/*
 * Script engine manager: hands out a new engine for a known engine name ("javascript", run on
 * Rhino by script.bridge.Divider), or null for any other name. It keeps nothing itself.
 */
package app.script;

import lifecycle.AnimationApi;
import script.bridge.Divider;

public class AudioEngine implements AnimationApi {

	public ScriptHandle getEngineByName(String name) {
		if ("javascript".equals(name)) {
			return new Divider();
		}
		return null;
	}

	@Override
	public void dispose() {
	}
}
