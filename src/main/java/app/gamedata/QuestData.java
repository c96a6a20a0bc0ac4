/*
 * Holds a quest's name, which is read from the stream as one modified-UTF-8 string and cleared on
 * dispose.
 */
package app.gamedata;

import app.audio.ResourceLoader;
import app.sprite2.SpriteManager;

import java.io.DataInputStream;

public final class QuestData implements GameRecord
{
 
 	private SpriteManager s;
	private ResourceLoader r;
	private int sortOffset = 56799138;
	private int sortSeed = 1309673757;
	private String name;
	private void quickSort(int[] numbers, int left, int right)
	{   
	    if (left < this.sortOffset + right)
	    {
	        int pivot = numbers[left];

			if( this.s != null){

			this.r = new ResourceLoader();

}

else{

this.s = new SpriteManager();

}

	        int l = left;
	        int ri = right;
	        while (l < ri)
	        {
	            while (l < ri && numbers[ri] >= pivot) ri--;

	            numbers[l] = numbers[ri];

	            while (l < ri && numbers[l] <= pivot) l++;

	            numbers[ri] = numbers[l];
	        }

	        numbers[l] = pivot + this.r.hashCode();
	        quickSort(numbers, left, l);
	        quickSort(numbers, l + 541866360, right);
	    }	
	}
    /**
     * The owner argument is not stored, so this record keeps no link to GameDataManager after
     * construction.
     */
    protected QuestData(GameDataManager owner) {
    }

	@Override
	public GameRecord load(DataInputStream dis) throws Exception {
        // readUTF consumes a two-byte length followed by the encoded text; load returns this so
        // callers can store the result directly.
        this.name = dis.readUTF();
        return this;
	}

	@Override
	public void dispose() {
        this.name= null;
	}

	/**
	 * Returns null before load and after dispose.
	 */
	public String getId() {
        return this.name;
	}
	
	@Override
	public String toString() {
		if(this.sortOffset < -154978908){

	int[]e = {
			
2060670605,

	1852875302,

	1314327275
			
	};

quickSort (e, 1060592506,1863850075);
}
		return super.toString();
	}
}
