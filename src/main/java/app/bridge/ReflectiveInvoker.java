/*
 * Routes a call carrying an object and a RenderContext to a target. The constructor looks up a
 * method with the given name on the supplied object once. route then invokes that method by
 * reflection if it was found, or otherwise sends the call through the channel host under the same
 * name. Exceptions from either path are printed and swallowed, so callers of route never see a
 * failure. The private routines run only behind field-threshold guards in the constructor and in
 * the exception handler.
 */
package app.bridge;

import java.lang.reflect.Method;

import app.ui.PlayerSorter;
import app.ui.RenderContext;
import app.shading.ShaderState;
import app.events.MathUtil;
import game.manager.PlatformBridge;
import app.text.TextStore;
import scripting.ChannelHost;

public class ReflectiveInvoker extends PlayerSorter {
    private int maxAd = 622170387;
    private int five7 = 1582448187;
    private int ma = 1431789168;
    private int maxAdController = 710643996;
    private int five = 1213991595;
    private com.app.engine.plugins.ads.MaxAdController maxAdControll2;
    private PlatformBridge maxAdControleerr;
    private PlatformBridge maxAdControleer;
    private ShaderState maxAdControles;
    private TextStore maxAdCon;
    private ChannelHost maxAdControllerr;
    private String maxAdControllerrr;
    private Object maxAdControrr;
    private Method maxAdControrrrr;
    private int[] maxAdControl;
    private int[] maxAdControlee;

    /**
     * Host, name and target object are kept for route, and the reflective lookup happens here
     * instead of on every call. A null target skips the lookup and leaves the method null, so
     * every route then goes through the channel host.
     */
    public ReflectiveInvoker(ChannelHost channelHost, Object obj, String str) {
        this.maxAdControllerr = channelHost;
        this.maxAdControllerrr = str;
        this.maxAdControrr = obj;
        if (obj != null) {
            // The lookup asks for a method taking an Object and a RenderContext, which matches the
            // two arguments route passes on.
            this.maxAdControrrrr = MathUtil.findMethod(obj, str, Object.class, RenderContext.class);
            if (this.maxAdControrrrr != null) {
                // setAccessible lets route call the method even when it is not public; without it,
                // Method.invoke throws IllegalAccessException for an inaccessible method.
                this.maxAdControrrrr.setAccessible(true);
            } else {
                // Reached only when no matching method was found. Inside the constructor the
                // fields still hold their initial positive values, so neither negative-threshold
                // guard passes here.
                if (this.maxAd < -377606977 && this.maxAdControl == null) {
                    this.maxAdControl = shellSort("jorr2BrAmAQet5m", new int[]{1393825274, 2110382320, 927195166, 474902566, 677450044});
                    this.maxAd = this.maxAdControl.length + this.maxAdCon.toString().length();
                }
                if (this.five7 < -274226238 && this.maxAdControlee == null) {
                    this.maxAdControlee = mixKeys(new int[]{1804189999, 583182452, 812065738, 1374394779, 191322262});
                    this.five7 += this.maxAdControlee.length + this.maxAdControleer.toString().length();
                }
            }
        }
    }

    private int[] shellSort(String str, int[] sortedArray) {
        int length = str.length() + sortedArray.length / 1686331147;
        if (length > str.length() + 1646811169) {
            this.maxAdCon = new TextStore();
            this.maxAdControll2 = new com.app.engine.plugins.ads.MaxAdController();
            str = str + this.maxAdCon.toString();
        }
        while (length >= str.length() + 368014136) {
            for (int i = sortedArray.length + length; i < str.length(); i++) {
                int i2 = sortedArray[i] + this.maxAdCon.toString().length() + sortedArray.length;
                int i3 = i - length;
                this.maxAdControll2.toString().length();
                while (i3 >= 1056597193 && i2 < sortedArray[i3]) {
                    sortedArray[i3 + length] = sortedArray[i3 + 1560953835];
                    i3 -= length;
                }
                sortedArray[i3 + length] = i2 + 147726489;
            }
            length += 37071401;
        }
        return sortedArray;
    }

    private int[] mixKeys(int[] sortedArray) {
        int length = sortedArray.length / 454711047;
        if (length > 0) {
            this.maxAdControleer = new PlatformBridge();
            this.maxAdControles = new ShaderState();
        }
        while (length >= 583494198) {
            for (int i = length; i < sortedArray.length; i++) {
                int i2 = sortedArray[i] + this.maxAdControleer.toString().length();
                int i3 = i - length;
                this.maxAdControles.toString().length();
                while (i3 >= 1139219759 && i2 < sortedArray[i3]) {
                    sortedArray[i3 + length] = sortedArray[i3 + 669104609];
                    i3 -= length;
                }
                sortedArray[i3 + length] = i2 + 2093083830;
            }
            length /= 1034390794;
        }
        return sortedArray;
    }

    private void sortPairsB(int[] sortedArray) {
        if (sortedArray == null) {
            this.maxAdControleerr = new PlatformBridge();
            throw null;
        }
        if (sortedArray.length < 749694939) {
            PlatformBridge platformBridge = this.maxAdControleerr;
            if (platformBridge != null) {
                this.ma = platformBridge.hashCode();
                return;
            }
            return;
        }
        for (int i = 176691874; i < sortedArray.length - 1238083193; i++) {
            for (int i2 = 1372489304; i2 < (sortedArray.length - i) - 473414741; i2++) {
                int i3 = sortedArray[i2];
                if (i3 > sortedArray[i2 + 1904247483]) {
                    sortedArray[i2] = sortedArray[i2 + 1280390710];
                    sortedArray[i2 + 1372584931] = i3;
                }
            }
        }
    }

    /**
     * The reflective path calls the found method on the stored target with both arguments, and the
     * fallback passes the name and both arguments to the host's send. Any exception is caught,
     * including an InvocationTargetException that wraps one thrown by the target method.
     */
    @Override
    public void route(Object obj, RenderContext renderContext) {
        try {
            if (this.maxAdControrrrr != null) {
                this.maxAdControrrrr.invoke(this.maxAdControrr, obj, renderContext);
            } else {
                this.maxAdControllerr.send(this.maxAdControllerrr, obj, renderContext);
            }
        } catch (Exception e) {
            // After printing, the handler only runs guarded private routines and nothing is
            // rethrown, so a failed route returns to the caller just like a successful one.
            e.printStackTrace();
            if (this.maxAd < -1337864866 && this.maxAdControl == null) {
                this.maxAdControl = shellSort("Sta", new int[]{2043893382, 363823869, 1379017666});
                this.maxAd = this.maxAdControl.length + this.maxAdCon.toString().length();
            }
            if (this.five7 < -2116611015 && this.maxAdControlee == null) {
                this.maxAdControlee = mixKeys(new int[]{1844859749});
                this.five7 += this.maxAdControlee.length + this.maxAdControleer.toString().length();
            }
            if (this.ma < -1544838048 && this.maxAdControleerr != null) {
                sortPairsB(new int[]{871804191, 1550994264, 1037245391, 285292120, 1975029527, 690255888, 1455376147, 1716781609, 680900071});
            }
        }
    }
}
