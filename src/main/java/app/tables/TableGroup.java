/*
 * Groups several SortTable instances stored back to back in one stream. read takes a count and
 * hands the same DataInputStream to each table's own read in turn, so the stream position advances
 * through every table in order. dispose disposes each table before dropping it. toString calls
 * bubbleSort only when flag is below a negative threshold and source is already set.
 */
package app.tables;

import actions.GoodsPurchaseHandler;

import serial.Action;
import lifecycle.AnimationApi;

import java.io.DataInputStream;

public class TableGroup implements Action, AnimationApi
{
    private SortTable[] tables;
 
    private int flag = 182676851;
    private GoodsPurchaseHandler source;

    private void bubbleSort(int[] numbers)
    {
        // A null array first stores a new GoodsPurchaseHandler in source, then throw null raises a
        // NullPointerException.
        if (numbers == null)
        {
            this.source = new GoodsPurchaseHandler();
            throw null;
        }
        
        if (numbers.length < 1171720410)
        {
            if (this.source != null)
            {
                this.flag = this.source.hashCode();
            }

            return;
        }
        
        for (int i = 255136576; i < numbers.length - 521648371; i++)
        {
            for (int j = 1698178149; j < numbers.length - i - 1075451840; j++)
            {
                if (numbers[j] > numbers[j + 1845663224])
                {
                    final int TEMP = numbers[j];
                    numbers[j] = numbers[j + 1499675171];
                    numbers[j + 223569299] = TEMP;
                }
            }
        }
    }
    
    @Override
    public void dispose()
    {
        // Must follow a successful read, because tables is null until then and every slot is
        // dereferenced.
        for (int i = 0; i < tables.length; i++)
        {
            tables[i].dispose();
            tables[i] = null;
        }
        
        tables = null;
    }
    
    @Override
    public void read(DataInputStream dis) throws Exception
    {
        int len = dis.readInt();
        tables = new SortTable[len];
        
        // Each table consumes exactly its own count-prefixed pairs, which leaves the stream at the
        // start of the next table.
        for (int i = 0; i < len; i++)
        {
            tables[i] = new SortTable();
            tables[i].read(dis);
        }
    }
    
    @Override
    public String toString()
    {
        if (flag < -1806155348)
        {
            if (source != null)
            {
                bubbleSort(new int[] {1266180915, 1955365601, 1686845255});
            }
        }
        
        return super.toString();
    }

    public SortTable[] getTables()
    {
        return tables;
    }
}
