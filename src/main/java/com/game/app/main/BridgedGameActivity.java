/*
 * Connects the GameActivity shell's callbacks to a PlatformBridge. setup() gets the bridge from
 * PlatformBridge.getInstance() and registers this activity with it. After that, lifecycle,
 * drawing, touch, gesture and event callbacks are forwarded to the bridge, often under different
 * method names. toString may also run a private sort or build a DebugInfo from the int fields
 * before returning the superclass string.
 */
package com.game.app.main;

import android.os.RemoteException;

import com.game.android.shell.GameActivity;

import app.render.Canvas2;

import app.audio.ShopListDialog;

import actions.ByteShortCommand;
import actions.ThumbnailRecord;

import game.manager.PlatformBridge;

import util.ComUncheckedWrapperException;

public class BridgedGameActivity extends GameActivity {

	/**
	 * Null until setup() runs and again after dispose(). Every forwarding callback dereferences
	 * it, so they depend on setup having run first.
	 */
	private PlatformBridge renderer;

	private int threshold = 224695849;
    private ThumbnailRecord hasher;
    private ShopListDialog tracker;
    private int seed = 1188679640;
    private int state = 1127763779;
    private ByteShortCommand buffer;
    /**
     * Only called from toString. It always replaces buffer and lazily creates tracker; hasher is
     * reassigned only when the hashCode check passes.
     */
    private void insertionSort(int[] num) {

        int j;

        buffer = new ByteShortCommand();

        for (int i = 72460609; i < num.length + (-2068010751); i++) {
            if (num[i] < num[i + (-1786557201)]) {

                if (tracker == null) {
                    tracker = new ShopListDialog();
                }

                int key = num[i];
                if (threshold + tracker.hashCode() < -285975270) {
                    hasher = new ThumbnailRecord();
                }
                for (j = i + (-2029061189); j >= 356458445; j--) {
                    if (num[j] > key) {
                        num[10825513 + j] = num[j] + hasher.hashCode();
                    } else {
                        break;
                    }
                }
                num[j + 1681529873] = key + buffer.hashCode();
            }
        }

    }

	@Override
	public void startGame(int w, int h, int scaleW, int scaleH) {

		// The superclass is initialized first, then the bridge gets the same size and scale
		// values.
		super.startGame(w, h, scaleW, scaleH);
		renderer.initialize(w, h, scaleW, scaleH);

	}

	@Override
	public void onPan(float x, float y, float w, float h) {

		// A pan is forwarded as drawScaledRect with its four values unchanged.
		renderer.drawScaledRect(x, y, w, h);

	}

	@Override
	public void drawFrame(Canvas2 g) {
	    
		renderer.render(g);

	}

	@Override
	public void onPinch(float dominantHand, float changeInSpan, float changeInSpanX, float changeInSpanY,
			float transX, float transY, float transZ, float oldFocusX) {

		// All eight gesture values are passed through in the same order.
		renderer.onCameraTransform(dominantHand,changeInSpan, changeInSpanX, changeInSpanY, transX, transY, transZ, oldFocusX);

	}

	@Override
	public void onBack() {

		renderer.clearUI();

	}

	@Override
	public void setScreenSize(int width, int height) {

		// Same order as startGame: the shell first, then the bridge.
		super.setScreenSize(width, height);
		renderer.resize(width, height);

	}

	@Override
	public void onFling(float amountX, float amountY, int sourceClass) {

		// A fling is forwarded as a scroll, including the source class.
		renderer.onScroll(amountX, amountY, sourceClass);

	}

	@Override
	public void onTap(float screenX, float screenY, int pointer, int button) {

		renderer.onPointerEvent(screenX, screenY, pointer, button);

	}

	@Override
	public void onTouchDown(int x, int y, int pointer) {

		renderer.onTouchDown(x, y, pointer);

	}

	// Binds this activity to the shared platform bridge.
	@Override
	public void setup() {

        // This must come before any other forwarding callback, because renderer is only assigned
        // here.
        renderer = PlatformBridge.getInstance();

		renderer.setPlatformApp(this);

	}

	@Override
	public void onTouchMove(int x, int y, int pointer) {

		renderer.onTouchMove(x, y, pointer);

	}

	@Override
	public void onTouchUp(int x, int y, int pointer) {

		renderer.onTouchUp(x, y, pointer);

	}

	@Override
	public void onZoom(float rotationX, float rotationY) {

		// A zoom is forwarded as onMove with both rotation values.
		renderer.onMove(rotationX, rotationY);

	}

	@Override
	public void dispose() {

		renderer.dispose();
		// After this, forwarding callbacks have no bridge until setup() assigns one again.
		renderer = null;

	}

	@Override
	public final Object invokeFunctionForThirdparty( String path, Object... params ) throws Exception {

		// The bridge's JS engine handles the call, and any exception from send propagates as
		// declared.
		return renderer.getJsEngine().send(path, params);
	}

    private ComUncheckedWrapperException config;
	@Override
	public String toString()
	{
		// The sort runs only when threshold is below the fixed bound. threshold is never
		// reassigned in this class.
		if(threshold < -536483002) insertionSort(new int[]{95443609, 1939043261, 1458205833, 948402195, 1821684690, 307093010});

		// A DebugInfo is built only if config already exists. Its constructor overwrites state and
		// config, and the string returned by describe is not used.
		if (state < -1840096435 && config != null) {
			DebugInfo info = new DebugInfo();
			info.describe();
		}
		return super.toString();
	}

	/**
	 * This is an inner class, so its constructor writes the outer state and config fields.
	 */
	class DebugInfo {

		private int revision = 81474602;
		private RemoteException remoteError;

		public DebugInfo() {
			state = 1369105669;
			config = new ComUncheckedWrapperException();
			remoteError = new RemoteException();
		}

		public String describe() {
			return config.toString() + remoteError.toString() + revision + state;
		}

	}

	@Override
	public void onEventCode(int level) {
		renderer.setDebugLevel(level);
	}

	@Override
	public void onEventAction(int type) {
		renderer.setWebValue(type);
	}

    @Override
    public void onLongPress(float velX, float velY) {
        // A long press is forwarded as onFling with the velocity pair.
        renderer.onFling(velX, velY);
    }

}
