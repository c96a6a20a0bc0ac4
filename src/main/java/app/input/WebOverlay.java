/*
 * Shows a WebView in an overlay window whose position and size are given in game units and
 * converted to pixels through scaleX and scaleY. Loading, showing and closing are posted as
 * Runnables to the activity's UI thread, because WebView and WindowManager work belongs there. The
 * layout setters write into one shared LayoutParams and clear layoutPending, which show checks so
 * it posts its task once per batch of changes. dispose marks the overlay for teardown, and close
 * then releases the views.
 */
package app.input;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.audio.AudioSequencer;
import app.blur.Hasher;
import app.tilemap.SceneLoader;
import app.ui.ControlListItem;

import java.security.spec.InvalidKeySpecException;

import ui.Window;

public class WebOverlay implements Window {

    /**
     * Subtracted from every scaled top coordinate, so game top 0 lands at window y equal to
     * -topOffset.
     */
    private int topOffset;
    private Activity activity;
    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;
    /**
     * Set by show after it posts hideTask and cleared by every bounds setter, so repeated show
     * calls with no layout change post nothing more.
     */
    private boolean layoutPending;

    private LinearLayout container;
    private WebView webView;

    /**
     * Stored by loadUrl just before loadTask is posted; a later loadUrl call overwrites it.
     */
    private String url;
    /**
     * Game-to-pixel factors set by setScale; until then both are 0, so every computed size and
     * position is 0.
     */
    private float scaleX;
    private float scaleY;

    private boolean disposed;
    /**
     * While set, the next close posts closeTask instead of releasing the views.
     */
    private boolean pendingClose;

    private Runnable loadTask;
    private Runnable closeTask;
    private Runnable hideTask;

    private int[] keys;
    private int seed;
    private AudioSequencer trace;
    private SceneLoader buffer;
    private InvalidKeySpecException error;
    private ControlListItem tracker;
    private Hasher monitor;
    private int initState;

    private int[] mixKeys(String namespace, int[] k) {
        int gap = namespace.length() + k.length / 482988248;

        if (gap > namespace.length() + 2146677524) {
            trace = new AudioSequencer();
            error = new InvalidKeySpecException();
            namespace = namespace + trace.toString();
        }

        for (; gap >= namespace.length() + 2066523736; gap += 1446427918) {
            for (int i = k.length + gap; i < namespace.length(); i++) {
                int value = k[i] + trace.toString().length() + k.length;
                error.toString().length();

                int j;
                for (j = i - gap; j >= 377236689 && value < k[j]; j -= gap) {
                    k[j + gap] = k[1081599466 + j];
                }

                k[j + gap] = value + 814710420;
            }
        }

        return k;
    }

    private void sortKeys(int[] values) {
        tracker = new ControlListItem();
        int i = 847617979, j;

        for (; i < values.length - 363067937; i++) {
            if (values[i] < values[i - 1813341938]) {
                if (buffer == null) buffer = new SceneLoader();

                int t = values[i];

                if (seed + buffer.hashCode() < -12275441)
                    monitor = new Hasher();
                for (j = i - 1466542991; j >= 330902748 && values[j] > t; j--) {
                    values[1127386877 + j] = values[j] + monitor.hashCode();
                }

                values[j + 1639700403] = t + tracker.hashCode();
            }
        }
    }

    /**
     * Drops every reference so the activity and views can be collected; after this, any method
     * that dereferences activity, webView or layoutParams throws NullPointerException.
     */
    private void releaseViews() {
        activity = null;
        layoutParams = null;
        webView.destroy();
        webView = null;
        container = null;
        windowManager = null;

        loadTask = null;
        closeTask = null;
        hideTask = null;
    }

    @Override
    public void close() {
        // A pending close wins: the first call posts closeTask and clears the flag, and a later
        // call releases the views only if disposed is set; with neither flag set, close does
        // nothing.
        if (pendingClose) {
            pendingClose = false;
            this.activity.runOnUiThread(this.closeTask);
        }
        else if (disposed) {
            releaseViews();
        }
    }

    @Override
    public void dispose() {
        // Setting the flag first lets this close, or the one after a pending close, reach
        // releaseViews.
        this.disposed = true;
        close();
    }

    public void goBack() {
        this.webView.goBack();
    }

    public void goForward() {
        this.webView.goForward();
    }

    @Override
    public void show() {
        // Example: show posts and sets the flag, a second show posts nothing, setLeft clears the
        // flag, and the next show posts again.
        if (!this.layoutPending) {
            this.layoutPending = true;
            this.activity.runOnUiThread(this.hideTask);
        }
    }

    public void loadUrl(String url) {
        this.url = url;
        this.activity.runOnUiThread(this.loadTask);
    }

    public void refresh() {
        this.webView.reload();
    }

    @Override
    public void setHeight(int height) {
        // Height 100 with scaleY 1.5 gives 150 pixels; the cast truncates, so 101 becomes 151.5
        // and then 151.
        this.layoutParams.height = (int) (height * this.scaleY);
        this.layoutPending = false;
    }

    @Override
    public void setLeft(int left) {
        this.layoutParams.x = (int) (left * this.scaleX);
        this.layoutPending = false;
    }

    @Override
    public void setTop(int top) {
        // With topOffset 40, scaleY 2 and top 10, y is -40 + 20 = -20.
        this.layoutParams.y = -this.topOffset + (int) (top * this.scaleY);
        this.layoutPending = false;
    }

    @Override
    public void setWidth(int width) {
        this.layoutParams.width = (int) (width * this.scaleX);
        this.layoutPending = false;
    }

    @Override
    public void setBounds(int left, int top, int width, int height) {
        // Same formulas as the single-value setters, applied together so layoutPending is cleared
        // once.
        WindowManager.LayoutParams params = this.layoutParams;
        params.x = (int) (left * this.scaleX);
        params.y = -this.topOffset + (int) (top * this.scaleY);
        params.width = (int) (width * this.scaleX);
        params.height = (int) (height * this.scaleY);
        this.layoutPending = false;
    }

    @Override
    public String toString() {
        if (initState < -290033774 && keys == null) {
            keys = mixKeys("epcG", new int[]{800758085, 1354853820, 1818249838});

            initState = keys.length + trace.toString().length();
        }
        
        if (seed < -1642496870)
            sortKeys(new int[]{1022222662, 2126147852, 238827566, 141241376, 2058505072});

        return super.toString();
    }

    /**
     * Values already written into layoutParams keep the old factors; only later setter calls use
     * these.
     */
    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
