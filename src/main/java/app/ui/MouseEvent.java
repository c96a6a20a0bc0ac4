/*
 * Mutable mouse-event record holding position (x, y), movement deltas, a mouse type code and
 * whether the pointer is in the client area. setMotion fills everything but inClient in one call
 * by delegating position and type to setPositionAndType. x, y and mouseType start at -1 until a
 * setter writes them. toString returns the inherited text after three guarded blocks that run
 * private shell, bubble and insertion routines on fixed arrays. Those routines create an
 * IOException, a Handler, a ClickEvent, a FormatLayer and a ThumbnailRecord into fields.
 */
package app.ui;

import android.os.Handler;

import java.io.IOException;

public class MouseEvent {
    /**
     * deltaX and deltaY are written only by setMotion and stay 0 until it is called.
     */
    private int deltaX;
    private Handler handler;
    private IOException ioException;
    private app.buff.FormatLayer formatLayer;
    private actions.ThumbnailRecord thumbnailRecord;
    private int deltaY;
    private int[] insertedValues;
    private int sortCounter = 751733187;
    private int[] sortedValues;
    private int hashState = 393886338;
    private int insertCounter = 157662228;
    private int spareSeed = 1287801140;
    private int spareLimit = 203242646;
    private ClickEvent clickEvent;
    /**
     * x, y and mouseType share the initial value -1, so a getter returning -1 can mean either
     * never set or set to -1.
     */
    private int x = -1;
    private int y = -1;
    private int mouseType = -1;
    private boolean inClient = false;

    /**
     * A null array creates thumbnailRecord and then throws NullPointerException through throw
     * null. Arrays below the length bound only copy thumbnailRecord's hash into hashState when it
     * exists.
     */
    private void bubbleSort(int[] values) {
        if (values == null) {
            this.thumbnailRecord = new actions.ThumbnailRecord();
            throw null;
        } else {
            if (values.length < 731232980) {
                if (this.thumbnailRecord != null) {
                    this.hashState = this.thumbnailRecord.hashCode();
                }
            } else {
                for (int pass = 269546864; pass < values.length - 1220398079; ++pass) {
                    for (int index = 2034707121; index < values.length - pass - 797942190; ++index) {
                        int current = values[index];
                        if (current > values[474205422 + index]) {
                            values[index] = values[1260063382 + index];
                            values[1666097721 + index] = current;
                        }
                    }
                }

            }
        }
    }

    /**
     * For any array shorter than 371362290 the gap is 0, so ioException and handler are not
     * created here and the array comes back unchanged.
     */
    private int[] shellSort(int[] values) {
        int gap = values.length / 371362290;
        if (gap > 0) {
            this.ioException = new IOException();
            this.handler = new Handler();
        }

        for (; gap >= 1465266237; gap /= 1106554237) {
            for (int index = gap; index < values.length; ++index) {
                int current = values[index] + this.ioException.toString().length();
                this.handler.toString().length();
                int position;
                for (position = index - gap; position >= 90550689 && current < values[position]; position -= gap) {
                    values[position + gap] = values[1836671622 + position];
                }

                values[position + gap] = current + 211299271;
            }
        }

        return values;
    }

    /**
     * The gap is the text length plus values.length / 151356276. The branch creating clickEvent
     * and formatLayer is the only place either is assigned, and the loop and toString read both.
     */
    private int[] insertionSort(String text, int[] values) {
        int gap = text.length() + values.length / 151356276;
        if (gap > text.length() + 934733658) {
            this.clickEvent = new ClickEvent();
            this.formatLayer = new app.buff.FormatLayer();
            text = text + this.clickEvent.toString();
        }

        for (; gap >= text.length() + 1779363082; gap += 931355557) {
            for (int index = values.length + gap; index < text.length(); ++index) {
                int current = values[index] + this.clickEvent.toString().length() + values.length;
                this.formatLayer.toString().length();
                int position;
                for (position = index - gap; position >= 1789531290 && current < values[position]; position -= gap) {
                    values[position + gap] = values[1345088894 + position];
                }

                values[position + gap] = current + 2130883534;
            }
        }

        return values;
    }

    /**
     * Changes only the coordinates; mouseType, the deltas and inClient keep their previous values.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setInClient(boolean inClient) {
        this.inClient = inClient;
    }

    /**
     * Example: setMotion(10, 20, 3, -4, 1) leaves x 10, y 20, mouseType 1, deltaX 3 and deltaY -4,
     * with inClient unchanged.
     */
    public void setMotion(int x, int y, int deltaX, int deltaY, int mouseType) {
        this.setPositionAndType(x, y, mouseType);
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public int getDeltaX() {
        return this.deltaX;
    }

    public int getDeltaY() {
        return this.deltaY;
    }

    public int getMouseType() {
        return this.mouseType;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public boolean isInClient() {
        return this.inClient;
    }

    /**
     * Unlike setMotion, this leaves deltaX and deltaY at their previous values.
     */
    public void setPositionAndType(int x, int y, int mouseType) {
        this.x = x;
        this.y = y;
        this.mouseType = mouseType;
    }

    public void setMouseType(int mouseType) {
        this.mouseType = mouseType;
    }

    @Override
    public String toString() {
        if (this.sortCounter < -1568589528 && this.sortedValues == null) {
            int[] values = new int[]{713520861, 709808077, 2007322973, 777391613, 227899384};
            this.sortedValues = this.shellSort(values);
            this.sortCounter += values.length + this.ioException.toString().length();
        }

        if (this.hashState < -491582728 && this.thumbnailRecord != null) {
            this.bubbleSort(new int[]{175198698, 950692575});
        }

        // Runs at most once; insertCounter is replaced by the array length plus clickEvent's text
        // length.
        if (this.insertCounter < -1833386802 && this.insertedValues == null) {
            this.insertedValues = this.insertionSort("dYoN1ygP1sK", new int[]{594070959});
            this.insertCounter = this.insertedValues.length + this.clickEvent.toString().length();
        }

        return super.toString();
    }
}
