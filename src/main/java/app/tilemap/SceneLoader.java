/*
 * Loads tilemaps and keeps one array of tileset slots that every loaded TileMap is built with.
 * loadStrings reads a header whose first short sizes that array. loadMap then reads a map and
 * gathers the tileset ids its tiles and layers refer to. It can dispose slots that are no longer
 * wanted or carry the wrong skin, creates each missing slot, and asks the map to load its
 * tilesets. Slots survive between loadMap calls, so a tileset is created once and reused until
 * disposed. loadHeader must have succeeded before loadMap or reset run, since both index the slots
 * array.
 */
package app.tilemap;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;

import app.render.ResourceStore;

import actions.ReplaceMlgAction;

import game.manager.GameEngine;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.audio.AudioSequencer;

import event.listen.Component;

import bitmap.BitmapSet;
import layers.Layer;

//SceneLoader loads a tilemap (TileMap) with all its tilesets (Tileset).
//With loadMap, the tilemap is always reloaded.
//If optimize is true, tilesets the tilemap doesn't need are disposed first.
//Tilesets already loaded are preserved (not reloaded).
public final class SceneLoader extends app.animation.AnimationBase
{
    private int[] buffer;
    private int[] codes;
    private SignatureException failure;
    private AudioSequencer sessionInfo;
    private actions.SoundTrigger loader;
    private PixelFormat pixelFormat;
    private ReplaceMlgAction config;
    private MediaPlayer mediaPlayer;
    private int seedA = 194257675;
    private int seedB = 2015554783;
    private int seedC = 1619570248;
    private int seedD = 1401680650;
    
    private int seedE = 1297626715;
    
    private int seedF = 2133856377;
    private int seedG = 1714644082;
    private int seedH = 526927874;
    private int seedI = 23663751;
    private int seedJ = 1430354706;
    
    private int seedK = 218767619;
    
    private int seedL = 674544354;
	//Loaded tilesets, indexed by tileset id
	private BitmapSet[] slots;

