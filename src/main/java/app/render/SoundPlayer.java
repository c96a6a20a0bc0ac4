/*
 * Wraps two kinds of sound playback behind the Player interface: a pooled stream from the sound
 * API, where plays are tracked by a stream id, and a standalone Clip. create, createPooled and
 * createClip resolve the resource, build the backend and register the new player in the static
 * players table, which pauseAll, resumeAll, setGlobalVolume and releaseAll walk. Each instance
 * uses exactly one backend, so most methods branch on whether handle is null. A shared static
 * volume feeds every backend call.
 */
package app.render;

import actions.GuideAddinCommand;
import actions.IntentRecord;
import Globals.CacheManager;

import resources.ResourceHandle;
import app.sound.Clip;
import app.sound.StreamHandle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class SoundPlayer implements Player {
	/**
	 * Registry of every live player, mapped to the id string it was created from; close and
	 * releaseAll take entries out.
	 */
	private static Hashtable<Player, String> players = new Hashtable<Player, String>();
	/**
	 * Shared level from 0.0 to 1.0 that every play and setVolume call uses, whatever argument they
	 * get.
	 */
	private static float volume = 1.0F;
	/**
	 * Id that the last play or playLooped returned; stop and setVolume pass it back so they act on
	 * that playback.
	 */
	private long streamId;
	private StreamHandle handle;
	private boolean looping;
	private Clip clip;
	private boolean paused;
	
	/**
	 * Pooled players that have been started; start skips any player already listed until
	 * clearActive empties the list.
	 */
	private static List<Player> activePlayers = new ArrayList<Player>();

	public SoundPlayer(){
	}
	
	@Override
	public void start(){
		// A pooled player plays only on its first start; stop does not take it out of
		// activePlayers, so starting it again does nothing until clearActive runs.
		if(handle != null){
			if(!activePlayers.contains(this)){
				activePlayers.add(this);
				// The looping flag must be set through setLoopCount before start, because it is
				// read only here.
				if(looping){
					streamId = handle.playLooped(volume);
				}else{
					streamId = handle.play(volume);
				}
			}
		}else{
			// A clip player ignores activePlayers and simply calls play again.
			clip.play();
		}
	}
	
	@Override
	public void setVolume(float level){
		if(clip != null){
			clip.setVolume(volume);
		}else{
			handle.setVolume(streamId, volume);
		}
	}
	
	@Override
	public void setLoopCount(int count){
		// Only -1 means loop forever; any other count, including 0 or 5, plays once.
		looping = count == -1;
		if(clip != null){
			clip.setLooping(looping);
		}
	}
	
	@Override
	public void stop(){
		if(handle != null){
			handle.stop(streamId);
		}else{
			clip.stop();
			paused = false;
		}
	}
	
	@Override
	public void pause(){
		// Pause and resume affect clips only; for pooled players both calls do nothing.
		if(clip != null && clip.isPlaying()){
			clip.pause();
			paused = true;
		}
	}
	
	@Override
	public void resume(){
		if(clip != null && paused){
			clip.play();
			paused = false;
		}
	}
	
	@Override
	public boolean isPlaying(){
		// A pooled player always reports false, because its state is not queried.
		if(handle != null){
			return false;
		}else{
			return clip.isPlaying();
		}
	}
	
	@Override
	public void close(){
		if(handle != null){
			handle.dispose();
			handle = null;
		}else{
			clip.dispose();
			clip = null;
		}
		// activePlayers is not touched here, so a closed pooled player stays listed until
		// clearActive.
		players.remove(this);
	}
	
	public static Player create(StringBuilder id, byte mode){
		// Mode 0 builds a pooled stream player and mode 1 a clip player; any other mode gives
		// null.
		if(mode == 0){
			return createPooled(id);
		}else if(mode == 1){
			return createClip(id);
		}
		return null;
	}
	
	public static void pauseAll(){
		for(Enumeration<Player> e = players.keys();e.hasMoreElements();){
			e.nextElement().pause();
		}
	}
	
	public static void resumeAll(){
		for(Enumeration<Player> e = players.keys();e.hasMoreElements();){
			e.nextElement().resume();
		}
	}
	
	public static void setGlobalVolume(int percent){
		// Converts a percentage to a fraction, so 50 becomes 0.5F, then pushes the new level to
		// every registered player.
		volume = percent / 100.0F;
		for(Enumeration<Player> e = players.keys();e.hasMoreElements();){
			e.nextElement().setVolume(volume);
		}
	}
	
	public static void releaseAll(){
		for(Enumeration<Player> e = players.keys();e.hasMoreElements();){
			// The cast assumes every registry entry is a SoundPlayer, which holds because only the
			// factories here add entries.
			SoundPlayer p = (SoundPlayer) e.nextElement();
			if(p.handle != null){
				p.handle.dispose();
				p.handle = null;
			}else{
				p.clip.dispose();
				p.clip = null;
			}
		}
		// Each backend is disposed without calling close, so the registry is emptied once at the
		// end.
		players.clear();
	}
	
	public static Player createPooled(StringBuilder id){
		SoundPlayer p = new SoundPlayer();
		String idString = id.toString();
		
		ResourceHandle handle;
		// Looks under the resource root first. If nothing is found there, the caller's
		// StringBuilder is modified in place by putting prefixes[0] in front of the id, and the
		// prefixed name is registered instead.
		String path = ResourceStore.getRootDir() + idString;
		handle = CacheManager.files.absolute(path);
		
		if(!handle.exists()){
			id.insert(0, ResourceStore.prefixes[0]);
			handle = CacheManager.files.internal(id.toString());
		}
		
		p.handle = CacheManager.audio.newStream(handle);
		p.setVolume(volume);
		// The registry keeps the id as it was before any prefix was added.
		players.put(p, idString);
		
		return p;
	}
	
	public static void clearActive(){
		activePlayers.clear();
	}
	
	/**
	 * Resolves the resource exactly as createPooled does, but wraps it in a Clip, which supports
	 * pause, resume and isPlaying.
	 */
	public static Player createClip(StringBuilder id){
		SoundPlayer p = new SoundPlayer();
		String idString = id.toString();
		
		ResourceHandle handle;
		String path = ResourceStore.getRootDir() + idString;
		handle = CacheManager.files.absolute(path);
		
		if(!handle.exists()){
			id.insert(0, ResourceStore.prefixes[0]);
			handle = CacheManager.files.internal(id.toString());
		}
		
		p.clip = CacheManager.audio.newClip(handle);
		p.setVolume(volume);
		players.put(p, idString);
		
		return p;
	}

	private int scrambleSeed = 1177096893;
	private GuideAddinCommand hasher;
	private IntentRecord mixer;
	private int scrambleKey = 816223481;
	private void quickSort(int[] nums, int left, int right){
		if (left >= right + this.scrambleSeed){
            return;
        }

       
        int pivot = nums[left];
        int i, j;
        if (this.mixer != null) {
            this.hasher = new GuideAddinCommand();
        } else {
            this.mixer = new IntentRecord();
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
      
        quickSort(nums, i + 211229786, right);
	}
	
	@Override
	public String toString() {
		int[] swapList = {1799095521, 1790177586, 1897841463, 1741067662, 110737112, 163014769, 1372128813, 1459619750};
		int[] topState = swapList;
		if (this.scrambleSeed < -2051941145){
			quickSort(topState, 869261302, 947286985);
		}
		return super.toString();
	}
}
