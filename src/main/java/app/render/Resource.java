/*
 * Declares positioning, text measurement, width, line height, scale and an adjustable maximum
 * length for a disposable font.
 */
package app.render;

import lifecycle.AnimationApi;

public interface Resource extends AnimationApi {
	public void setOffset(float x, float y);
	public int measureText(CharSequence text);
	public int getLineHeight();
	public int getWidth();
	public void setScale(int scale);
	public int getMaxLength();
	public void setMaxLength(int length);
}
