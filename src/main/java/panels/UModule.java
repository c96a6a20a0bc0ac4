/*
 * The plug-in module that owns the host's layout: when it is present, PluginHostActivity shows
 * the game view inside its main layout and gives it the layout's panel and view group.
 */
package panels;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import modules.FeatureModule;

public abstract class UModule extends FeatureModule {

	public abstract void setTitle(String title);

	public abstract void attachLayout(LinearLayout layout);

	public abstract void attachGroup(ViewGroup group);
}
