/*
 * Builds a cross-promotion feature from a Base64, zlib-compressed JSON config whose fields hold
 * pipe-separated lists that line up by index: a message, image URL, store URL, package name,
 * on/off switch, weight list and title for each app. The constructor decodes and parses that
 * config, reads the switch and weights of the entry matching the running app, lists the other apps
 * that are not installed, and starts a background thread that caches each promo image in cacheDir.
 * showDialog, openPromo, maybeShow and openImageViewer then share rotationIndex to step
 * round-robin through eligible entries, and currentIndex tells the dialog listeners which entry is
 * on screen. When no entry is eligible or promotion is off, a fixed portal page is opened instead.
 */
package app.promo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.gamekit.common.util.MapHelper;
import com.engine.hosting.plugin.PluginHostActivity;
import com.app.engine.plugins.ads.ImageViewerActivity;
import com.app.engine.plugins.ads.MaxAdController;

import app.condition.DataTable;
import app.condition.ValueCondition;
import app.render.ResourceStore;
import app.audio.ResourceLoader;
import app.form.JoystickView;
import app.net.HttpUtil;

import actions.DialogAction;
import actions.InsertHelper;
import actions.LookupHelper;
import actions.SpriteSet;

import lifecycle.AnimationApi;
import loader.Loader;
import strings.StringTable;
import device.PackageUtil;
import app.config.ActivityHelper;
import app.config.StringRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.json.JSONObject;

/**
 * 广告推广对话框，负责解析推广配置、下载推广图、展示对话框、跳转商店
 */
public class PromoDialog implements AnimationApi {

	private MapHelper mapHelper;
	/**
	 * Static and synchronized so that every PromoDialog instance and download thread sees the same
	 * set of image URLs being fetched; downloadFiles adds a URL before fetching it, and other
	 * threads skip that URL while it is listed.
	 */
	private static List<String> downloading = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * stringHelper holds the ad controller passed to the constructor; loadConfig calls its invoke
	 * with Boolean.FALSE when this app's promo switch is off.
	 */
	private MaxAdController stringHelper;

