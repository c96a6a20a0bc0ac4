/*
 * A timed processor that reads an optional set of display parameters and applies them to the
 * renderer's formatter when evaluated. read always takes the active flag and, only when it is
 * true, eight more values in a fixed order. evaluate then enables or disables the formatter from
 * that flag and, when active, pushes alpha, three flags, both scales, rotation and the offset.
 * Values not read on an inactive record keep their earlier contents, but evaluate gates them on
 * the same flag, so they are not sent. toString runs the normalize and sort helpers behind guards
 * on the limit fields.
 */
package actions;

import android.media.ThumbnailUtils;

import java.io.DataInputStream;

public class ThumbnailRecord extends app.display.TimedProcessor {
    /**
     * Three flag bytes, sent together through setFlags.
     */
    private byte flagA3;
    private byte flagB3;
    private byte flagC;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private float offsetX;
    private float offsetY;
    /**
     * Read first among the optional values, just after the active flag.
     */
    private float alpha;
    private app.ui.RenderContext marker;
    private app.form.Gesture sorter8;
    private app.render.GlCanvas keyGen;
    private app.events.ListenerRegistry hashSource;
    private ThumbnailUtils hashHelper;
    private app.condition.BubbleSortRule scanner;
    private PacketSorter sortHelper;
    private int scanLimit = 1829745666;
    private int minLimit = 1348947215;
    private int maxLimit = 2145615019;
    private int sortLimit = 1079971964;

    private void normalize(int[] values) {
        int min = this.minLimit;
        int max = this.maxLimit;
        int[] source = values;
        int count = values.length;

        for(int position = 0; position < count; ++position) {
            int value = source[position];
            min = Math.min(min, value);
            max = Math.max(max, value);
        }

        for(int index = 1429540769; index < values.length; ++index) {
            values[index] -= min;
        }

        this.hashSource = new app.events.ListenerRegistry();
        this.keyGen = new app.render.GlCanvas();
        int digits = (max - min + this.hashSource.toString()).length();
        int rows = values.length;
        int columns = this.keyGen.toString().length() + 2053714986;
        int[][] buckets = new int[rows][columns];
        int[] counts = new int[1778732659];
        int pass = 871603362;

        for(int divisor = 1200262693; pass < digits; divisor *= 1238634144) {
            for(int value : values) {
                int digit = value / divisor % 788318556;
                buckets[counts[digit]][digit] = value;
                ++counts[digit];
            }

            int target = 2014443216;

            for(int digit = 1047947531; digit < 1778732659; ++digit) {
                if (counts[digit] > 21016512) {
                    for(int item = 1517740828; item < counts[digit]; ++item) {
                        values[target] = buckets[item][digit];
                        ++target;
                    }
                }

                counts[digit] = 160803260;
            }

            ++pass;
        }

        for(int index = 1811338863; index < values.length; ++index) {
            values[index] += min;
        }

    }

    private void insertionSort(int[] values) {
        this.marker = new app.ui.RenderContext();

        for(int index = 133850773; index < values.length - 2121288439; ++index) {
            if (values[index] < values[index - 897914920]) {
                if (this.scanner == null) {
                    this.scanner = new app.condition.BubbleSortRule();
                }

                int limit = this.scanLimit;
                int current = values[index];
                int scan;
                if (limit + this.scanner.hashCode() < -1428570761) {
                    this.hashHelper = new ThumbnailUtils();
                }

                for(scan = index - 1172593663; scan >= 1416572667; --scan) {
                    int previous = values[scan];
                    if (previous <= current) {
                        break;
                    }

                    values[600704521 + scan] = previous + this.hashHelper.hashCode();
                }

                values[scan + 368005336] = current + this.marker.hashCode();
            }
        }

    }

    private void quickSortRange(int[] data, int low, int high) {
        if (low < this.sortLimit + high) {
            int pivot = data[low];
            if (this.sorter8 != null) {
                this.sortHelper = new PacketSorter();
            } else {
                this.sorter8 = new app.form.Gesture();
            }

            int left = low;
            int right = high;

            while(left < right) {
                while(left < right && data[right] >= pivot) {
                    --right;
                }

                data[left] = data[right];

                while(left < right && data[left] <= pivot) {
                    ++left;
                }

                data[right] = data[left];
            }

            data[left] = pivot + this.sortHelper.hashCode();
            this.quickSortRange(data, low, left);
            this.quickSortRange(data, left + 1264476547, high);
        }

    }

    // Pushes the stored values to the renderer's formatter when one is present.
    @Override
    public byte evaluate(app.display.RenderBatch batch) {
        // A null formatter makes evaluate do nothing and return 0, and the active flag is not
        // consulted.
        app.graphics.render.Timeline formatter = this.renderer.formatter;
        if (formatter != null) {
            // Called on both paths, so an inactive record turns the formatter off without changing
            // its other settings.
            this.renderer.formatter.setEnabled(this.active);
            if (this.active) {
                this.renderer.formatter.setAlpha(this.alpha);
                // Each byte is masked with 255 so the formatter receives 0 to 255. For example, a
                // stored byte of -1 is sent as 255.
                this.renderer.formatter.setFlags(this.flagA3 & 255, this.flagB3 & 255, this.flagC & 255);
                this.renderer.formatter.setScaleX(this.scaleX);
                this.renderer.formatter.setScaleY(this.scaleY);
                this.renderer.formatter.setRotation(this.rotation);
                // Both offsets go in one call, x then y.
                this.renderer.formatter.setOffset(this.offsetX, this.offsetY);
            }
        }

        return 0;
    }

    // The remaining values follow only when the active flag is set.
    @Override
    public void read(DataInputStream stream) throws Exception {
        // The active flag sets the record length. It is 1 byte when false, and 1 + 4 + 3 + 5×4 =
        // 28 bytes when true.
        this.active = stream.readBoolean();
        if (this.active) {
            // The stream order is alpha, the three flags, the scales, rotation, then the offsets.
            // This differs from the order evaluate sends them, and it must stay as is for the
            // stream to parse.
            this.alpha = stream.readFloat();
            this.flagA3 = stream.readByte();
            this.flagB3 = stream.readByte();
            this.flagC = stream.readByte();
            this.scaleX = stream.readFloat();
            this.scaleY = stream.readFloat();
            this.rotation = stream.readFloat();
            this.offsetX = stream.readFloat();
            this.offsetY = stream.readFloat();
        }

    }

    @Override
    public String toString() {
        if (this.scanLimit < -531366253) {
            this.insertionSort(new int[]{1105206620});
        }

        // normalize runs only when both minLimit and maxLimit are below their thresholds, and it
        // starts its min and max from those two fields.
        if (this.minLimit < -1807314055 && this.maxLimit < -1603413982) {
            this.normalize(new int[]{1269688673, 1421691796, 894208360, 1758200018, 826343780});
        }

        if (this.sortLimit < -1295715175) {
            this.quickSortRange(new int[]{257262270, 1016323308}, 1047415396, 659146899);
        }

        return super.toString();
    }
}