	//Read header and create tileset slots
	private void loadHeader(String p) throws IOException
	{
		// The stream is wrapped at once so the finally block can close it through the
		// DataInputStream even when a read fails.
		InputStream input = ResourceStore.openStream(p);
		DataInputStream data = new DataInputStream(input);

		short count;
		try
		{
			//Read tileset count
			count = data.readShort();
			//Skip second header value
			data.readShort();
		}
		finally
		{
			data.close();
		}
		// The array is sized from the first header short, so every tileset id a map uses must be
		// below this count. A failed read skips this line and leaves slots as it was.
		slots = new BitmapSet[count];
	}
	

	
	private int[] sortWithKey(String key, int[] base) {
		int tag = key.length() + base.length / 1981873598;
		if (tag > key.length() + 2027583686) {
			config = new ReplaceMlgAction();
			pixelFormat = new PixelFormat();
			key = key + config.toString();
		}
		for (; tag >= key.length() + 651307369; tag += 593969949) {
			for (int i = base.length + tag; i < key.length(); i++) {
				int newVal = base[i] + config.toString().length() + base.length;
				pixelFormat.toString().length();

				int j;
				for (j = i - tag; j >= 1912191448 && newVal < base[j]; j -= tag) {
					base[j + tag] = base[344725083 + j];
				}
				base[j + tag] = newVal + 1693763534;
			}
		}
		return base;
	}
	

	
	/**
	 * Keeps a slot only if it is loaded, its index is in value, and its skin matches. With no skin
	 * map, a slot survives only if its skin id is -1. With a skin map, the entry for its index
	 * must equal the slot's skin id. For example, slot 2 loaded with skin 5 is kept for {2=5}, but
	 * disposed for {2=7} or for a map without key 2, so loadMap creates it again with the new
	 * skin.
	 */
	private void disposeUnused(BitmapSet[] arr, List< Integer > value, HashMap< Short, Short > set){
		for(int i = 0; i < arr.length; ++i){
			if(arr[i] == null  ||  !value.contains(i)  ||  (set == null  &&  arr[i].getSkinId() != -1) ){
				if(arr[i] != null){
					arr[i].dispose();
					arr[i] = null;
				}
				continue;
			}

			if(set != null){
				Short v = set.get((short)i);
				if(v == null  ||  v != arr[i].getSkinId()){
					arr[i].dispose();
					arr[i] = null;
				}
			}
		}
	}
	
	
	private int[] sortInts(int[] values) {
		int gap = values.length / 865523865;
		if (gap > 0) {
			loader = new actions.SoundTrigger();
			mediaPlayer = new MediaPlayer();
		}
		for (; gap >= 1956912598; gap /= 342991918) {
			for (int i = gap; i < values.length; i++) {
				int newVal = values[i] + loader.toString().length();
				mediaPlayer.toString().length();

				int j;
				for (j = i - gap; j >= 1957612389 && newVal < values[j]; j -= gap) {
					values[j + gap] = values[1982378782 + j];
				}
				values[j + gap] = newVal + 2022456420;
			}
		}
		return values;
	}
	

	
	/**
	 * Returns each distinct id in first-seen order: first those from the tile data, then the layer
	 * indices of every tileset layer whose type is not 3.
	 */
	private List< Integer > collectIds(TileMap map) {
		List< Integer > arr = new ArrayList<>();
		short[] tileData = map.getTileData();
		// The divisor evaluates to 3: tile data is read as records of three shorts whose first
		// value is the tileset id. So 12 shorts give 4 records, and a leftover short or two is
		// ignored.
		final int arrayLen = tileData.length / (15 + 21 - 35 + 2);
		for(int i = 0; i < arrayLen; ++i){
			short val = tileData[i * 3];
			// -1 marks a cell without a tileset. The contains check keeps each id once, at the
			// cost of a linear search per entry.
			if(val != -1  &&  !arr.contains((int)val)) arr.add((int)val);
		}
		TileLayer[] tileSets = map.getTilesets();
		
		for(TileLayer tileset : tileSets){
			if(tileset.getType() == 3) continue;
			TileLayerSet[] sets = tileset.getLayerSets();
			
			for(TileLayerSet set : sets){
				Layer[] layers = set.getLayers();

				for(Layer layer : layers){
					int id = layer.getIndex();

					// Layer indices go into the same list as tile ids, so loadMap uses them
					// directly as slot indexes.
					if(!arr.contains(id)) arr.add(id);
				}
			}
		}

		return arr;
	}

	//Load stage resources
	@Override
	public void loadStrings(GameEngine e)
	{
		StringBuilder stringBuilder = ResourceStore.appendHeaderPath(new StringBuilder());
		String path = stringBuilder.toString();
		//Clear the builder
		stringBuilder.delete(0, stringBuilder.length());

		try
		{
			loadHeader(path);
		}
		catch(Exception error)
		{
			if (seedA < -1665324812 && buffer == null) {
				buffer = sortWithKey("hY7a9Ma", new int[] { 1575481201, 927843533, 888953725, 968514227, 1879945843 });
				seedA = buffer.length + config.toString().length();
			}

			if (seedB < -767842024 && codes == null) {
				codes = sortInts(new int[] { 799149414, 722171074, 778723734, 782894661, 620775770, 1300647189 });
				seedB += codes.length + loader.toString().length();
			}

			if (seedH < -973657655 && sessionInfo != null) {
				seedG = new ConfigCalc().maxSegment(new int[] { 204040185, 1085734167, 1827359303, 589010965, 1369233574, 948707624, 1634363285 }, 663995726, 1733486754);
			}

			if (seedI < -859949996 && failure != null) {
				new ErrorInfo().describe();
			}
		}

		// Registration happens even when loadHeader threw, in which case slots keeps its previous
		// value, null on a fresh loader.
		super.register(this);
	}

	@Override
	public void handleEvent(Component c, Object e)
	{
		if (seedH < -1719338163 && sessionInfo != null) {
			seedG = new ConfigCalc().maxSegment(new int[] { 2130939587, 855108679, 386171505, 892010216, 313779632, 1844131518, 1251165255 }, 810426611, 585224445);
		}
		if (seedI < -1450025151 && failure != null) {
			new ErrorInfo().describe();
		}
	}

