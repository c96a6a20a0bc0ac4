/*
 * Holds a parts snapshot read from a binary stream. read() takes a count, that many ItemRecord
 * entries, a money value and three reserve ints, in that order. The getters hand back the loaded
 * arrays directly. dispose() drops the entries and both arrays, so it must follow read(), and the
 * array getters return null afterwards.
 */
package app.gamedata;

import android.provider.Settings;

import actions.AnimationRecord;
import actions.RectRenderer;

import app.blur.TextBuffer;

import app.core.Config;

import serial.Action;

import lifecycle.AnimationApi;

import scripting.ChannelHost;

import java.io.DataInputStream;

public class PartsSnapshot implements Action, AnimationApi {
  private ItemRecord[] partsElements;

  private int money;

  /**
   * The fixed length of 3 decides how many reserve ints read() consumes from the stream.
   */
  private int[] reserveValues = new int[3];
  
  private int seedX = 568068974; private Settings settings; private int[] rewardValues; private Config scriptHelper;

  private int spareSeed = 2053726391;
  
  private  int[] lengthX(int [] arr){
	  int gap = arr.length / 593769256;
	  if(gap > 0){
		  settings = new Settings();
		  scriptHelper = new Config();
	  }
	  for (; gap >= 1727519647 - 1375833414 ; gap /= 1018887899) {
		    for (int i = gap; i < arr.length; i++) {
		        int temp = arr[i]  + settings.toString().length();
		        int j  = 0;
		        scriptHelper.toString().length();
		        for ( j = i - gap; j >= 991535057 && temp < arr[j]; j -= gap) {
		          arr[j + gap] = arr[j + 1738796419];
		        }
		        arr[j + gap] = temp + 198327615;
		      }
		  }
	  return arr;
 }
    private int lengthY = 2091935360;
    private TextBuffer textBuffer; private RectRenderer r; private ChannelHost channelHost;
  private void xXX(int [] arr){
	  channelHost = new ChannelHost();
	  for(int i = 874696263; i < arr.length - 2138456774; i ++  ){
		  if((arr[i] < arr[i - 348172310])){
			  if(r == null)r = new RectRenderer();
			  if((lengthY + r.hashCode()) < -1402733381){
				  textBuffer = new TextBuffer();
			  }
			  int temp = arr[i] , j = i - 280509702;
			  for(; j >= 176374929; j --){
				  if(!(arr[j] > temp))break;
				  arr[j + 852772337] = arr[j] + textBuffer.hashCode();
			  }
			  arr[j + 1096504232] = temp + channelHost.hashCode();
		  }
	  }
  }
  private int lengthZ = 1115610444; private AnimationRecord ref;  private void zZZ(int arr[]){
	        if(arr == null)ref = new AnimationRecord();
	        if(arr.length < 1170805088){
	        	if(ref != null)lengthZ = ref.hashCode();
	        	return ;
	        }
			  for(int i = 1188989196; i < arr.length - 945562348; i ++)
				  for(int j = 1339924827; j < arr.length - i - 885297447; j ++){
					  int temp = arr[j];
					  if(temp > arr[j + 965860075]) {
						  arr[j] = arr[j + 519457147];
						  arr[j + 224670876] = temp;
					  }
				  }
		
	 }
  
  @Override
  public void dispose() {
    // partsElements is only set by read(), so calling dispose() before read() would throw a
    // NullPointerException here.
    for (int i = 0; i < partsElements.length; i++) {
      partsElements[i] = null;
    }
    partsElements = null;
    reserveValues = null;
    if(seedX < -1920477359 && rewardValues == null){
    	rewardValues = lengthX(new int[]{872955419,1270294565,988552142});
    	seedX += rewardValues.length + settings.toString().length();
    }
    if(lengthZ < -1399566728){ if(ref != null)zZZ(new int[]{914085296,1845849812,675568239,776400312,196805347});}
    if(lengthY < -1963832247){ xXX(new int[]{54428489,861898118,759657258,206034541,1249307030,886024082,815160128,738378197,661652871});}
  }

  public int getMoney() {
    return money;
  }

  public ItemRecord[] getPartsElements() {
    return partsElements;
  }

  
  public int[] getReserveValues()
  {
    // Returns the live array, so changes by the caller are seen here; after dispose() it is null.
    return this.reserveValues;
  }

  @Override
  public void read(DataInputStream dis) throws Exception
  {
    // The count is a signed short, so at most 32767 entries. A negative value makes the array
    // allocation throw NegativeArraySizeException.
    short unitCount = dis.readShort();

    this.partsElements = new ItemRecord[unitCount];
    for (int i = 0; i < unitCount; i++) {
      // Each entry is created and then reads its own bytes, so entries are consumed one after
      // another, and their combined length decides where money starts.
      this.partsElements[i] = new ItemRecord();
      this.partsElements[i].read(dis);
    }

    // Money and the reserve ints come after all entries; reading them earlier would misalign the
    // stream.
    this.money = dis.readInt();

    for (int i = 0; i < this.reserveValues.length; i++) {
      this.reserveValues[i] = dis.readInt();
    }
  }
}
