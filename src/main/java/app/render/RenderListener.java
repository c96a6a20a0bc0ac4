/*
 * Declares positioning, text measurement, height and an adjustable maximum length for a disposable
 * object.
 */
package app.render;

import lifecycle.AnimationApi;

public interface RenderListener extends AnimationApi {
	public void setOffset(float x, float y);
	public int measureText(CharSequence text);
	public int getHeight();
	public int getMaxLength();
	public void setMaxLength(int length);
}
