/*
 * A plug-in module that PluginHostActivity creates from the classes given to setModuleClasses.
 * The host attaches itself, forwards its lifecycle, dialogs and activity results, and hands on
 * calls whose name starts with the module's prefix. Every callback does nothing unless a module
 * overrides it.
 */
package modules;

import android.app.Dialog;
import android.content.Intent;

import com.engine.hosting.plugin.PluginHostActivity;

public abstract class FeatureModule {

	protected PluginHostActivity host;

	public void attach(PluginHostActivity host) {
		this.host = host;
	}

	public void flush() {
	}

	public void onLoaded() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}

	public Dialog createDialog(int id) {
		return null;
	}

	public void prepareDialog(int id, Dialog dialog) {
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public String getPrefix() {
		return null;
	}

	public Object invoke(Object feature, Object... args) {
		return null;
	}
}
