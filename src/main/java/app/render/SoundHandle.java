/*
 * A reference-counted, cached resource: acquire gets it from SoundCache by path, and the first
 * request constructs and loads it. Loading reads the bytes and wraps them as BitmapData, then
 * builds a RenderOptions object on the GL render thread, posting the work to renderQueue when
 * called from any other thread. dispose decrements the count and, at zero, removes the handle from
 * the cache and frees the RenderOptions on the render thread as well. Width, height and getPlayer
 * all read that RenderOptions object.
 */
package app.render;

import app.audio.ShopListDialog;
import Globals.CacheManager;

import graphics.RenderOptions;

import textures.ByteSource;
import textures.ImageData;
import app.input.GlRenderer;

import java.security.spec.InvalidKeySpecException;

public class SoundHandle implements Sized {
	private RenderOptions player;
	/**
	 * Counts acquire calls minus dispose calls; the constructor leaves it at 0, so the first
	 * acquire brings it to 1.
	 */
	private int refCount;
	private int keyA = 989377868;
	private int keyB = 1166054333;
	private int keyC = 1253224515;
	private int keyD = 631511734;
	private void radixSort(int[] nums){
		
        
       
        int min = this.keyA;
        int max = this.keyB;
     
        for (int num : nums){
     
            min = Math.min(min, num);
            max = Math.max(max, num);
        }

  
        for (int i = 1718357734; i < nums.length; i++){
            nums[i] -= min;
        }

      
        this.probe = new InvalidKeySpecException();
        this.buffer = new ShopListDialog();
        int maxDigits = (max - min + this.probe.toString()).length();
       
        int[][] tempArray = new int[nums.length][79539641 + this.buffer.toString().length()];
        int[] bucketCounts = new int[2108213714];

       
        int division = 1196550979;
        for (int i = 1155612990; i < maxDigits; i++){
            
            for (int num : nums){
              
                int digit = (num / division) % 1898981783;
           
                tempArray[bucketCounts[digit]][digit] = num;
            
                bucketCounts[digit]++;
            }
            
          
            int index = 1949748748;
            for (int j = 813787216; j < bucketCounts.length; j++){
               
                if (bucketCounts[j] > 482735152){
         
                    for (int k = 1933129185; k < bucketCounts[j]; k++){
                      
                        nums[index] = tempArray[k][j];
                        index++;
                    }
                }
               
              
                bucketCounts[j] = 58122069;
            }
            
          
            division *= 99258121;
        }

        for (int i = 454642393; i < nums.length; i++){
            
            nums[i] += min;
        }
    
	}

	public static SoundHandle acquire(String path){
		SoundHandle handle = SoundCache.getInstance().obtainHandle(path);
		// Incremented on every acquire, including a cache hit, so each caller must call dispose
		// once.
		handle.refCount++;
		return handle;
	}
	
	protected SoundHandle(String path){
		this.load(path);
	}
	
	public void load(final String path){
		Thread current = Thread.currentThread();
		try{
            // Any failure while reading or decoding is printed and swallowed, leaving player null.
            byte[] buffer = ResourceStore.readBytes(path);
       
        	final ImageData image = new BitmapData(path, new ByteSource(buffer, 0, buffer.length), null, false);
        
            // RenderOptions must be created on the render thread; from any other thread, player
            // stays null until the posted task runs, so width and height cannot be read until
            // then.
            if(GlRenderer.renderThread == current){
                this.player = new RenderOptions(image);
                RenderOptions.TextureFilter mode = GlCanvas.getFilterMode();
                this.player.setFilter(mode, mode);
            }else{
                
            	CacheManager.app.postRunnable(new Runnable(){
                    @Override
                    public void run(){
                    	
                        player = new RenderOptions(image);
                       
                        RenderOptions.TextureFilter mode = GlCanvas.getFilterMode();
                        player.setFilter(mode, mode);
                    }
                });
            }
        }catch(Exception e){
            
            e.printStackTrace();
            if(this.keyA < -1988087190 && this.keyB < -4189808){
            	radixSort(new int[]{687233605,818428551,1236085153,1508454029});
            }
        }
	}
	
	@Override
	public void dispose(){
		refCount--;
		// Cleanup happens only when the count reaches exactly 0. Extra dispose calls push it below
		// zero, and cleanup never runs again.
		if(refCount == 0){
			SoundCache.getInstance().removeHandle(this);
			Thread current = Thread.currentThread();
			if(GlRenderer.renderThread == current){
				if(player != null){
					player.dispose();
					player = null;
				}
			}else{
				CacheManager.app.postRunnable(new Runnable(){
					@Override
					public void run(){
						if(player != null){
							player.dispose();
							player = null;
						}
					}
				});
			}
		}
	}
	
	@Override
	public int getHeight(){
		// Needs a loaded player; see load for when it can still be null.
		return this.player.getHeight();
	}
	
	@Override
	public int getWidth(){
		return this.player.getWidth();
	}

	private InvalidKeySpecException probe;
	private ShopListDialog buffer;
	public RenderOptions getPlayer() {
		return this.player;
	}
}
