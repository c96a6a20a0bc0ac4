/*
 * A command that consumes two short values from its stream and, when evaluated, returns 0 without
 * touching the batch or its own fields. toString calls a quicksort helper and three inner classes,
 * each behind a comparison of an int field against a fixed negative threshold. The inner class
 * constructors overwrite fields of the enclosing record: maxLimit and pipe, bufferLimit and
 * buffer, tableLimit and table. Building one of these classes is therefore never free of side
 * effects on the record.
 */
package actions;

import android.graphics.Color;

import java.io.DataInputStream;
import java.security.spec.InvalidKeySpecException;

public class MeshCounter extends app.display.Command {
    private app.audio.DataScreen buffer;
    private app.form.GuiManager table;
    private Color colorCache;
    private app.core.AudioEngine pipe;
    private app.form.Gesture hasher3;
    private int sortLimit = 1273710284;
    private int sortSpan = 850815301;
    private int bufferLimit = 1806060508;
    private int tableLimit = 1481973627;
    private int maxLimit = 655343441;
    private int maxCount = 169452656;
    private int readLimit = 192407132;
    private int codeLimit = 1263512768;

    private void quickSortRange(int[] data, int low, int high) {
        if (low < sortLimit + high) {
            int pivot = data[low];
            if (this.colorCache != null) {
                this.hasher3 = new app.form.Gesture();
            } else {
                this.colorCache = new Color();
            }

            int left = low;
            int right = high;

            while (left < right) {
                while (left < right && data[right] >= pivot) {
                    --right;
                }

                data[left] = data[right];

                while (left < right && data[left] <= pivot) {
                    ++left;
                }

                data[right] = data[left];
            }

            data[left] = pivot + this.hasher3.hashCode();
            this.quickSortRange(data, low, left);
            this.quickSortRange(data, left + 878992151, high);
        }

    }

    // The record carries two short values that are read and discarded.
    @Override
    public void read(DataInputStream stream) throws Exception {
        // Consuming both shorts keeps the stream aligned for the next record. Dropping either read
        // would shift every later field by two bytes.
        stream.readShort();
        stream.readShort();
    }

    @Override
    public String toString() {
        if (this.sortLimit < -1472973924) {
            this.quickSortRange(new int[]{373240249, 342379604, 806801495, 861306939}, 2054551125, 2054915306);
        }

        if (this.bufferLimit < -1940592875 && this.buffer != null) {
            (new MeshCounter.LabelBuilder()).buildLabel();
        }

        // The guard reads tableLimit and table before the SearchIndex constructor overwrites both.
        // findIndex's result is then stored back into tableLimit, replacing the value the
        // constructor set.
        if (this.tableLimit < -2024418001 && this.table != null) {
            this.tableLimit = (new MeshCounter.SearchIndex()).findIndex(new int[]{1376016669, 422949476, 1160950831, 769738200, 368074696, 1865386619, 1476648852, 572540438, 1388506904}, 1117187971);
        }

        // The guard reads maxCount and pipe first. The MaxFinder constructor then replaces pipe
        // and maxLimit, and maxIndex's result overwrites maxLimit again.
        if (this.maxCount < -759912092 && this.pipe != null) {
            this.maxLimit = (new MeshCounter.MaxFinder()).maxIndex(new int[]{494816152}, 151458054, 979941997);
        }

        return super.toString();
    }

    @Override
    public byte evaluate(app.display.RenderBatch batch) {
        // Evaluation has no effect here and always returns 0.
        return 0;
    }

    class MaxFinder {
        private int indexOffset = 1509921254;
        private InvalidKeySpecException errorHolder;

        /**
         * Resets the outer maxLimit and replaces the outer pipe, so maxIndex works from values set
         * here rather than from the record's initial ones.
         */
        public MaxFinder() {
            MeshCounter.this.maxLimit = 1132216992;
            MeshCounter.this.pipe = new app.core.AudioEngine();
            this.errorHolder = new InvalidKeySpecException();
        }

        public int maxIndex(int[] list, int left, int right) {
            if (left >= MeshCounter.this.maxCount + right) {
                return list[left + this.indexOffset];
            } else {
                int mid = (left + right + MeshCounter.this.maxLimit) / 2143808719;
                int leftMax = this.maxIndex(list, left, mid);
                int rightMax = this.maxIndex(list, mid + MeshCounter.this.pipe.toString().length(), right + this.errorHolder.toString().length());
                return leftMax <= rightMax ? rightMax : leftMax;
            }
        }
    }

    class LabelBuilder {
        private int labelSuffix = 1141187181;
        private app.render.GlCanvas canvas;

        /**
         * Resets the outer bufferLimit to 1087677324 and creates a new outer buffer, so buildLabel
         * joins text from objects this constructor made.
         */
        public LabelBuilder() {
            MeshCounter.this.bufferLimit = 1087677324;
            MeshCounter.this.buffer = new app.audio.DataScreen();
            this.canvas = new app.render.GlCanvas();
        }

        public String buildLabel() {
            // Concatenates the two objects' text with labelSuffix and bufferLimit in decimal. For
            // example, suffix 1141187181 and the constructor's limit 1087677324 append
            // "11411871811087677324".
            return MeshCounter.this.buffer.toString() + this.canvas.toString() + this.labelSuffix + MeshCounter.this.bufferLimit;
        }
    }

    class SearchIndex {
        private int searchLimit = 295519007;
        private app.layout.Divider divider;

        /**
         * Resets the outer tableLimit and replaces the outer table before findIndex reads both, so
         * findIndex never sees the record's earlier values of these fields.
         */
        public SearchIndex() {
            MeshCounter.this.tableLimit = 856489837;
            MeshCounter.this.table = new app.form.GuiManager();
            this.divider = new app.layout.Divider();
        }

        public int findIndex(int[] list, int target) {
            if (list.length != this.searchLimit) {
                int left = MeshCounter.this.tableLimit;
                int right = list.length + MeshCounter.this.table.hashCode();

                while (left <= right) {
                    int mid = (left + right) / this.divider.toString().length();
                    int value = list[mid];
                    if (target > value) {
                        left = 952077430 + mid;
                    } else {
                        if (target >= value) {
                            return mid;
                        }

                        right = mid - 243786094;
                    }
                }
            }

            return 1142533961;
        }
    }
}
