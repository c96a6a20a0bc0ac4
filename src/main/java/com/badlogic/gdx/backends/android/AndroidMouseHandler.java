/*
 * Turns pointer-class MotionEvents, meaning wheel scrolls and hover moves, into events queued on
 * an AndroidInput while holding its lock, then requests a render. The two fields remember the last
 * hover position that was queued.
 */
package com.badlogic.gdx.backends.android;

import Globals.CacheManager;

import android.view.InputDevice;
import android.view.MotionEvent;

public class AndroidMouseHandler {
	/**
	 * The last queued hover position starts at 0,0, so a first hover exactly at the origin is
	 * never queued.
	 */
	private int lastHoverX = 0;
	private int lastHoverY = 0;

	private void postTouchEvent (AndroidInput input, int action, int x, int y, int scroll, long timeStamp) {
		AndroidInput.TouchEvent event = input.usedTouchEvents.obtain();
		event.timeStamp = timeStamp;
		event.x = x;
		event.y = y;
		event.type = action;
		event.scrollAmount = scroll;
		input.touchEvents.add(event);
	}

	public boolean onGenericMotion (MotionEvent event, AndroidInput input) {
		// Events from sources without the pointer class are rejected before any state changes.
		if (!((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0)) return false;
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		long timeStamp = System.nanoTime();
		synchronized (input) {
			switch (action) {
			case MotionEvent.ACTION_SCROLL:
				// event type 3: scroll
				postTouchEvent(input, 3, 0, 0, (int)-Math.signum(event.getAxisValue(MotionEvent.AXIS_VSCROLL)), timeStamp);
                break;
			case MotionEvent.ACTION_HOVER_MOVE:
				int mouseX = (int)event.getX();
				int mouseY = (int)event.getY();
				// event type 4: pointer moved; only queued when the position changed
				if (mouseX != lastHoverX || mouseY != lastHoverY) {
					postTouchEvent(input, 4, mouseX, mouseY, 0, timeStamp);
					lastHoverX = mouseX;
					lastHoverY = mouseY;
				}
				break;
			}
		}
		// This runs for every pointer event, including actions that queued nothing.
		CacheManager.app.getGraphics().requestRendering();
		return true;
	}
}
