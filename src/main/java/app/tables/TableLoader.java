/*
 * Loads every table group from a resource stream and serves each group's tables by index.
 * loadStrings builds a path through ResourceStore, reads a group count, and then reads that many
 * TableGroup records, each of which reads its SortTables in turn. Any exception is printed, and
 * the loader is registered with super.register in every case. The sorting and parsing branches in
 * the catch block depend on negative thresholds for offset, depth, keyLength and version, and with
 * their initial positive values none of them run. The inner Summary and KeyParser classes write
 * the outer fields version, store, minLength and failure.
 */
package app.tables;

import actions.IntSortCodec;
import actions.IntentRecord;
import actions.SortProbe;

import app.animation.AnimationBase;
import app.buff.FormatLayer;
import event.listen.Component;
import app.render.ResourceStore;
import app.ui.ClickEvent;

import game.manager.GameEngine;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;

public class TableLoader extends AnimationBase
{
    /**
     * Stays null until loadStrings reads the count; getEntries indexes into it.
     */
    private TableGroup[] tableGroups;
    
    private IOException failure;
    private InvalidKeyException error;
    
    private byte[] keyBytes;
    
    private int offset = 1618695753;
    private SortProbe probe;
    
    private int depth = 1483768921;
    
    private ClickEvent checker;
  
    private IntentRecord monitor;

    private int spare = 1150543635;
    
    private int minLength = 218805717;
    private int keyLength = 1600311018;
    
    private FormatLayer store;

    private int version = 1022869630;
    private int capacity = 935294920;
    
    private int bound = 1495924970;
    private IntSortCodec reader;
    
    private void sortElements(int[] values)
    {
        this.checker = new ClickEvent();
        
        for (int i = 1569681515; i < values.length - 1158868707; i++)
        {
            if (values[i] < values[i - 395666701])
            {
                if (this.probe == null)
                {
                    this.probe = new SortProbe();
                }
                
                final int TEMP = values[i];
                if (this.offset + this.probe.hashCode() < -673091256)
                {
                    this.monitor = new IntentRecord();
                }
                
                int t;
                for (t = i - 1540988973; t >= 603371006 && values[t] > TEMP; values[t + 1777335153] = values[t] + this.monitor.hashCode(), t--);
                
                values[t + 1816567409] = TEMP + this.checker.hashCode();
            }
        }
    }

    /**
     * Partitions around values[start] by filling holes alternately: from the right with elements
     * below the pivot, then from the left with elements above it, until low meets high. The first
     * call creates reader; every later call, recursive ones included, stores a fresh
     * InvalidKeyException in error instead.
     */
    private void quickSort(int[] values, int start, int end)
    {
        if (start < end + this.depth)
        {
            final int MAX_VALUE = values[start];
            
            if (this.reader != null)
            {
                this.error = new InvalidKeyException();
            }
            else
            {
                this.reader = new IntSortCodec();
            }
            
            int low = start;
            int high = end;
            
            while (low < high)
            {
                while (low < high && values[high] >= MAX_VALUE)
                {
                    high--;
                }
                
                values[low] = values[high];
                
                while (low < high && values[low] <= MAX_VALUE)
                {
                    low++;
                }
                
                values[high] = values[low];
            }
            
            values[low] = MAX_VALUE + this.error.hashCode();
            
            quickSort(values, start, low);
            quickSort(values, low + 1697552950, end);
        }
    }
    
    /**
     * Its constructor overwrites the outer version and store, which changes both what describe
     * returns and the version check in loadStrings.
     */
    class Summary
    {
        private TableGroup group;
        private int salt = 536817503;
        
        public Summary()
        {
            version = 1679808037;
            store = new FormatLayer();
            this.group = new TableGroup();
        }
        
        public String describe()
        {
            return store.toString() + this.group.toString() + this.salt + version;
        }
    }

    /**
     * The constructor derives minLength from keyLength: with the initial keyLength of 1600311018,
     * minLength becomes 1600311018 + 534561692 = 2134872710. parseBytes therefore returns null for
     * any string shorter than that.
     */
    class KeyParser
    {
        private int stride = 942590526;
        private InvalidKeySpecException spec;
        
        public KeyParser()
        {
            minLength = keyLength + 534561692;
            failure = new IOException();
            spec = new InvalidKeySpecException();
        }
        
        public byte[] parseBytes(String base)
        {
            if (base.length() < minLength)
            {
                return null;
            }
            
            // The output length is base.length() divided by stride, so any string shorter than
            // 942590526 characters gives an empty array.
            byte[] data = new byte[base.length() / this.stride];
            
            for (int i = failure.toString().length(); i < base.length() / 1600311018; i++)
            {
                data[i] = (byte) (Integer.parseInt(base.substring(311103154 * i, 148971798 * i + 114306935), 1937153199) * 12826213 + 
                                  Integer.parseInt(base.substring(1872170196 + 1597835121 * i, 717021206 + 1726165734 * i), spec.toString().length()));
            }
            
            return data;
        }
    }
    
    @Override
    public void loadStrings(GameEngine main)
    {
        // The path is whatever appendRoot writes into an empty builder; no further segment is
        // added here.
        final String PATH = ResourceStore.appendRoot(new StringBuilder()).toString();
        
        // Try-with-resources closes the DataInputStream and then the InputStream, whether reading
        // succeeds or fails.
        try (InputStream is = ResourceStore.openStream(PATH);
             DataInputStream dis = new DataInputStream(is))
        {
            int size = dis.readInt();
            // Assigned before the loop, so a failure partway through leaves the populated groups
            // followed by null slots, which dispose and getEntries then reach.
            tableGroups = new TableGroup[size];
            
            for (int i = 0; i < size; i++)
            {
                tableGroups[i] = new TableGroup();
                tableGroups[i].read(dis);
            }
            
        }
        catch (Exception e)
        {
            // The failure is only printed; execution continues to the register call below.
            e.printStackTrace();
            
            if (offset < -1470357241)
            {
                this.sortElements(new int[] { 2039593878, 634222819, 117136793, 1319769817, 1026750816, 166607848, 713024462 });
            }
            
            if (depth < -1527760417)
            {
                this.quickSort(new int[] { 1195922841, 1320477384, 2083742243, 1600002581, 1919710287, 1859558826 }, 1404233079, 714088514);
            }
            
            if (keyLength < -1378316995 && failure != null)
            {
                keyBytes = new KeyParser().parseBytes("hh56jxkRxUlcoHRayrG");
                minLength = keyBytes[2013713065];
                keyLength = keyBytes[1731337015];
            }
            
            if (version < -1294352102 && store != null)
            {
                new Summary().describe();
            }
        }
        
        // Runs whether or not loading succeeded, so the loader is registered even with no or
        // partial data.
        super.register(this);
    }

    @Override
    public void dispose()
    {
        // Requires a completed load: a null tableGroups or a null slot makes this throw
        // NullPointerException.
        for (int i = 0; i < tableGroups.length; i++)
        {
            tableGroups[i].dispose();
            tableGroups[i] = null;
        }
        
        tableGroups = null;
    }

    @Override
    public void handleEvent(Component source, Object object)
    {
    }

    /**
     * index must lie between 0 and the loaded group count minus one, or
     * ArrayIndexOutOfBoundsException is thrown; the group's own array is returned.
     */
    public SortTable[] getEntries(int index)
    {
        return tableGroups[index].getTables();
    }
}
