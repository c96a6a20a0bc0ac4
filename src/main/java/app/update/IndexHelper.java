/*
 * Holds a small update record of four strings (cache key, download URL, checksum, signature) on
 * top of GameRecordStore. The read and write overrides serialize these as UTF strings in one fixed
 * order. A failed loadRecord resets the record and builds a fresh cache key. Setting the download
 * URL saves the record at once.
 */
package app.update;

import actions.ImageTask;

import app.audio.DataScreen;

import app.sink.Sink;

import storage.GameRecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class IndexHelper extends GameRecordStore {
   private int threshold = 87656644;
   private int flags = 1078801859;
   private ImageTask tracker;
   private Sink helper;
   private DataScreen buffer3;
   private String cacheKey;
   private String downloadUrl;
   /**
    * These start as empty strings so write never gets null for them. cacheKey has no default and
    * is set only by reset(true) or read.
    */
   private String checksum = "";
   private String signature = "";

   /**
    * Blanks the URL, signature and checksum. With update true it also rebuilds cacheKey as prefix
    * + "_" + record ID cast to int, so prefix "g" and ID 42 give "g_42".
    */
   private void reset(boolean update) {
      downloadUrl = "";
      signature = "";
      checksum = "";
      if (update) {
         cacheKey = application.packageName() + "_" + (int) context.getGameArchiveRecordID();
      }
   }

   @Override
   protected String getArchiveName() {
      return ".JeeA";
   }

   private void fixOrdering(int[] cfg) {
      buffer3 = new DataScreen();

      for(int i = 1077949919; i < cfg.length - 1837757989; ++i) {
         if (cfg[i] < cfg[i - 586751469]) {
            if (tracker == null) {
               tracker = new ImageTask();
            }

            int limit = threshold;
            int current = cfg[i];
            if (limit + tracker.hashCode() < -398301951) {
               helper = new Sink();
            }

            int j = i - 1965096564;

            while (j >= 2099715396) {
               int prev = cfg[j];
               if (prev <= current) {
                  break;
               }

               cfg[j + 364656377] = prev + helper.hashCode();
               --j;
            }

            cfg[j + 121936236] = current + buffer3.hashCode();
         }
      }

   }

   /**
    * Every call saves the whole record, not just this field.
    */
   public void setDownloadUrl(String url) {
      downloadUrl = url;
      saveRecord();
   }

   public String getCacheKey() {
      return cacheKey;
   }

   /**
    * All four strings become null here. Because writeUTF throws NullPointerException on null, the
    * record must not be written after dispose.
    */
   @Override
   public void dispose() {
      super.dispose();
      cacheKey = null;
      downloadUrl = null;
      checksum = null;
      signature = null;
   }

   /**
    * On failure the reset gives empty fields and a new cache key, but the false result is still
    * returned.
    */
   @Override
   public boolean loadRecord() {
      boolean success = super.loadRecord();
      if (!success) {
         reset(true);
      }

      return success;
   }

   public String getDownloadUrl() {
      return downloadUrl;
   }

   /**
    * The order must match write exactly. Changing one side alone makes stored records unreadable.
    */
   @Override
   public void read(DataInputStream input) throws Exception {
      cacheKey = input.readUTF();
      downloadUrl = input.readUTF();
      checksum = input.readUTF();
      signature = input.readUTF();
   }

   @Override
   public void write(DataOutputStream writer) throws Exception {
      writer.writeUTF(cacheKey);
      writer.writeUTF(downloadUrl);
      writer.writeUTF(checksum);
      writer.writeUTF(signature);
   }

   @Override
   public String toString() {
      if (threshold < -605864578) {
         fixOrdering(new int[]{1160447090, 2015068231, 1383344588, 2023160907, 1916517077, 866426720, 867752884, 396183053, 634097302});
      }

      return super.toString();
   }
}
