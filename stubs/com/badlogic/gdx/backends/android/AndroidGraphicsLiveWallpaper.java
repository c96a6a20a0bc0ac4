/*
 * Stand-in for the libGDX Android backend's live-wallpaper graphics: onPauseGLSurfaceView pauses,
 * resume resumes, onDestroyGLSurfaceView releases the surface. No wallpaper surface exists here, so
 * its size stays 0 and no frame time passes.
 */
package com.badlogic.gdx.backends.android;

import Engine.Graphics;

public class AndroidGraphicsLiveWallpaper implements Graphics {
    private int width;
    private int height;
    private float deltaTime;
    private boolean paused;
    private boolean released;
    private boolean renderRequested;

    /** Pause. */
    public void onPauseGLSurfaceView() {
        paused = true;
    }

    /** Resume. */
    public void resume() {
        paused = false;
    }

    /** Release the surface. */
    public void onDestroyGLSurfaceView() {
        released = true;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public float getDeltaTime() {
        return deltaTime;
    }

    @Override
    public void requestRendering() {
        renderRequested = true;
    }
}
