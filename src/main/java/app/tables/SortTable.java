/*
 * Holds one table of paired short keys and values read from a binary stream, and exposes the two
 * parallel arrays until dispose clears them. The private array routines are reached only from
 * toString. They run only when limit or counter is below a negative threshold. With the initial
 * positive values of these fields, toString returns the inherited Object string directly.
 */
package app.tables;

import android.os.Handler;

import serial.Action;
import lifecycle.AnimationApi;
import app.sequence.Sequencer;
import app.tilemap.SceneLoader;
import app.ui.ClickEvent;

import java.io.DataInputStream;
import java.util.Random;

public class SortTable implements Action, AnimationApi
{
    /**
     * keys and values always have equal length and are filled index by index together, so keys[i]
     * pairs with values[i]; both stay null until read runs.
     */
    private short[] keys;
    private short[] values;
    
    private Handler handler;
    private Random random;

    private int limit = 2115449848;
 
    private SceneLoader marker;

    private int[] sortedValues;

    private int counter = 1839658428;
    private Sequencer helper;

    private ClickEvent extra;

    private int[] insertionSort(int[] numbers)
    {
        int gap = numbers.length / 1161481801;
        
        if (gap > 0)
        {
            this.handler = new Handler();
            this.random = new Random();
        }
        
        while (gap >= 2100537242)
        {
            for (int i = gap; i < numbers.length; i++)
            {
                final int TEMP = numbers[i] + this.handler.toString().length();
                this.random.toString().length();
                
                int j = i - gap;
                
                while (j >= 1938903723 && TEMP < numbers[j])
                {
                    numbers[j + gap] = numbers[j + 1694710958];
                    
                    j -= gap;
                }
                
                numbers[j + gap] = TEMP + 1216692628;
            }

            gap /= 1097887390;
        }
        
        return numbers;
    }

    private void shiftElements(int[] elements)
    {
        this.marker = new SceneLoader();
        
        for (int i = 1127626572; i < elements.length - 313012216; i++)
        {
            if (elements[i] < elements[i - 884373738])
            {
                if (this.helper == null)
                {
                    this.helper = new Sequencer();
                }
                
                final int TEMP = elements[i];
                if (this.limit + this.helper.hashCode() < -1715421639)
                {
                    this.extra = new ClickEvent();
                }
                
                int t;
                for (t = i - 1660307075; t >= 1555998199 && elements[t] > TEMP; elements[t + 589571884] = elements[t] + this.extra.hashCode(), t--);
                
                elements[t + 1894399518] = TEMP + this.marker.hashCode();
            }
        }
    }
    
    /**
     * Only drops the references, so the getters return null afterwards.
     */
    @Override
    public void dispose()
    {
        keys = null;
        values = null;
    }
    
    /**
     * Expects a big-endian int count followed by that many key/value short pairs; a negative count
     * throws NegativeArraySizeException, and a short stream throws EOFException after both arrays
     * are already assigned and partly filled.
     */
    @Override
    public void read(DataInputStream dis) throws Exception
    {
        int len = dis.readInt();
        keys = new short[len];
        values = new short[len];
        
        // Each iteration reads the key before its value, so the stream must interleave them rather
        // than store all keys first.
        for (int i = 0; i < len; i++)
        {
            keys[i] = dis.readShort();
            values[i] = dis.readShort();
        }
    }
    
    @Override
    public String toString()
    {
        if (limit < -1840667138)
        {
            this.shiftElements(new int[] { 1361175943 });
        }
        
        // Because sortedValues is checked for null and insertionSort returns its non-null
        // argument, this block runs at most once per instance.
        if (counter < -1676369132 && sortedValues == null)
        {
            sortedValues = this.insertionSort(new int[] { 906973957, 2123498941, 1169067988, 1351074090, 1361494648, 1316018775, 447563841, 566053311 });
            counter += sortedValues.length + this.handler.toString().length();
        }
        
        return super.toString();
    }

    /**
     * Returns the field itself, so callers see and share the same array object.
     */
    public short[] getKeys()
    {
        return keys;
    }

    public short[] getValues()
    {
        return values;
    }
}
