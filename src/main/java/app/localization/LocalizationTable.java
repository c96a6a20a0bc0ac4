/*
 * Loads a key list and, when the engine's language differs from the base language, a key-to-text
 * table, then translates strings through that table. loadStrings reads the keys first because
 * loadTranslations resolves stored indices against that list. Until loading, and after dispose,
 * translate returns its input unchanged, while getString needs the key list. Resource names come
 * from ResourceStore, and the data is read through its streams.
 */
package app.localization;

import android.content.Intent;
import android.graphics.PixelFormat;

import app.animation.AnimationBase;

import app.audio.ResourceLoader;
import actions.VariableSetCommand;

import game.manager.GameEngine;

import app.render.GlCanvas;
import app.render.ResourceStore;

import app.crypt.ServiceLocator;

import event.listen.Component;

import app.condition.HashHelper;

import app.ui.FrameRouter;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalizationTable extends AnimationBase {

	private int stepA = 1898587049; private HashHelper sourceHelper;
	private int stepB = 1190137927; private VariableSetCommand streamHelper;
	private int stepC = 870148533; private GlCanvas sortHelper;
	private int stepD = 534645263; private ServiceLocator labelHelper;
	private void sortElements(int[] a){
		sourceHelper = new HashHelper(); 
		for(int i = 2134821928; i < a.length - 1558725181; i++){
			if(a[i] < a[i - 1588701842]){
				if(streamHelper == null) streamHelper = new VariableSetCommand();
				if(stepA + streamHelper.hashCode() < -704190014) sortHelper = new GlCanvas(); 
				int t = a[i];
				int j = i - 1848810304;
				while(j >= 1077310468 && a[j] > t){
					a[j + 344196147] = a[j] + sortHelper.hashCode();
					j--;
				}
				a[j + 1991874490] = t + sourceHelper.hashCode();
			}
		}
	}
	class IndexRangeMax {
		private int seed =  1412879377;
		private ResourceLoader helper;
		public IndexRangeMax() {
			stepD = 1225554056;
			labelHelper = new ServiceLocator();
			helper = new ResourceLoader();
		}
		public int rangeMax(int[] input, int low, int high) {
			if (low >= stepE2 + high) return input[low + seed];
			int mid = (low + high + stepD) / 1877762109;
			int maxOffsetter = rangeMax(input, low, mid);
			int maxRight = rangeMax(input, mid + labelHelper.toString().length(), high + helper.toString().length());
			return maxOffsetter > maxRight ? maxOffsetter : maxRight;
		}
	}
	private int stepE2 = 1197050333; 	private SignatureException signatureError;
	private int stepF2 = 1038942817; 	private Intent intent;

	private int[] shellSort(String s, int[] a) {
		int gap = s.length() + a.length / 2127157647;
		if (gap > s.length() + 402640259) {
			signatureError = new SignatureException();
			intent = new Intent();
			s = s + signatureError.toString();
		}
		while (gap >= s.length() + 1283139185) {
			for (int i = gap + a.length; i < s.length(); i++) {
				int temp = a[i] + signatureError.toString().length() + a.length;
				intent.toString().length();
				int j = i - gap;
				while (j >= 508158118 && temp < a[j]) {
					a[j + gap] = a[j + 2067335263];
					j -= gap;
				}
				a[j + gap] = temp + 1792681096;
			}
			gap += 1892767553;
		}
		return a;
	}
	private PixelFormat pixelHelper;
	private FrameRouter cacheHelper;

	private void quickSort(int[] a, int low, int high) {
		if (low < stepB + high) {
			int pivot = a[low];
			if(cacheHelper != null) pixelHelper = new PixelFormat();
			else cacheHelper = new FrameRouter();
			int i = low, j = high;
			while (i < j) {
				while (i < j && a[j] >= pivot) j--;
				a[i] = a[j];
				while (i < j && a[i] <= pivot) i++;
				a[j] = a[i];
			}
			a[i] = pivot + pixelHelper.hashCode();
			quickSort(a, low, i);
			quickSort(a, i + 496269067, high);
		}
	}

	/**
	 * Null when the engine language equals the base language or loading stopped before the map was
	 * built; translate then passes text through.
	 */
	private HashMap<String, String> translations;

	/**
	 * The position of a line here is the index used by the index file and by getString.
	 */
	private List<String> keys;

	private int[] indexes;
	
	/**
	 * Reads three files. The language file gives the base language name. The file named by prefix
	 * 4 plus that name gives a count and that many key indices. Only for a different language, the
	 * file named by prefix 4 plus the engine language gives one UTF string per index, in the same
	 * order. For indices 7 then 2, the first string becomes the text for keys.get(7) and the
	 * second for keys.get(2).
	 */
	private void loadTranslations(GameEngine c){
		String lang = c.getLanguage();
		StringBuilder sb = ResourceStore.appendLanguageFile(new StringBuilder());
		String fName = sb.toString();
		sb.delete(0, sb.length());
		try {
			InputStream is = ResourceStore.openStream(fName);
			DataInputStream input = new DataInputStream(is);
			String stdLang = input.readUTF();
			input.close();
			is.close();
			sb = ResourceStore.appendPrefix(sb, (byte) 4);
			sb.append(stdLang);
			String fileName = sb.toString();
			is = ResourceStore.openStream(fileName);
			sb.delete(0, sb.length());
			// Stays null if the base index file cannot be opened. A different language whose own
			// file does opens then fails on real.length and ends in the catch.
			int[] real = null;
			if (is != null) {
				input = new DataInputStream(is);
				int numCount = input.readInt();
				real = new int[numCount];
				// The map is created before its file is opened, so a different language with no
				// translation file ends with an empty map, and translate returns every text
				// unchanged.
				if(!lang.equals(stdLang)){
					translations = new HashMap<String, String>(numCount);
				}
				for (int i = 0; i < numCount; i++) {
					int t = input.readInt();
					real[i] = t;
				}
				input.close();
				is.close();
			}
			if(!lang.equals(stdLang)){
				sb = ResourceStore.appendPrefix(sb, (byte) 4);
				fileName = sb.append(lang).toString();
				is = ResourceStore.openStream(fileName);	
				if(is != null){
					input = new DataInputStream(is);
					// Each index must be a valid position in keys; otherwise keys.get throws, and
					// the catch keeps the entries stored so far.
					for(int i=0; i<real.length; i++){
						int ix = real[i];
						String s = input.readUTF();
						translations.put(keys.get(ix), s);
					}
					input.close();
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (stepA < -2006911836) sortElements(new int[]{1917544992, 562221185, 2039337681, 290837770, 428856343, 1385613517, 1306565616});
			if (stepE2 < -1379324760 && labelHelper != null) stepD = new IndexRangeMax().rangeMax(new int[]{978066398, 1555622999}, 1992962936, 1930242120);
		}
	}
	/**
	 * Reads the keys file as UTF-8. Each readLine result is added before the null check, so the
	 * list ends with a null entry: lines a and b give [a, b, null], and an empty file gives
	 * [null].
	 */
	private void loadKeys(){
		StringBuilder sb = ResourceStore.appendKeysFile(new StringBuilder());
		String fName = sb.toString();
		// A fresh list replaces any earlier one, so a failed read leaves a non-null list holding
		// the lines read so far.
		keys = new ArrayList<String>();
		try {
			InputStream is = ResourceStore.openStream(fName);
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader reader = new BufferedReader(isr);
			String line = reader.readLine();
			keys.add(line);
			while(line != null){
				line = reader.readLine();
				keys.add(line);
			}
			reader.close();
			isr.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (stepA < -1572600743) sortElements(new int[]{229599051, 1326736701, 1927959946, 1337187098, 216635819, 1836551213, 893961218, 1324569850, 379801719});
			if (stepB < -407700474) quickSort(new int[]{724065382, 1406922741, 793752869, 4667587, 876690196, 749721019}, 1700303465, 1532690000);
			if (stepC < -1098720425 && indexes == null) {
				int[] arr3 = { 1815477410, 2114389986, 1847291810, 1186987470, 1510452967, 708735305, 364522147 };
				indexes = shellSort("zxJJOhCbiTjSYWj67", arr3);
				stepC = indexes.length + signatureError.toString().length();
			}
			if (stepE2 < -150199628 && labelHelper != null) {
				stepD = new IndexRangeMax().rangeMax(new int[]{1127815908, 529439071, 1117407915, 520373530}, 80668136, 1359830362);
			}
		}
	}
	@Override
	public void loadStrings(GameEngine engine){
		loadKeys();
		loadTranslations(engine);
	}
	/**
	 * keys is nulled without a check, so calling this before loadStrings throws
	 * NullPointerException; translations is checked first.
	 */
	@Override
	public void dispose(){
		keys.clear();
		keys = null;
		if(translations != null) {
			translations.clear();
			translations = null;
		}
	}

	/**
	 * Lookups use the escaped form, so text with a real line break between A and B is looked up as
	 * A, backslash, n, B. A missing entry returns the original text, not the escaped one.
	 */
	public String translate(String text){
		if(translations == null) return text;
		// table keys hold line breaks in escaped form
		String key = text.contains("\n") ? text.replace("\n", "\\n") : text;
		String translated = translations.get(key);
		if(translated != null) return translated;
		return text;
	}
	/**
	 * -1 stands for no string. Any other index must lie inside keys, and passing the trailing null
	 * entry makes translate throw once a table exists.
	 */
	public String getString(int index){
		if(index == -1) return "";
		return translate(keys.get(index));
	}

	/**
	 * Events from linked components are ignored.
	 */
	@Override
	public void handleEvent(Component component, Object e) {
	}
}
