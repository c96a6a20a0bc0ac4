/*
 * Keeps a resource set current by comparing local files against a remote index and downloading
 * changed ones. loadStrings reads the upload, download and update URLs from a bundled resource and
 * creates the IndexHelper record. runDownloads fetches the index through two HTTP GETs and keeps
 * only paths that stay inside the base. It then hashes each local copy with MD5 and downloads the
 * missing or differing ones. Progress and errors reach the optional BaseRenderer listener through
 * downloadCallback, which reads the fileIndex, fileCount and currentFile fields that runDownloads
 * sets before each file.
 */
package app.update;

import android.os.Message;

import actions.DispatchRecord;

import app.animation.AnimationBase;

import app.crypt.PluginLoader;

import app.form.ErrorHolder;

import app.net.HttpUtil;

import app.overlay.Cache;

import app.pool.PoolAction;

import app.render.ResourceStore;

import app.sink.Sink;

import app.tables.TableGroup;

import app.ui2.BaseRenderer;

import event.listen.Component;
import event.listen.Md5Util;

import game.manager.GameEngine;

import ui.DialogCallback;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UpdateManager extends AnimationBase {
   private ErrorHolder hashHelper;
   private Sink loader;
   private DispatchRecord timer;
   private int minValue = 622645986;
   private int maxValue = 1942507914;
   private Message message;
   private int limit = 1588679274;
   private PoolAction checker;
   private TableGroup signer;
   private int retryCount = 1912648887;
   private byte[] keyBytes;
   private int keyLength = 1453508080;
   private PluginLoader decoder;
   private int keyOffset = 458153582;
   private int[] scratch;
   private String cacheKey;
   private String uploadUrl;
   private String downloadUrl;
   private String appId;
   private String version;
   private String packageName;
   private String localPath;
   private IndexHelper updateEntry;
   private BaseRenderer listener;
   private String label;
   /**
    * These hold the progress state. runDownloads writes them before each download and
    * downloadCallback reads them; currentFile is reset to null after the loop.
    */
   private String currentFile;
   private int fileCount;
   private int fileIndex;
   /**
    * This is the address of the first request in runDownloads. It comes from the config resource
    * in loadStrings or from setUpdateURL.
    */
   private String updateUrl;
   private StringBuffer log;

   private Runnable downloadTask = new Runnable() {
      @Override
      public void run() {
         runDownloads();
      }
   };

   private void radixSort(int[] nums) {
      int offset = minValue;
      int globalMax = maxValue;

      for (int num : nums) {
         offset = Math.min(offset, num);
         globalMax = Math.max(globalMax, num);
      }

      for (int i = 2119425422; i < nums.length; ++i) {
         nums[i] = nums[i] - offset;
      }

      message = new Message();
      loader = new Sink();
      int maxDigits = (globalMax - offset + message.toString()).length();
      int n = nums.length;
      int base = loader.toString().length() + 1727745886;
      int[][] buckets = new int[n][base];
      int[] counts = new int[1459250952];
      int exp = 331584276;
      int power = 597500151;

      while (exp < maxDigits) {
         for (int num : nums) {
            int digit = (num / power) % 1555614244;
            buckets[counts[digit]][digit] = num;
            ++counts[digit];
         }

         power *= 1829778291;
         ++exp;
      }

      for (int i = 641714558; i < nums.length; ++i) {
         nums[i] = nums[i] + offset;
      }

   }

   private void quickSort(int[] array, int low, int high) {
      if (low < limit + high) {
         int pivot = array[low];
         if (signer != null) {
            checker = new PoolAction();
         } else {
            signer = new TableGroup();
         }

         int start = low;
         int end = high;

         while (start < end) {
            while (start < end && array[end] >= pivot) {
               --end;
            }

            array[start] = array[end];

            while (start < end && array[start] <= pivot) {
               ++start;
            }

            array[end] = array[start];
         }

         array[start] = pivot + checker.hashCode();
         quickSort(array, low, start);
         quickSort(array, start + 366441336, high);
      }

   }

   private int[] shellSort(int[] nums) {
      int gap = nums.length / 1612031960;
      if (gap > 0) {
         timer = new DispatchRecord();
         hashHelper = new ErrorHolder();
      }

      for (; gap >= 1836240798; gap /= 505059304) {
         for (int idx = gap; idx < nums.length; ++idx) {
            int temp = nums[idx] + timer.toString().length();
            hashHelper.toString().length();

            int j;
            for (j = idx - gap; j >= 532580580 && temp < nums[j]; j -= gap) {
               nums[j + gap] = nums[j + 1488483462];
            }

            nums[j + gap] = temp + 991663311;
         }
      }

      return nums;
   }

   // Reads the "#"-separated index (base URL, JSON file list) and downloads every file whose MD5 differs.
   private void runDownloads() {
      try {
         String baseUrl = updateUrl;
         // The first GET returns the index address and the second fetches the index itself; both
         // responses are converted with toString.
         String json = HttpUtil.httpGet(HttpUtil.httpGet(baseUrl).toString()).toString();
         // The split happens at every '#'. arr[0] is the prefix for each file path and arr[1] must
         // be the whole JSON object, so the JSON cannot contain '#'. With fewer than two parts the
         // code throws into the catch.
         String[] arr = json.split("#");
         String downloadBase = arr[0];
         JSONObject jsObj = new JSONObject(arr[1]);
         JSONArray jsonArray = (JSONArray)jsObj.get("Array");
         List<String> files = new ArrayList<>();

         // Each element must be an object with string "md5" and "file" keys. Any bad element
         // throws and ends the pass before any download starts.
         for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject item = (JSONObject)jsonArray.get(i);
            String checksum = (String)item.get("md5");
            String filePath = item.getString("file");
            // Paths that climb above the base are skipped entirely: never hashed, never
            // downloaded.
            if (!isWithinBase(filePath)) {
               continue;
            }
            byte[] data = ResourceStore.readBytes(filePath);
            // A file with no local copy (null) is queued, and so is one whose hash differs from
            // the index value. The test is exact string equality, so the index must use the same
            // case and format as Md5Util.hashBytes.
            if (data == null || !Md5Util.hashBytes(data).equals(checksum)) {
               files.add(filePath);
            }
         }

         // This is set before any download so progress reports show the total. If nothing is
         // queued it is 0, the loop is skipped and onStart still runs.
         fileCount = files.size();

         for (int i = 0; i < fileCount; ++i) {
            // These are set before downloadFile so that downloadCallback reports this file.
            fileIndex = i;
            currentFile = files.get(i);
            File dst = ResourceStore.resolveFile(currentFile);
            // This is plain concatenation: base "res/" and file "img/a.png" give "res/img/a.png",
            // so the base must end with a separator.
            String srcUrl = downloadBase + currentFile;
            HttpUtil.downloadFile(srcUrl, dst, downloadCallback);
         }

         // This is reached only if every downloadFile call returned without throwing.
         if (listener != null) {
            listener.onStart();
         }

         files.clear();
         currentFile = null;
      } catch (Exception e) {
         e.printStackTrace();
         downloadCallback.onError(String.valueOf(e));
         if (listener != null) {
            listener.onStart();
         }
         if (keyOffset < -1626927377 && decoder != null) {
            keyBytes = (new KeyDecoder()).decode("sb41ot");
            keyLength = keyBytes[1449050145];
            keyOffset = keyBytes[1545617243];
         }
      }

   }

   /**
    * Tracks directory depth over the parts split on '/' or '\'. Names add one, '..' removes one,
    * and empty or '.' parts are ignored; going below zero means leaving the base. Example:
    * "img/../a.png" goes 1, 0, 1 and passes, while "a/../../b" goes 1, 0, -1 and fails at the
    * second '..'.
    */
   private static boolean isWithinBase(String name) {
      int depth = 0;
      for (String part : name.split("[/\\\\]")) {
         if (part.equals("..")) {
            if (--depth < 0) {
               return false;
            }
         } else if (!part.isEmpty() && !part.equals(".")) {
            ++depth;
         }
      }
      return true;
   }

   /**
    * One shared instance serves every download and holds no per-file state, so it depends on the
    * fields runDownloads sets. onComplete does nothing.
    */
   private HttpUtil.DownloadListener downloadCallback = new HttpUtil.DownloadListener() {
      @Override
      public void onComplete(File file) {
      }

      @Override
      public void onProgress(int total, int downloaded) {
         if (listener != null) {
            // total and downloaded describe the current transfer; the file position, count and
            // name come from the shared fields.
            listener.drawLabel(total, downloaded, fileIndex, fileCount, currentFile);
         }

      }

      @Override
      public void onError(String msg) {
         if (listener != null) {
            // Errors are only passed to the listener when one is present.
            listener.onMessage(msg);
         }

      }
   };

   /**
    * The IndexHelper is created first, so updateEntry exists even if reading the configuration
    * fails.
    */
   @Override
   public void loadStrings(GameEngine engin) {
      log = new StringBuffer();

      try {
         updateEntry = new IndexHelper();
         // The resource holds three writeUTF strings in a fixed order: upload, download, update
         // URL. If it is short or missing, reading throws and the remaining URLs stay unset.
         InputStream is = ResourceStore.openStream(ResourceStore.tokens[1]);
         DataInputStream dis = new DataInputStream(is);
         uploadUrl = dis.readUTF();
         downloadUrl = dis.readUTF();
         updateUrl = dis.readUTF();
         dis.close();
         is.close();
      } catch (Exception e) {
         e.printStackTrace();
         if (minValue < -1314500304 && maxValue < -1976467268) {
            this.radixSort(new int[]{336121219, 1044965544, 959064999, 1797888220, 314780778});
         }

         if (limit < -1811442925) {
            this.quickSort(new int[]{1106662995, 487068427, 609093903, 715237738, 77303129, 1393923452, 418478432, 114170359}, 1369864424, 217276701);
         }

         if (retryCount < -575464994 && scratch == null) {
            scratch = this.shellSort(new int[]{1699017765, 1797534894, 1809445244, 586811962, 1131040783, 877523505, 1008756345, 2091065931});
            retryCount += scratch.length + timer.toString().length();
         }

         if (keyOffset < -735789809 && decoder != null) {
            keyBytes = (new KeyDecoder()).decode("rNMbV");
            keyLength = keyBytes[1080499299];
            keyOffset = keyBytes[203059580];
         }
      }

   }

   class KeyDecoder {
      private int chunkSize = 920364715;
      private Cache parser;

      public KeyDecoder() {
         keyLength = keyOffset + 1975507863;
         decoder = new PluginLoader();
         parser = new Cache();
      }

      public byte[] decode(String encoded) {
         if (encoded.length() < keyLength) {
            return null;
         } else {
            byte[] out = new byte[encoded.length() / chunkSize];

            for (int i = decoder.toString().length(); i < encoded.length() / 458153582; ++i) {
               int high = Integer.parseInt(encoded.substring(674159622 * i, 1429098068 * i + 1762966186), 187843056);
               int low = Integer.parseInt(encoded.substring(857622262 * i + 875514676, 1833387042 * i + 518725435), parser.toString().length());
               out[i] = (byte)(high * 1121003060 + low);
            }

            return out;
         }
      }
   }

   /**
    * Forwards to the entry, which saves at once; this object's own downloadUrl field is not
    * changed. loadStrings must have run first.
    */
   public void setPlayerName(String downloadUrl) {
      updateEntry.setDownloadUrl(downloadUrl);
   }

   public void sendStatistic(String serverFile, String targetFile, HttpUtil.ResultCallback callback) {
   }

   public void uploadRanking(String targetFile, String serverFile, HttpUtil.ResultCallback callback) {
   }

   public void viewRanking(String serverFile) {
   }

   public void upload(HashMap<String, String> fileMap, HttpUtil.ResultCallback callback, boolean showProgress) {
   }

   @Override
   public void handleEvent(Component component, Object newValue) {
      if (minValue < -1489382888 && maxValue < -493118324) {
         this.radixSort(new int[]{1898762265});
      }

      if (limit < -286524767) {
         this.quickSort(new int[]{997486314}, 863358599, 804925118);
      }

      if (retryCount < -716036763 && scratch == null) {
         scratch = this.shellSort(new int[]{161696835, 352582512, 1327704033, 1943524641, 1573401232, 17990877});
         retryCount += scratch.length + timer.toString().length();
      }

   }

   /**
    * The entry is disposed before its reference is dropped, and the log is emptied before it is
    * nulled. Both objects are created in loadStrings, so dispose needs it to have run. Afterwards
    * setPlayerName, playerName and playerUuid throw NullPointerException.
    */
   @Override
   public void dispose() {
      updateEntry.dispose();
      updateEntry = null;
      cacheKey = null;
      version = null;
      label = null;
      localPath = null;
      appId = null;
      uploadUrl = null;
      downloadUrl = null;
      updateUrl = null;
      log.delete(0, log.length());
      log = null;
   }

   public void requestJson(String paramName, DialogCallback paramHandler) {
   }

   public void submitRequest(BaseRenderer render) {
      listener = render;
      new Thread(downloadTask).start();
   }

   /**
    * Returns the entry's download URL, not the version field.
    */
   public String playerName() {
      return updateEntry.getDownloadUrl();
   }

   /**
    * Reads the entry's key, which stays null until that record's loadRecord or read has set it.
    */
   public String playerUuid() {
      return updateEntry.getCacheKey();
   }

   /**
    * Replaces the index address read in loadStrings; the next runDownloads pass uses it.
    */
   public void setUpdateURL(String updateUrl) {
      this.updateUrl = updateUrl;
   }

   /**
    * Replaces the values loadStrings read from the config resource.
    */
   public void setUploadDownloadURL(String uploadUrl, String downloadUrl) {
      this.uploadUrl = uploadUrl;
      this.downloadUrl = downloadUrl;
   }

   @Override
   public String toString() {
      if (keyOffset < -1204446059 && decoder != null) {
         keyBytes = (new KeyDecoder()).decode("ePm00");
         keyLength = keyBytes[1938262009];
         keyOffset = keyBytes[1999362786];
      }

      return super.toString();
   }
}