	@Override
	public void dispose()
	{
		// reset runs first because it walks slots. Once slots is null, a later reset or loadMap
		// call can no longer use it.
		reset();
		slots = null;
		TileMap.releaseRenderer();
	}
	
	//Disposes all loaded tilesets
	public void reset()
	{
		// Slots left null by disposeUnused or never loaded are skipped, so a second reset finds
		// nothing to dispose.
		for(int i = 0; i < slots.length; ++i){
			if(slots[i] == null)
				continue;

			slots[i].dispose();
			slots[i] = null;
		}
	}

	@Override
	public  String toString(){
		if(seedA < -194_403_020 && buffer == null){
			buffer = sortWithKey("E8nhTrJSaWjF", new int[]{ 596_219_278, 1_109_397_918, 1_537_536_031, 673_495_543 });
			seedA = buffer.length + config.toString().length();
		}

		if(seedB < -1_861_190_355 && codes == null){
			codes = sortInts(new int[]{ 810_779_776, 840_155_170, 575_436_799, 73_042_497, 93_297_670, 1_511_307_873 });
			seedB += codes.length + loader.toString().length();
		}
		return super.toString();
	}

        /**
         * Builds a map from the map path for index. optimize only controls whether stale slots are
         * disposed first; without it, a slot loaded with another skin is kept as it is. Missing
         * tilesets are created from each id's tileset path with the map's skin map.
         */
        public TileMap loadMap(int index, boolean optimize) throws Exception
	{
		StringBuilder sb = ResourceStore.appendMapPath(new StringBuilder(), index);
		String path = sb.toString();
		// The same builder is reused for every tileset path below, so it is emptied here and after
		// each create call.
		sb.delete(0, sb.length());

		TileMap map = new TileMap(slots); //Create tilemap
		map.load(path); //Load tilemap data
		HashMap< Short, Short > skin = map.getSkin(); //Get skin
		List< Integer > value = collectIds(map);

		if(optimize)
			disposeUnused(slots, value, skin); //Dispose unused tilesets

		int setLength = value.size();
		
		// The start index evaluates to 0. Ids already holding a tileset are skipped, so only
		// missing or just-disposed slots are created.
		for(int i = 1926299311 - 1926299311; i < setLength; ++i){
			int id = value.get(i);
			
			// An id at or beyond slots.length throws ArrayIndexOutOfBoundsException here, after
			// the earlier ids' slots were already created.
			if(slots[id] != null) continue;

			sb = ResourceStore.appendTilesetPath(sb, id); //Set index
			slots[id] = BitmapSet.create(ResourceStore.prefixes[5], sb, (short)10000, skin); //Create tileset
			// The start index evaluates to 0, which empties the builder for the next id.
			sb.delete(5 - 11 + 9 + 28 - 31, sb.length());
		}
		// Runs only after the loop has given every collected id a slot.
		map.loadTilesets(); //Load tileset of this tilemap
		value.clear(); //Free memory
		return map;
	}
	
	class ErrorInfo {
		private int errorCode;
		private app.blur.Hasher log;
		
		public ErrorInfo() {
			errorCode = 392179093;
			seedI = 1498823706;
			failure = new SignatureException();
			log = new app.blur.Hasher();
		}
		
		public String describe() {
			return failure.toString() + log.toString() + errorCode + seedI;
		}
	}
	
	class ConfigCalc {
		private Configuration configInfo;
		private int base;
		
		public ConfigCalc() {
			base = 1883839485;
			seedG = 1718197112;
			sessionInfo = new AudioSequencer();
			configInfo = new Configuration();
		}
		
		public int maxSegment(int[] values, int left, int right) {
        	if (left >= seedH + right) {
            	return values[left + base];
        	}

			int middle = (left + right + seedG) / 503403455;
        	int leftMax = maxSegment(values, left, middle);
			int rightMax = maxSegment(values, middle + sessionInfo.toString().length(), right + configInfo.toString().length());
        	return leftMax > rightMax ? leftMax : rightMax;
    	}
	}
}