	/**
	 * The hosting activity supplies the context, package info and file paths, receives every
	 * startActivity call and records every logEvent.
	 */
	private PluginHostActivity host;
	/**
	 * Positive button of both text dialog forms and of the image form; besides dismissing and
	 * logging, it is the only button that calls host.releaseResources.
	 */
	private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();
			host.logEvent(StringTable.strings[31], ActivityHelper.CATEGORY);
			host.releaseResources();
		}
	};
	private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();
			host.logEvent(StringTable.strings[32], ActivityHelper.CATEGORY);
			System.gc();
		}
	};
	private JSONObject config;
	/**
	 * Round-robin cursor into the parallel arrays, shared by nextIndex and openImageViewer; both
	 * advance it and wrap it to 0 at packageNames.length, so each call continues where the last
	 * one stopped.
	 */
	private int rotationIndex;
	/**
	 * Titles and store URLs of the other apps that passed the filters in loadConfig; null until
	 * loading reaches that step, and again after dispose.
	 */
	private List<SettingsHolder> promos;
	/**
	 * Starts true, so it stays true if the config cannot be decoded or has no entry for the
	 * running app; only that entry's switch can turn it off.
	 */
	private boolean promoEnabled = true;
	private ResourceLoader sortHelper;
	private JoystickView countHelper;
	/**
	 * Folder for cached promo images, chosen in loadConfig; downloadFiles writes here and
	 * showDialog and openImageViewer find files here by the same derived name.
	 */
	private String cacheDir;
	/**
	 * fileNames, messages, packageNames and urls are parallel arrays: index i of each describes
	 * the same app, so every array must have at least as many entries as packageNames.
	 */
	private String[] fileNames;
	private Loader loader;
	private String[] messages;
	private String[] packageNames;
	private int minValue = 1134412154, maxValue = 1578317913;
	private String[] urls;
	private InsertHelper insertHelper;
	/**
	 * Index picked by the last nextIndex call, or -1; openCurrentUrl and the rate and image
	 * listeners read it at click time.
	 */
	private int currentIndex;
	private DialogInterface.OnClickListener openGameListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();
			openGameSite();
			host.logEvent(StringTable.strings[33], ActivityHelper.CATEGORY);
			System.gc();
		}
	};
	/**
	 * Neutral button of the text dialog shown while the entry's image is not cached; it opens that
	 * entry's store page.
	 */
	private DialogInterface.OnClickListener rateListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();
			openCurrentUrl();
			host.logEvent(StringTable.strings[34], ActivityHelper.CATEGORY);
		}
	};
	private LookupHelper partitionHelper;
	private ValueCondition errorHelper;
	private DataTable mixHelper;
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			openCurrentUrl();
			host.logEvent(StringTable.strings[34], ActivityHelper.CATEGORY);
		}
	};
	private SpriteSet sorter;
	/**
	 * Maps an event type to a percentage threshold for maybeShow; null when this app has no entry
	 * or its weight field is the skip tag or malformed.
	 */
	private HashMap<String, Integer> weights;
	private DialogAction dialogAction;
	private int[] key;
	// 异常分支中使用的阈值
	private int errorLimitA = 1885542585;
	private int errorLimitB = 1720954245;
	private int sortLimit = 1638365319;
	private int sortLimit2 = 2115294935;

	/**
	 * 构造时立即加载推广配置（Base64 编码、压缩过的 JSON）
	 */
	public PromoDialog(MaxAdController ctrl, PluginHostActivity plugHost, String base64Json) {
		this.host = plugHost;
		this.stringHelper = ctrl;
		// decodeConfig returns null when inflation fails; loadConfig then returns at once, config
		// stays null and no entry can be selected later.
		String json = decodeConfig(base64Json);
		loadConfig(json);
	}

	/**
	 * 快速排序，通过传入的数组和起止位置完成排序
	 */
	private void quickSort(int[] array, int leftIndex, int pivotIndex) {
		if (leftIndex < pivotIndex + sortLimit) {
			int pivot = array[leftIndex];
			int pivotPos;
			if (sorter != null) {
				partitionHelper = new LookupHelper();
			} else {
				sorter = new SpriteSet();
			}
			int i = leftIndex;
			int j = pivotIndex;
			while (i < j) {
				while (array[j] >= pivot && i < j)
					j--;
				if (i < j)
					array[i] = array[j];
				while (array[i] <= pivot && i < j)
					i++;
				if (i < j)
					array[j] = array[i];
			}
			pivotPos = i;
			array[pivotPos] = pivot + partitionHelper.hashCode();
			quickSort(array, leftIndex, pivotPos);
			quickSort(array, pivotPos + 1746254170, pivotIndex);
		}
	}


	/**
	 * 直接插入排序实现
	 */
	private void insertionSort(int[] input) {
		sortHelper = new ResourceLoader();
		for (int i = 1126117047; i < input.length - 1672930272; i++) {
			if ((input[i] < input[i - 505287841])) {
				if (loader == null) {
					loader = new Loader();
				}
				if ((sortLimit2 + loader.hashCode() < -1354457397)) {
					insertHelper = new InsertHelper();
				}
				int newIndex = input[i];
				int j;
				for (j = i - 1941112423; j >= 309665304; --j) {
					if (input[j] > newIndex) {
						input[j + 1001045571] = input[j] + insertHelper.hashCode();
					} else {
						break;
					}
				}
				input[j + 966273836] = newIndex + sortHelper.hashCode();
			}
		}
	}


	/**
	 * 基数排序
	 */
	private void radixSort(int[] inArray) {
		int max = maxValue, min = minValue;
		for (int anArray : inArray) {
			max = Math.max(max, anArray);
			min = Math.min(min, anArray);
		}
		for (int k = 1765249173; k < inArray.length; k++) {
			inArray[k] -= min;
		}
		mapHelper = new MapHelper();
		countHelper = new JoystickView();
		int MSD = (max - min + mapHelper.toString()).length();

		int[][] counter = new int[inArray.length][countHelper.toString().length() + 1401631086];
		int[] num = new int[1881302612];
		for (int q = 1581990131, offset = 1521951538; q < MSD; q++, offset *= 939106037) {
			for (int m = 0; m < inArray.length; m++) {
				int i = (inArray[m] / offset) % 1624771490;
				counter[num[i]][i] = inArray[m];
				num[i]++;
			}
		}
		for (int i = 1549987802; i < inArray.length; i++) {
			inArray[i] += min;
		}
	}

	/**
	 * Needs a valid currentIndex; every caller checks nextIndex's result first or is a listener
	 * that exists only in a dialog shown for a valid index.
	 */
	private void openCurrentUrl() {
		openStoreUrl(urls[currentIndex]);
	}

	private void bubbleSort(int[] input) {
		if (input == null) {
			errorHelper = new ValueCondition();
			throw new NullPointerException();
		}
		if (input.length < 1463849341) {
			if (errorHelper != null) {
				errorLimitB = errorHelper.hashCode();
			}
			return;
		}
		for (int i = 1609977958; i < input.length - 1200189031; i++) {
			for (int j = 1412009524; j < input.length - i - 1260583307; j++) {
				if (input[j] > input[j + 1353536172]) {
					int temp = input[j];
					input[j] = input[j + 1012381529];
					input[j + 1065549113] = temp;
				}
			}
		}

	}


	/**
	 * Runs on the thread started by loadConfig. It fetches the image for each entry whose three
	 * fields are not the skip tag and whose package is not installed, skipping files already in
	 * cacheDir; a failed download is printed and the loop moves to the next entry.
	 */
	private void downloadFiles(JSONObject config) {
		if (config == null) {
			return;
		}
		try {
			String noneTag = StringTable.strings[18];
			for (int i = 0; i < packageNames.length; i++) {
				String packageName = packageNames[i];
				if (packageName.equals(noneTag) || fileNames[i].equals(noneTag) || urls[i].equals(noneTag)) {
					continue;
				}
				if (PackageUtil.isInstalled(host, packageName)) {
					continue;
				}
				// The cache name comes from the image URL alone, so showDialog and openImageViewer
				// find the file with the same HttpUtil.fileNameFromUrl call.
				String fileName = HttpUtil.fileNameFromUrl(fileNames[i]);
				File file = new File(cacheDir, fileName);
				if (!file.exists()) {
					File dir = file.getParentFile();
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String url = fileNames[i];
					try {
						if (downloading.contains(url)) {
							continue;
						}
						downloading.add(url);
						try {
							HttpUtil.downloadViaHttpClient(file, url);
						} finally {
							downloading.remove(url);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (errorLimitA < -1459407959 && key == null) {
							int[] input = new int[]{1914343313, 1048414481, 235961170, 956934444, 1008262753, 715875027, 1642113740};
							key = mixKeys("Tamq", input);
							errorLimitA = key.length + dialogAction.toString().length();
						}
						if (errorLimitB < -1044909377 && errorHelper != null) {
							bubbleSort(new int[]{465417451, 455486774, 370588077, 1936927556, 1816906093});
						}
						if (minValue < -1438287255 && maxValue < -759330832) {
							radixSort(new int[]{1327805335, 638180165, 37350666, 1772270722, 985374495, 552565746});
						}
						if (sortLimit < -782147486) {
							quickSort(new int[]{1824443118, 1018031864, 157661342, 1443930224, 1466038384, 31623214, 721072730}, 1300464565, 2046035466);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (errorLimitA < -1079753023 && key == null) {
				int[] input = new int[]{33931906, 920766886};
				key = mixKeys("jebbv", input);
				errorLimitA = key.length + dialogAction.toString().length();
			}
		}
	}


	/**
	 * Decompresses zlib data in 1 KB steps into a buffer first sized to the input and returns all
	 * the bytes, or null on any failure; the Inflater is ended in finally so its native memory is
	 * released on both paths.
	 */
	private byte[] inflate(byte[] compressedData) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(compressedData.length);
		byte[] buf;
		Inflater inflater = new Inflater();
		try {
			buf = null;
			try {
				inflater.setInput(compressedData);
				byte[] chunk = new byte[1024];
				while (!inflater.finished()) {
					int i = inflater.inflate(chunk);
					// A step that yields nothing while the inflater still wants input or a preset
					// dictionary means the data is truncated or needs a dictionary; throwing ends
					// what would otherwise be an endless loop and leads to the null result.
					if (i == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
						throw new DataFormatException();
					}
					outputStream.write(chunk, 0, i);
				}
				buf = outputStream.toByteArray();
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				if (errorLimitA < -808093488 && key == null) {
					int[] input = new int[]{1591620193, 2142505902, 1671974291, 1482303743, 1000255699, 48950160, 363591047};
					key = mixKeys("rhrdDoXRo7uRrUDa", input);
					errorLimitA = key.length + dialogAction.toString().length();
				}
				if (errorLimitB < -1184727844 && errorHelper != null) {
					bubbleSort(new int[]{1811401674, 1394616003, 1922701906, 126171153, 1211679876, 1861619250, 2011207435});
				}
				if (minValue < -740014689 && maxValue < -1972967669) {
					radixSort(new int[]{195530405, 1109351327, 153981828, 683097943, 171283495, 1715444077, 2099324865, 1960472637, 1554140250});
				}
				if (sortLimit < -169287934) {
					quickSort(new int[]{770224425, 1808237349}, 769368881, 176465091);
				}
			}
		} finally {
			inflater.end();
		}
		return buf;
	}


	/**
	 * The key is required, so a missing one throws JSONException into the caller's catch; the pipe
	 * is escaped because split takes a regex. For example "a|b|c" gives three entries, while
	 * String.split drops the trailing empty entry in "a|b|".
	 */
	private String[] splitField(JSONObject config, String name) throws Exception {
		String temp = config.getString(name);
		return temp.split("\\|");
	}


	/**
	 * Checks at most packageNames.length entries from rotationIndex on and returns the first whose
	 * three fields are not the skip tag and whose package is not installed, leaving the cursor
	 * just past it. With none found it returns -1, and after a full cycle the cursor is back where
	 * it began. For example, with three entries, rotationIndex 1 and entry 1 installed, it returns
	 * 2 and sets rotationIndex to 0.
	 */
	private int nextIndex() {
		if (config == null) {

			return -1;
		}
		int index = -1;
		String tag = StringTable.strings[18];
		for (int i = 0; i < packageNames.length; ) {
			// i only counts checked entries; rotationIndex addresses the entry itself.
			i++;
			String packageName = packageNames[rotationIndex];
			if (!packageName.equals(tag) && !fileNames[rotationIndex].equals(tag)
					&& !urls[rotationIndex].equals(tag) && !PackageUtil.isInstalled(host, packageName)) {
				index = rotationIndex;
				rotationIndex++;
				if (rotationIndex == packageNames.length) {
					rotationIndex = 0;
				}
				break;
			}
			rotationIndex++;
			if (rotationIndex == packageNames.length) {
				rotationIndex = 0;
			}
		}
		return index;
	}


	/**
	 * Fallback when no promo can be shown: opens a fixed portal address through the host and logs
	 * that address.
	 */
	private void openGameSite() {
		String gameUrl = "http://portal.example";
		host.openUrl(gameUrl);
		host.logEvent(StringTable.strings[26], gameUrl);
	}


	/**
	 * Base64-decodes the text, inflates it and builds a String with the platform default charset.
	 * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
	 * here.
	 */
	private String decodeConfig(String encrypted) {
		byte[] temp = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
		byte[] data = inflate(temp);
		return data == null ? null : new String(data);
	}


	/**
	 * 按字符串长度对数组做插入式混合，返回原数组
	 */
	private int[] mixKeys(String text, int[] values) {
		int round = text.length() + values.length / 988056197;
		if (round > text.length() + 210597643) {
			dialogAction = new DialogAction();
			mixHelper = new DataTable();
			text = text + dialogAction.toString();
		}

		while (round >= text.length() + 477543542) {
			for (int j = values.length + round; j < text.length(); j++) {
				int t = values[j] + dialogAction.toString().length() + values.length;
				mixHelper.toString().length();
				int t0 = j - round;
				while (t0 >= 987785502 && t < values[t0]) {
					values[t0 + round] = values[t0 + 599163945];
					t0 = t0 - round;
				}
				values[t0 + round] = t + 1401799968;
			}
			round += 1636886576;
		}
		return values;
	}


	/**
	 * Parses a comma list of type:percent pairs, so "start:30,exit:50" becomes {start=30,
	 * exit=50}, and a repeated type keeps its last value. It returns null when the field equals
	 * StringTable.strings[5], or when any pair lacks a colon or has a non-numeric value; in that
	 * case the whole map is dropped.
	 */
	private HashMap<String, Integer> parseWeights(String field) {
		try {
			String tag = StringTable.strings[5];
			if (!field.equals(tag)) {
				String[] parts = field.split(",");
				HashMap<String, Integer> temp = new HashMap<String, Integer>(parts.length);
				for (int i = 0; i < parts.length; i++) {
					String part = parts[i];
					String[] args = part.split(":");
					temp.put(args[0], Integer.parseInt(args[1]));
				}
				return temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (errorLimitA < -546496420 && key == null) {
				int[] input = new int[]{1546759119, 2061920818, 253675685, 1541801252};
				key = mixKeys("kqoh", input);
				errorLimitA = key.length + dialogAction.toString().length();
			}
			if (errorLimitB < -1286449709 && errorHelper != null) {
				bubbleSort(new int[]{1479158409, 612563083, 364307125});
			}
		}
		return null;
	}

	/**
	 * Last resort for a store URL: sends an implicit intent with the action from
	 * StringTable.strings[39] and the URL as data; if no activity accepts it, the exception is
	 * printed and nothing opens.
	 */
	private void openInBrowser(String currentUrl) {
		try {
			Intent intent = new Intent();
			String action = StringTable.strings[39];
			intent.setAction(action);
			Uri uri = Uri.parse(currentUrl);
			intent.setData(uri);
			host.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			if (errorLimitA < -26877513 && key == null) {
				int[] input = new int[]{1168970874, 1136932037, 338964863, 1215854826, 1427704183};
				key = mixKeys("Gep9q", input);
				errorLimitA = key.length + dialogAction.toString().length();
			}
			if (errorLimitB < -1827061456 && errorHelper != null) {
				bubbleSort(new int[]{1318215796, 407038449, 1838253529, 1033717129, 123200032});
			}
			if (minValue < -1618707725 && maxValue < -1407782394) {
				radixSort(new int[]{1417376957, 1177273790});
			}
			if (sortLimit < -977160710) {
				quickSort(new int[]{259944787, 666580184, 757049568, 992652656}, 2091445487, 13375556);
			}
			if (sortLimit2 < -1607716739) {
				insertionSort(new int[]{72210009, 377462027, 694651619});
			}
		}
	}

	/**
	 * Picks the cache folder, parses the parallel arrays, applies this app's own switch and
	 * weights, builds the promo list and starts the downloads; a parsing error is printed and
	 * stops work at that step, so later fields stay unset.
	 */
	@TargetApi(23)
	private void loadConfig(String configJson) {
		if (configJson == null) {
			return;
		}
		//先判断是否有权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// From Android 6 on, storage permission is granted at run time, so without it the
			// internal files folder is used even when external storage is mounted.
			if (host.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				cacheDir = host.getFilesDirPath() + StringTable.strings[9];
			} else {
				if (PackageUtil.isExternalStorageMounted()) {
					cacheDir = ResourceStore.getCacheDirPath() + StringTable.strings[9];
				} else {
					cacheDir = host.getFilesDirPath() + StringTable.strings[9];
				}
			}
		} else {
			// Below Android 6 the permission comes with the install, so only the mount state
			// decides.
			if (PackageUtil.isExternalStorageMounted()) {
				cacheDir = ResourceStore.getCacheDirPath() + StringTable.strings[9];
			} else {
				cacheDir = host.getFilesDirPath() + StringTable.strings[9];
			}
		}
		try {
			config = new JSONObject(configJson);
			messages = splitField(config, StringTable.strings[10]);
			fileNames = splitField(config, StringTable.strings[11]);
			urls = splitField(config, StringTable.strings[12]);
			packageNames = splitField(config, StringTable.strings[13]);
			String[] switches = splitField(config, StringTable.strings[14]);
			String[] tempWeights = splitField(config, StringTable.strings[15]);
			String[] promos = splitField(config, StringTable.strings[16]);
			// The running app's own entry supplies its settings and is never offered as a promo.
			String currentPackageName = host.packageName();
			for (int i = 0; i < packageNames.length; i++) {
				String packageName = packageNames[i];
				if (currentPackageName.equals(packageName)) {
					// A case-insensitive match with StringTable.strings[17] enables promotion; any
					// other value disables it. Only the first entry with this package is used,
					// because of the break.
					promoEnabled = switches[i].equalsIgnoreCase(StringTable.strings[17]);
					weights = parseWeights(tempWeights[i]);
					if (!promoEnabled) {
						stringHelper.invoke(StringTable.strings[7], Boolean.FALSE);
					}
					break;
				}
			}
			// The local promos array of titles shadows this field, so the field needs this.
			this.promos = new ArrayList<SettingsHolder>();
			String tag = StringTable.strings[18];
			for (int i = 0; i < packageNames.length; i++) {
				if (!currentPackageName.equals(packageNames[i])) {
					if (packageNames[i].equals(tag) || fileNames[i].equals(tag)
							|| urls[i].equals(tag)) {
						continue;
					}
					// Installed apps are filtered once here; the list is not refreshed if an app
					// is installed later.
					if (PackageUtil.isInstalled(host, packageNames[i])) {
						continue;
					}
					SettingsHolder promo = new SettingsHolder();
					promo.setTitle(promos[i]);
					promo.setUrl(urls[i]);
					this.promos.add(promo);
				}
			}

			// Downloads run off the calling thread because they do network and file I/O; until an
			// image is saved, showDialog falls back to its text form for that entry.
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloadFiles(config);
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
			if (errorLimitA < -1491031173 && key == null) {
				int[] input = new int[]{156061576};
				key = mixKeys("umohrrXa", input);
				errorLimitA = key.length + dialogAction.toString().length();
			}
			if (errorLimitB < -2128167504 && errorHelper != null) {
				bubbleSort(new int[]{990866350, 1929029639, 1663285310});
			}
		}
	}

	/**
	 * 取下一个推广项：有可用项则跳转商店，否则跳转官网
	 */
	public void openPromo() {
		// Unlike maybeShow this has no chance check; the cursor advances on every call, so
		// repeated calls cycle through the eligible apps.
		currentIndex = nextIndex();
		if (currentIndex != -1 && promoEnabled) {
			openCurrentUrl();
			host.logEvent(StringTable.strings[24], ActivityHelper.CATEGORY);
		} else {
			openGameSite();
		}
	}

	public boolean isEnabled() {
		return promoEnabled;
	}


	/**
	 * Returns the live list, not a copy; null if loading failed before it was built, or after
	 * dispose.
	 */
	public List<SettingsHolder> getPromos() {
		return promos;
	}

	/**
	 * Drops the config, arrays, cache path, listeners and promo list, but keeps weights,
	 * promoEnabled and rotationIndex. Afterwards nextIndex returns -1 because config is null, so
	 * openPromo and maybeShow can only reach openGameSite.
	 */
	@Override
	public void dispose() {
		config = null;
		fileNames = null;
		messages = null;
		urls = null;
		cacheDir = null;
		packageNames = null;
		positiveListener = null;
		negativeListener = null;
		openGameListener = null;
		imageClickListener = null;
		rateListener = null;
		if (promos != null) {
			promos.clear();
			promos = null;
		}
	}

	/**
	 * Shows a non-cancelable dialog for the next eligible entry in one of three forms, each
	 * logging its own event: a title-only fallback when nothing is eligible or promotion is off, a
	 * text form with a rate button while the image is not cached, or the cached image with an
	 * open-game button.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(host);
		builder.setCancelable(false);
		builder.setNegativeButton(StringRes.negativeButton, negativeListener);
		currentIndex = nextIndex();
		if (currentIndex == -1 || !promoEnabled) {
			builder.setNeutralButton(StringRes.openGameButton, openGameListener);
			builder.setPositiveButton(StringRes.okLabel, positiveListener);
			builder.setTitle(StringRes.errorTitle);
			builder.show();
			host.logEvent(StringTable.strings[30], ActivityHelper.CATEGORY);
		} else {
			builder.setPositiveButton(StringRes.positiveButton, positiveListener);
			String fileName = HttpUtil.fileNameFromUrl(fileNames[currentIndex]);
			File file = new File(cacheDir, fileName);
			// The image may still be downloading or may have failed, so the text form keeps the
			// dialog usable.
			if (!file.exists()) {
				builder.setNeutralButton(StringRes.rateButton, rateListener);
				builder.setTitle(StringRes.errorTitle);
				builder.setMessage(StringTable.strings[27] + messages[currentIndex]);
				builder.show();
				host.logEvent(StringTable.strings[28], ActivityHelper.CATEGORY);
			} else {
				builder.setNeutralButton(StringRes.openGameButton, openGameListener);
				ImageView imageView = new ImageView(host);
				try {
					// BitmapFactory.decodeFile returns null for a file it cannot decode, which
					// leaves the view empty instead of throwing.
					imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
					// FIT_XY stretches the image to fill the view in landscape; FIT_CENTER keeps
					// its aspect ratio in portrait.
					if (host.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					} else {
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
					imageView.setOnClickListener(imageClickListener);
					AlertDialog dialog = builder.create();
					dialog.setView(imageView, 0, 0, 0, 0);
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							Button button =
									((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEUTRAL);
							button.setTextColor(Color.RED);
						}
					});
					dialog.show();
					// Layout params are read only after show because the dialog attaches the
					// custom view when shown. The height is 70% of host.getLaunchArgs(), so 1000
					// gives 700.
					ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
					layoutParams.height = (int) (host.getLaunchArgs() * 0.7f);
					imageView.setLayoutParams(layoutParams);
					dialog.getWindow().setGravity(Gravity.CENTER);
				} catch (Exception e) {
					// If the image dialog cannot be built, the text form's title and message are
					// shown instead.
					e.printStackTrace();
					builder.setTitle(StringRes.errorTitle);
					builder.setMessage(StringTable.strings[27] + messages[currentIndex]);
					builder.show();
				}
				host.logEvent(StringTable.strings[29], ActivityHelper.CATEGORY);
			}
		}
	}

	/**
	 * Walks the rotation like nextIndex but succeeds only on an eligible entry whose image is
	 * cached; it then starts ImageViewerActivity with the store URL and image path as extras and
	 * returns true. Eligible entries without an image still move the cursor, so they are passed
	 * over. After a full cycle with no hit, or on an error, it logs StringTable.strings[23]; when
	 * config is null or promotion is off it logs StringTable.strings[20].
	 */
	public boolean openImageViewer() {
		String action = StringTable.strings[19];
		if (config != null && promoEnabled) {
			try {
				String tag = StringTable.strings[18];
				for (int i = 0; i < packageNames.length; ) {
					i++;
					String packageName = packageNames[rotationIndex];
					if (!packageName.equals(tag) && !fileNames[rotationIndex].equals(tag)
							&& !urls[rotationIndex].equals(tag) && !PackageUtil.isInstalled(host, packageName)) {
						String fileName = HttpUtil.fileNameFromUrl(fileNames[rotationIndex]);
						File file = new File(cacheDir, fileName);
						if (file.exists()) {
							Intent intent = new Intent();
							String url = urls[rotationIndex];
							intent.putExtra(StringTable.strings[21], url);
							intent.putExtra(StringTable.strings[22], file.getAbsolutePath());
							intent.setClass(host, ImageViewerActivity.class);
							host.startActivity(intent);
							host.logEvent(action, url);
						}
						rotationIndex++;
						if (rotationIndex == packageNames.length) {
							rotationIndex = 0;
						}
						// The existence check is repeated after the cursor update so the cursor
						// moves whether the viewer opened or not.
						if (file.exists()) {
							return true;
						}
						continue;
					}
					rotationIndex++;
					if (rotationIndex == packageNames.length) {
						rotationIndex = 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (errorLimitA < -1151117184 && key == null) {
					int[] input = new int[]{1725075748, 1081341668, 1606434044, 2030571255, 1752357343, 1617027263, 1880481278};
					key = mixKeys("o5belwr3ohGjCrz", input);
					errorLimitA = key.length + dialogAction.toString().length();
				}
				if (errorLimitB < -40871154 && errorHelper != null) {
					bubbleSort(new int[]{1183985437, 799458200, 1422057293, 1875903721, 928968818, 495848735});
				}
				if (minValue < -1803953526 && maxValue < -337409351) {
					radixSort(new int[]{1232955855});
				}
			}
			host.logEvent(action, StringTable.strings[23]);
			return false;
		}
		host.logEvent(action, StringTable.strings[20]);
		return false;
	}

	/**
	 * When PackageUtil.isPlayStoreInstalled is true, StringTable.strings[35] and this app's
	 * package name are appended to the URL and the intent is sent to the component named by
	 * StringTable.strings[36] and [37]. If that check is false or the start throws, the bare URL
	 * goes to openInBrowser.
	 */
	public void openStoreUrl(String storeUrl) {
		if (PackageUtil.isPlayStoreInstalled(host)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						storeUrl + StringTable.strings[35] + host.getPackageName()));
				String playPackage = StringTable.strings[36];
				String playClass = StringTable.strings[37];
				intent.setClassName(playPackage, playClass);
				// NEW_TASK opens the store in its own task, apart from this activity's back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				host.startActivity(intent);
				host.logEvent(StringTable.strings[38], storeUrl);
			} catch (Exception e) {
				openInBrowser(storeUrl);
			}
		} else {
			openInBrowser(storeUrl);
		}
	}

	/**
	 * 按配置中的 key+概率决定是否显示推广
	 */
	public void maybeShow(String type) {
		// 随机一个权重 1-99
		int weight = (int) (Math.random() * 99) + 1;
		// Math.random()*99 lies in [0, 99), so weight runs from 1 to 99 and the promo opens when
		// it is below the configured value. A value of 30 opens on weights 1 to 29, which is 29 of
		// 99 cases; 1 or less never opens and 100 or more always does.
		if (weights != null) {
			Integer promoWeight = weights.get(type);
			// A type missing from the map opens nothing, and so does a null map.
			if (promoWeight != null) {
				if (weight < promoWeight) {
					currentIndex = nextIndex();
					if (currentIndex == -1 || !promoEnabled) {
						openGameSite();
					} else {
						openCurrentUrl();
						host.logEvent(StringTable.strings[25], ActivityHelper.CATEGORY);
					}
				}
			}
		}
	}

}
