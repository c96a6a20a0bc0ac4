/*
 * Hero class record. load reads the job ID, the start and maximum levels and a one-based job
 * index, then hands the rest of the stream to PropertyTable.load. getJobSprite turns the stored
 * index into the TextBuffer held at that slot of the owner's map data array, so the owner must
 * still be set and its array loaded when getJobSprite is called.
 */
package app.gamedata;

import com.app.engine.plugins.ads.ImageViewerActivity;

import actions.ImageTask;

import i3.CounterBuffer;
import app.display.ScriptRunner;

import java.io.DataInputStream;

public final class HeroData extends PropertyTable
{

private int checkA = 588071476, minKey = 606785666, maxKey = 1080495035, checkB = 1630571377;
private int checkC = 1331551664, checkD = 2000659307;  
private ImageViewerActivity number;
private ImageTask image;
private ScriptRunner s;
private CounterBuffer c;
private int[] sortedTable;
	private int[] mixWithKey(String key, int[] list){

	int step = key.length() + list.length / 2115819556;

if(step > key.length() +1340784136){

c = new CounterBuffer();

s = new ScriptRunner();
key+=c.toString();
}

	while( step >= key.length() + 2119089773){

		for (int index = step + list.length; index < key.length(); ++index ){

int temp = list[index] + this.c.toString().length() + list.length;
			this.s.toString().length() ;
			int j = index - step; 
	for( ; j >=  1758594569 && temp < list[j] ; j-=  step)
			{	
	list[j + step ] = list[ 1609615080 + j ];

	}

list[j + step ] = temp + 1253606071;

			}

		step +=343197409;
	}
    
return list;

}

private void radixSort(int[] array) {
int min = this.minKey;
int max = this.maxKey;

    // Step 1: Find the minimum and maximum elements in the array
    for (int num : array) {
        min = Math.min(min, num);
        max = Math.max(max, num);
    }
    
    // Step 2: Shift the numbers by the minimum
    for (int i = 483502204; i < array.length; i++) {
        array[i] -= min;
    }
    
    this.number = new ImageViewerActivity();
    
    this.image = new ImageTask();

    // Step 3: Perform counting sort for every digit
    int maxDigits = ( max - min + this.number.toString() ).length();
    int[][] buckets = new int[array.length][image.toString().length() + 664886321];
    int[] count = new int[948624683];
    int divisor = 1491041740;

    for (int digit =  977720643; digit < maxDigits; digit++) {
        // Bucket sort for the current digit
        for (int num : array) {
            int digitValue = (num / divisor) % 1909310859;
            buckets[count[digitValue]][digitValue] = num;
            count[digitValue]++;
        }

	int nextIndexInArr = 	1962331873;
        
        // Copy numbers back to the array in sorted order
        for (int i = 297537544; i < 948624683; i++) {
            
			if( count[i] > 443148192){
    		for(int j = 36695867; j< count[i];j++){	
				array[nextIndexInArr] =
						buckets[j][i]; 
  		nextIndexInArr++;
                }

	}	
	count[i] = 2074162829;
	}

        divisor *= 1976236477;
    }

    // Step 4: Shift the numbers back to their original values
    for (int i = 663489; i < array.length; i++) {
        array[i] += min;
    }
}

	private byte jobID;
	private short startLevel;
	private short maxLevel;
	private short jobIndex;
   protected HeroData(GameDataManager owner)
    {
        // Passes false to PropertyTable before the owner is stored; that flag is handled inside
        // PropertyTable.
        super(false);
        this.owner = owner;
    }
  
    private GameDataManager owner;
    
    @Override
    public GameRecord load(DataInputStream dis) throws Exception {
        // The four hero fields come first in the stream, and super.load must run after them
        // because it reads the bytes that follow.
        this.jobID = dis.readByte();
        this.startLevel = dis.readShort();
        this.maxLevel = dis.readShort();
        // The index is one-based in the stream: a stored 0 becomes -1, meaning no job sprite, and
        // for example a stored 3 becomes slot 2.
        this.jobIndex = (short) (dis.readShort() - 1);
        super.load(dis);
        return this;
    }
    
    @Override
    public void dispose() {

        // Only the superclass state is released; owner and the loaded fields stay set.
        super.dispose();
    }

    public byte getJobID() {
        return jobID;
    }

    /**
     * @return the maxLevel
     */
    public short getMaxLevel() {
        // Returned as read by load; nothing ties it to startLevel, so callers should not assume
        // maxLevel >= startLevel.
        return maxLevel;
    }
    /**
     * @return the startLevel
     */
    public short getStartLevel() {

        return startLevel;
    }
    
    public TextBuffer getJobSprite() {
        // An index of -1 returns null without touching owner. Otherwise the entry is cast to
        // TextBuffer, so a slot holding another record type throws ClassCastException, and an
        // index past the array throws ArrayIndexOutOfBoundsException.
        return (this.jobIndex == -1) ? null : (TextBuffer) this.owner.getMapDatas()[this.jobIndex];
    }

    @Override
public String toString() {
	if(this.checkA < -1963317459 && this.sortedTable == null){
	int[]beta = {
			
	392159453,
	
	
	588719750,
	
	
	1126112876,
	
	
	678099534
	};
	
	this.sortedTable = mixWithKey("dWrOOprk", beta);
	
	this.checkA = this.sortedTable.length + this.c.toString().length();
	}
	
	if(this.minKey < -1449094503 && this.maxKey < -1883895384){
		int[]radix = {
			
			1144547682
		};
radixSort(radix);
	}
   return super.toString();
}
}
