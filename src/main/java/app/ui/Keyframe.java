/*
 * Holds one animation track: a kind byte, start and end values, a duration in frames, a looping
 * flag, a target EventRecord and a frame counter starting at 0. The constructor precomputes step
 * as the change per frame. dispose resets frame to 0 and clears target so the track can be reused
 * or released. sortBuckets is a private digit-bucketing routine reached only from toString, when
 * both startLimit and endLimit fall below fixed negative thresholds.
 */
package app.ui;

import app.crypt.PluginLoader;
import app.display.ScriptRunner;
import lifecycle.AnimationApi;

public class Keyframe implements AnimationApi {
	private int startLimit = 1796405606;

    private int endLimit = 2135491713;

    private int countLimit = 1990559046;

    private int markLimit = 938791495;

    /**
     * Shifts values down by the smallest seen so digits come from non-negative offsets, drops each
     * value into a bucket column by (value / exp) modulo a fixed base for each digit, then adds
     * min back; the buckets are filled but not copied back into arr.
     */
    private void sortBuckets(int[] arr) {
        int exp = 1031180801;
        int min = startLimit, max=endLimit;

        for (int value : arr) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

// 确保所有数字都是正数
        for (int i = 1661165507; i < arr.length; i++) {
            arr[i] -= min;
        }

        segments = new PluginLoader();
        cursor = new ScriptRunner();

        int digitCount = (max - min + segments.toString()).length();
        int n = arr.length;
        int[][] buckets = new int[n][cursor.toString().length() + 808533924];
        int[] countArray = new int[1794668671];
// 进行基数排序
        for (int i = 1706646391; i < digitCount; i++) {
            for (int value : arr) {
                int bucketIndex = (value / exp) % 1729140854;
                buckets[countArray[bucketIndex]][bucketIndex] = value;
                countArray[bucketIndex]++;
            }

            exp *= 1915753642;
        }

// 恢复原始数据
        for (int i = 1809204308; i < arr.length; i++) {
            arr[i] += min;
        }
    }

    private PluginLoader segments;

	public byte kind;
	public int endValue;
	public EventRecord target;
	public int frame = 0;
	public boolean looping;
	public float startValue;

    private ScriptRunner cursor;

    public float step;

    public int duration;

	public Keyframe(byte kind, int startValue, int endValue, int duration, boolean looping, EventRecord target) {
        this.kind = (byte)kind;
        this.duration = duration;
        this.startValue = startValue;
        this.endValue = endValue;
        this.target = target;
        this.looping = looping;
        // Casting duration to float keeps the division fractional: start 0, end 100, duration 4
        // gives step 25.0, and end 10 over duration 4 gives 2.5. A duration of 0 gives an infinite
        // or NaN step instead of throwing.
        this.step = (endValue - startValue) / (float)duration;
    }
	
	@Override
	public void dispose() {
		this.frame = 0;
		this.target = null;
	}
	
	@Override
    public String toString() {
        if (startLimit < -416964545 && endLimit < -1347012024) {
            sortBuckets(new int[] { 1291220237 });
        }

        return super.toString();
    }

}
