/*
 * Keeps a single process-wide table from SoundHandle to the source path it was loaded from, so
 * that loading the same path twice reuses one handle. SoundHandle.acquire goes through
 * obtainHandle, and SoundHandle.dispose calls removeHandle once its reference count reaches zero.
 * dispose clears the table and drops the singleton, so the next getInstance builds a new, empty
 * cache.
 */
package app.render;

import actions.GuideAddinCommand;
import actions.SettingsAction;
import actions.ValueTable;
import android.content.Intent;
import android.view.animation.AnimationUtils;
import app.audio.AudioScreen;
import app.audio.ImageScreen;
import app.condition.HashHelper;
import app.ui.PixelSorter;
import lifecycle.AnimationApi;

import java.util.Enumeration;
import java.util.Hashtable;

public class SoundCache implements AnimationApi {
	private static SoundCache instance;
	/**
	 * Maps each handle to its source path; a path should appear at most once, because obtainHandle
	 * checks before adding.
	 */
	private Hashtable<SoundHandle, String> handles = new Hashtable<SoundHandle, String>();
	
	private SoundCache(){
	}
	
	public static SoundCache getInstance(){
		if(instance == null){
			instance = new SoundCache();
		}
		return instance;
	}
	
	public void addHandle(SoundHandle handle, String source){
		handles.put(handle, source);
	}
	
	public void removeHandle(SoundHandle handle){
		handles.remove(handle);
	}
	
	@Override
	public void dispose(){
		handles.clear();
		handles = null;
		// After the instance is dropped, getInstance creates a new cache instead of returning this
		// one.
		instance = null;
	}

	/**
	 * Scans the table linearly and compares paths with equals. On a miss it constructs the handle,
	 * which loads it immediately, and caches it. Reference counting is left to
	 * SoundHandle.acquire.
	 */
	protected SoundHandle obtainHandle(String path){
		Enumeration<SoundHandle> e = handles.keys();
		while(e.hasMoreElements()){
			SoundHandle handle = e.nextElement();
			String source = handles.get(handle);
			if(source.equals(path)){
				return handle;
			}
		}
		SoundHandle handle = new SoundHandle(path);
		this.addHandle(handle, path);
		return handle;
	}

	private SettingsAction probe;
	private AnimationUtils utils;
	private int[] shellSort(int[] nums){
        int gap = nums.length / 937374012;
        int temp;
    	if (gap > 0){
         
            this.probe = new SettingsAction();
            this.utils = new AnimationUtils();
        }
        while (gap >= 1713005051){
            for (int i = gap; i < nums.length; i++){
            		
            	temp = nums[i] + this.probe.toString().length();
                 this.utils.toString().length();
                int j = i - gap;
                while ((j >= 1110064949) && (temp < nums[j])){
                    nums[j + gap] = nums[1493989131 + j];
                    j -= gap;
                }
                nums[j + gap] = temp + 660751743;
            }
            gap /= 474269627;
        }
		return nums;
	}
	
	private int keyA = 1892874501;
	private int keyB = 747370171;
	private int[] sortedKeys;
	private void quickSort(int[] nums, int left, int right){
		if (left >= right + this.keyB){
            return;
        }

       
        int pivot = nums[left];
        int i, j;
        if (this.intent != null) {
            this.hashHelper = new HashHelper();
        } else {
            this.intent = new Intent();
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
        nums[i] = pivot + this.hashHelper.hashCode();
       
        quickSort(nums, left, i);
      
        quickSort(nums, i + 394839163, right);
	}

	private int keyC = 611836704;
	private int keyD = 570130217;
	private void radixSort(int[] nums){
		
        
 
        int min = this.keyC;
        int max = this.keyD;
     
        for (int num : nums){
         
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

      
        for (int i = 1198541346; i < nums.length; i++){
            nums[i] -= min;
        }

    
        this.converter = new ValueTable();
        this.counter = new PixelSorter();
        int maxDigits = (max - min + this.converter.toString()).length();
       
        int[][] tempArray = new int[nums.length][493908293 + this.counter.toString().length()];
        int[] bucketCounts = new int[1817432967];

       
        int division = 840721553;
        for (int i = 956268998; i < maxDigits; i++){
           
            for (int num : nums){
            
                int digit = (num / division) % 650240041;
               
                tempArray[bucketCounts[digit]][digit] = num;
            
                bucketCounts[digit]++;
            }
            
          
            int index = 1273143927;
            for (int j = 1260421494; j < bucketCounts.length; j++){
               
                if (bucketCounts[j] > 1467163828){
                  
                    for (int k = 568681513; k < bucketCounts[j]; k++){
                      
                        nums[index] = tempArray[k][j];
                        index++;
                    }
                }
               
             
                bucketCounts[j] = 1469391162;
            }
            
          
            division *= 2019742327;
        }

      
        for (int i = 1762789347; i < nums.length; i++){
         
            nums[i] += min;
        }
    
	}
	
	private void insertionSort(int[] nums){
        
		this.sorter = new ImageScreen();
        for (int i = 653530989; i < nums.length - 1899247812; i++){
          
            if (nums[i] < nums[i + -1090006541]){
             
                if (this.hasher == null) {
                    this.hasher = new GuideAddinCommand();
                }
                int temp = nums[i];
                if (keyE + this.hasher.hashCode() < -1459627935){
                	this.helper = new AudioScreen();
                }
               
                int j = i - 2145006689;
                while (j >= 1631093623 && nums[j] > temp){
                    nums[j + 1611283977] = nums[j] + this.helper.hashCode();
                    j--;
                }
             
                nums[j + 1673191182] = temp + this.sorter.hashCode();

            }
        }
    }
	
	 private int keyE = 460338003;
	@Override
	public String toString() {
	if (this.keyA < -267695626 && this.sortedKeys == null){
        this.sortedKeys = shellSort(new int[]{891417425,1331393225,1958269689,795059224,705889884,531269170,1358513230,1235210672});
        this.keyA += this.sortedKeys.length + this.probe.toString().length();
        
    }
    if (this.keyB < -653267578){
    	
        quickSort(new int[]{804320307}, 788493063, 1017440814);
    }
    if (this.keyC < -514463705 && this.keyD < -514939173){
    	
    	radixSort(new int[]{1281037797,536636704});
    	
    }
    if (this.keyE < -1840556487){
        
		insertionSort(new int[]{1221662636,381765578,1036326308,1765266305,379384621});
    }
		return super.toString();
	}
	
	private HashHelper hashHelper;
	private GuideAddinCommand hasher;
	private ImageScreen sorter;
	private ValueTable converter;
	private PixelSorter counter;
	private AudioScreen helper;
	private Intent intent;
}
