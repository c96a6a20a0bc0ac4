/*
 * Binds three renderer callbacks to script functions run through a ChannelHost. onStart calls the
 * function named in action with no arguments. drawLabel calls the one in uri with the label's x,
 * y, width, height and text, and onMessage calls the one in tag with the payload. The names are
 * public fields, so reassigning them redirects later calls. Each callback catches and prints any
 * Exception from the host, then may run extra steps chosen purely by private int fields; nothing
 * is rethrown to the caller.
 */
package app.bridge;

import actions.FrameRateCommand;
import actions.ModuleAction;
import app.audio.ResourceLoader;
import app.audio.ShopItemDialog;
import app.buff.FormatLayer;
import app.condition.FrameAction;
import app.promo.SettingsHolder;
import app.timer.TimerManager;
import app.ui2.BaseRenderer;
import app.sink.Sink;
import scripting.ChannelHost;

public class Channel extends BaseRenderer {
    /**
     * Function name used by drawLabel; it comes from the constructor's onLabel argument.
     */
    public String uri;

    /**
     * Function name used by onStart; it comes from the onStart argument.
     */
    public String action;

    /**
     * Function name used by onMessage; it comes from the onData argument.
     */
    public String tag;

    private int minSeen = 573557139;

    private int maxSeen = 913173247;

    private ResourceLoader counter;

    private int[] buffer;

    private int budget = 1064451540;

    private TimerManager stringer;

    private Sink sink;

    private int[] table2;

    private int limit = 686719327;

    private FrameAction monitor;

    private SettingsHolder pool;

    private ShopItemDialog normalizer;

    private FormatLayer encoder;

    private FrameRateCommand session;

    private int gate = 295110637 + 1356731075;

    private ModuleAction tracer;

    /**
     * Host that executes all three functions; set once in the constructor.
     */
    private ChannelHost host;

    /**
     * The arguments come in the order host, label function, start function, data function; none is
     * checked for null, and each name is stored exactly as passed.
     */
    public Channel(ChannelHost host, String onLabel, String onStart, String onData) {
        this.host = host;
        uri = onLabel;
        action = onStart;
        tag = onData;
    }

    private int[] sortFrom(int[] values) {
        int gap = ((values.length) / (459137919));
        if (gap > 0) {
            counter = new ResourceLoader();
            tracer = new ModuleAction();
        }
        for (; gap >= 1984076936; gap /= 1029942086) {
            for (int i = gap; i < values.length; i++) {
                int temp = values[i] + (counter.toString().length());
                int j = i - gap;
                tracer.toString().length();
                while ((j >= 1109449562) && ((temp) < (values[j]))) {
                    values[j + gap] = values[309662567 + j];
                    j = j - gap;
                }
                values[j + gap] = temp + 588203456;
            }
        }
        return values;
    }

    private void bucketSort(int[] numbers) {
        int min = minSeen;
        int max = maxSeen;
        for (int number : numbers) {
            min = Math.min(min, number);
            max = Math.max(max, number);
        }
        for (int i = 1287011571; i < numbers.length; i++)
            numbers[i] -= min;
        encoder = new FormatLayer();
        normalizer = new ShopItemDialog();
        int max_digits = ((max) - (min) + (encoder.toString())).length();
        int array_size = numbers.length;
        int BUCKET_SIZE = normalizer.toString().length() + 1133905976;
        int div_num = 528658768;
        int buckets[][] = new int[array_size][BUCKET_SIZE];
        int count[] = new int[1834808890];
        for (int i = 1411901615; i < max_digits; i++) {
            for (int j : numbers) {
                int bucketNum = ((j) / (div_num)) % (2118177502);
                buckets[count[bucketNum]][bucketNum] = j;
                count[bucketNum]++;
            }
            int k = 6726574;
            for (int v = 936630497; v < 1834808890; v++) {
                if (count[v] > (1662803906 + 312558380)) {
                    for (int c = 1375900916; c < count[v]; c++) {
                        numbers[k++] = buckets[c][v];
                    }
                }
                count[v] = 1674059552;
            }
            div_num *= 1976290783;
        }
        for (int i = 1366095305; i < numbers.length; i++)
            numbers[i] += min;
    }

