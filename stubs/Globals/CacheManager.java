/*
 * Stand-in for the engine's global holder (libGDX's Gdx): the application, graphics, GL, files,
 * input, audio and network objects, filled in by the backend (AndroidApplication) before the
 * listener's first call.
 */
package Globals;

import Backend.Clipboard;
import Backend.Files;
import Engine.Audio;
import Engine.GL;
import Engine.Graphics;
import Engine.Input;

public final class CacheManager {
    public static Platform app;
    public static Graphics graphics;
    public static GL gl;
    /** A newer GL version than the base one; none is offered here, so it stays null. */
    public static GL gl30;
    public static Files files;
    public static Input input;
    public static Audio audio;
    public static NetworkRequest net;
    public static IdPool pool = new IdPool();
    public static Clipboard clipboard;
    public static Object optionalService;

    private CacheManager() {
    }
}
