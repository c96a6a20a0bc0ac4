/*
 * Runs one named plugin: the public method of that name on the game activity. The method is looked
 * up once, when PluginHost first asks for the name; each run gets the host's shared extras, which
 * carry the plugin directory in and the method's result (as text, under the plugin's name) out.
 */
package app.plugin;

import android.os.Bundle;

import com.game.android.shell.GameActivity;

import java.lang.reflect.Method;

import lifecycle.AnimationApi;

public class PluginRunner implements AnimationApi {

    private String name;
    private String baseDir;
    private Method method;

    public PluginRunner(GameActivity context, String name, String baseDir) {
        this.name = name;
        this.baseDir = baseDir;
        for (Method m : context.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                this.method = m;
                break;
            }
        }
    }

    public void execute(GameActivity context, Bundle extras, Object[] args) throws Exception {
        if (method == null) {
            throw new NoSuchMethodException(name);
        }
        extras.putString("baseDir", baseDir);
        Object result = method.invoke(context, args);
        if (result != null) {
            extras.putString(name, result.toString());
        }
    }

    @Override
    public void dispose() {
        method = null;
        baseDir = null;
    }
}