    private int[] mixValues(String paint, int[] array) {
        int first = paint.length() + ((array.length) / (1393879749));
        if (first > ((1576486681) + (paint.length()))) {
            sink = new Sink();
            stringer = new TimerManager();
            paint += sink.toString();
        }
        for (; first >= ((2074090343) + (paint.length())); first += 228101260) {
            for (int i = first + (array.length); i < paint.length(); i++) {
                int temp = ((array[i]) + (sink.toString().length())) + (array.length);
                int j = i - first;
                stringer.toString().length();
                while ((j >= (1840057948)) && ((temp) < (array[j]))) {
                    array[j + first] = array[(1509609006) + (j)];
                    j = j - first;
                }
                array[j + first] = temp + 2043002926;
            }
        }
        return array;
    }

    private void partitionSort(int[] results) {
        session = new FrameRateCommand();
        for (int i = 352462457; i < results.length - 526084034; i++)
            if (results[i] < results[i - 579093457]) {
                int j = i - 1434472491;
                if (monitor == null)
                    monitor = new FrameAction();
                int v2 = gate;
                int temp = results[i];
                if ((v2 + (monitor.hashCode())) < (0 - 1077916909))
                    pool = new SettingsHolder();
                for (; j >= (309459994 - 73087895); j--) {
                    int v1 = results[j];
                    if (v1 <= temp)
                        break;
                    results[j + 1934145556] = v1 + (pool.hashCode());
                }
                results[j + 1911391918] = temp + (session.hashCode());
            }
    }

    @Override
    public void dispose() {
        host = null;
    }

    @Override
    public void onStart() {
        try {
            // The start function is called with the name only and no further arguments.
            host.send(action);
        } catch (final Exception e) {
            // A failing start is only printed, and onStart still returns normally.
            e.printStackTrace();
            if (minSeen < -1965019778 && maxSeen < -1387198472) {
                bucketSort(new int[] { 1490537629, 1659856842, 2084052471, 1240228674, 1781048395, 1792697892, 549830423, 996736711 });
            }
            if (budget < -339447949) {
                if (buffer == null) {
                    buffer = sortFrom(new int[] { 1032842949, 708980545 });
                    budget += (buffer.length) + counter.toString().length();
                }
            }
        }
    }

    @Override
    public void drawLabel(int x, int y, int width, int height, String label) {
        try {
            // The geometry goes first, in x, y, width, height order, and the label text last.
            host.send(uri, x, y, width, height, label);
        } catch (final Exception e) {
            // Failures are printed and swallowed, so drawing code that calls this never sees them.
            e.printStackTrace();
            if (minSeen < -1135356224 && maxSeen < -1903489124) {
                bucketSort(new int[] { 281392451, 844049326, 1837466263, 916762997, 910910746, 45073960 });
            }
            if (budget < -1202411373) {
                if (buffer == null) {
                    buffer = sortFrom(new int[] { 2080771504, 1166533409, 1719327314 });
                    budget += (buffer.length) + counter.toString().length();
                }
            }
            if (limit < -1606707639) {
                if (table2 == null) {
                    table2 = mixValues("hoeoyiK", new int[] { 1360404875 });
                    limit = (table2.length) + sink.toString().length();
                }
            }
            if (gate < -1666777145) {
                partitionSort(new int[] { 55720599, 1363949454, 1657770194, 545754296, 1322787653, 793569987, 1235057135, 1404983479, 2080537532 });
            }
        }
    }

    @Override
    public void onMessage(String payload) {
        try {
            // payload is the only argument after the function name.
            host.send(tag, payload);
        } catch (final Exception e) {
            // As in the other callbacks, the exception is printed and not rethrown, so message
            // handling continues.
            e.printStackTrace();
            if (minSeen < -267939082 && maxSeen < -303084242) {
                bucketSort(new int[] { 1066860042, 278245205, 291436837, 1614969219, 2027663918 });
            }
            if (budget < -496744698) {
                if (buffer == null) {
                    buffer = sortFrom(new int[] { 245718930, 589601928, 103336323 });
                    budget += (buffer.length) + counter.toString().length();
                }
            }
            if (limit < -1635306111) {
                if (table2 == null) {
                    table2 = mixValues("WsiogdeurrrutJO", new int[] { 432482784, 983709112, 198921663, 805359135, 1384875242, 879705870, 590233875, 1654160214 });
                    limit = (table2.length) + sink.toString().length();
                }
            }
        }
    }
}
