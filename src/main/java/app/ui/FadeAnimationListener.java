/*
 * Steps a layer's opacity by one toward expectedOpacity on each route call. Once they match, it
 * removes the layer's paint listener from the widget, disposes the layer, drops endRecord from the
 * widget's animations and posts a FadeEndRunnable to the main loop.
 */
package app.ui;

import app.form.GuiManager;

class FadeAnimationListener extends PlayerSorter {

	final BaseLayer layer;
	
	final Widget widget;
	
	final int expectedOpacity;
	
	final EventRecord endRecord;
	
	FadeAnimationListener(Widget widget, BaseLayer layer, int expectedOpacity, EventRecord endRecord) {
		this.widget = widget;
		this.layer = layer;
		this.expectedOpacity = expectedOpacity;
		this.endRecord = endRecord;
	}
	
	@Override
	public void route(Object source, RenderContext backFrame) {
		if(layer.opacity == expectedOpacity) {
			widget.removePaintListener(layer.paint);
			layer.dispose();
			widget.animations.remove(endRecord);
			GuiManager.getInstance().postToMainloop(new FadeEndRunnable(this));
		}
		layer.opacity += layer.opacity < expectedOpacity ? 1 : -1;
	}

}
