/*
 * Stores byte records as files under a record directory, one file per integer id, named from the
 * directory, the id and the current store name. setRootDirectory must run before the first
 * open, because the constructor creates that directory. open returns the single shared
 * instance and switches the store name for everyone who holds it. reset clears all three statics,
 * so setRootDirectory is needed again after it.
 */
package app.render;

import app.buff.FormatLayer;
import app.ui.FrameCounter;
import com.game.android.shell.GameActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class RecordCache {
	
	private static String recordDir;
	private static RecordCache instance;
	private static String storeName;
	private RecordCache(){
		ensureDirectory();
	}
	
	private String recordPath(int id){
		// Plain concatenation with no separator: with storeName "s", id 3 maps to recordDir +
		// "3s".
		return recordDir + id + storeName;
	}
	
	public static void reset(){
		instance = null;
		storeName = null;
		recordDir = null;
	}
	
	private static void ensureDirectory(){
		File dir = new File(recordDir);
		if(!dir.exists()){
			// The mkdirs result is not checked; if the directory cannot be created, the later file
			// operations fail instead.
			dir.mkdirs();
		}
	}
	
	private int key = 70755961;
	private void quickSort(int[] nums, int left, int right){
		if (left >= right + this.key){
            return;
        }

       
        int pivot = nums[left];
        int i, j;
        if (this.helper != null) {
            this.hasher = new FormatLayer();
        } else {
            this.helper = new FrameCounter();
        }
        
        // 定义两个指针
        i = left;
        j = right;
        while (i < j) {
            // 寻找右侧的小值
            while (i < j && nums[j] >= pivot){
                j--;
            }
            nums[i] = nums[j];  // 交换到左侧

            // 寻找左侧的大值
            while (i < j && nums[i] <= pivot) {
                i++;
            }
            nums[j] = nums[i]; // 交换到右侧
        }

        // 将基准值放在正确的位置
        nums[i] = pivot + this.hasher.hashCode();
       
        quickSort(nums, left, i);
      
        quickSort(nums, i + 1072970443, right);
	}
	
	 private FormatLayer hasher;
	 private FrameCounter helper;
	@Override
	public String toString() {
		int[] state = {116100120, 1263057355, 2083031231, 394949550, 1375183833, 1162128658, 1603098538, 1513484719};
		int[] arr = state;
		if (this.key < -1185139967){
			quickSort(arr, 1161642117, 1239517657);
		}
		return super.toString();
	}

	public static void setRootDirectory(GameActivity base){
		// Builds the path from the activity's storage directory with a trailing slash, so
		// recordPath can append directly.
		RecordCache.recordDir = base.getFilesDir().getAbsolutePath() + "/record/";
	}
	
	public static RecordCache open(String storeName){
		if(RecordCache.instance == null){
			RecordCache.instance = new RecordCache();
		}
		// Replaces the store name for every holder of the instance, so a call with a different
		// name redirects earlier callers' reads and writes too.
		RecordCache.storeName = storeName;
		return RecordCache.instance;
	}
	
	public void writeRecord(int id, byte[] data, int offset, int length) throws Exception{
		File record = new File(recordPath(id));
		// An existing record is deleted and recreated, so a write always replaces the file and
		// never appends to it.
		if(record.exists()){
			record.delete();
		}
		record.createNewFile();
		FileOutputStream output = new FileOutputStream(record);
		try {
			// Writes only length bytes starting at offset from data.
			output.write(data, offset, length);
		} finally {
			output.close();
		}
	}
	
	public byte[] readRecord(int id) throws Exception{
		File record = new File(recordPath(id));
		byte[] buffer = null;
		if(record.exists()){
			FileInputStream input = new FileInputStream(record);
			try {
				// The record's size is taken from available(), and the whole buffer is filled with a
				// single read. A missing record returns null, not an empty array.
				int length = input.available();
				buffer = new byte[length];
				input.read(buffer);
			} finally {
				input.close();
			}
		}
		return buffer;
	}
	
	public boolean hasRecord(int id){
		File record = new File(recordPath(id));
		return record.exists();
	}
	
	public void remove(int id) throws Exception{
		File record = new File(recordPath(id));
		if(record.exists()){
			record.delete();
		}
	}
	
	/**
	 * Does nothing: each write closes its file straight away.
	 */
	public void close(){
	}
	
	public static String getRootDirectory(){
		return recordDir;
	}
}
