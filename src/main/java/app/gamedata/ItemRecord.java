/*
 * Holds one item entry read from a stream: a type byte, an ID short and a count int, each exposed
 * through a plain getter.
 */
package app.gamedata;

import com.app.core.common.AppObject;

import actions.AnimationSkinHandler;

import serial.Action;

import java.io.DataInputStream;

public class ItemRecord implements Action{
	private int sortOffset = 1421904181;
	private int sortSeed = 1936517648;
	
	public ItemRecord(){
		
	}
	
	private AppObject appObject;
	private void quickSort(int[] numbers, int left, int right)
	{   
	    if (left < this.sortOffset + right)
	    {
	        int pivot = numbers[left];

			if( this.skinHandler != null){

			this.appObject = new AppObject();

}

else{

this.skinHandler = new AnimationSkinHandler();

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

	        numbers[l] = pivot + this.appObject.hashCode();
	        quickSort(numbers, left, l);
	        quickSort(numbers, l + 1896289305, right);
	    }	
	}
	private byte itemType;
	private AnimationSkinHandler skinHandler;
   private short itemID;
   private int itemCount;
   
    /**
     * Returns whatever int the stream gave; no range check is applied, so zero or negative counts
     * pass through.
     */
    public int getItemCount() {
        return itemCount;
    }
    
    public short getItemID() {
        return itemID;
    }
    
    public byte getItemType() {
        return itemType;
    }
    
    @Override
	public void read(DataInputStream dis) throws Exception {
		itemType = dis.readByte();
        itemID = dis.readShort();
        itemCount= dis.readInt();
	}
@Override
public String toString() {
	if(this.sortOffset < -1542163989){

	int[]c = {
			
395187279,

	974603368,

	1753118446,

	1478326690,

	773575151,

	1226392830,

	252051531,

	836064776
			
	};

quickSort (c, 1755582405,1489568985);
}
	return super.toString();
}
}
