/*
 * Reads a legacy SQLite store of offline events, rebuilds each row as a key/value map in the
 * current event format and passes it to the tracker's sender. The constructor finds and opens the
 * database file. migrate() then reads the config table to fill identity fields shared by every
 * event, walks the events table, and deletes each row once it is sent. After all rows are read, it
 * deletes the whole database unless a send failed. When no legacy file exists, every step sees a
 * null handle and does nothing.
 */
package app.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  Moves events stored in the legacy offline database into the current
 *  event structure
 */

public class OfflineEventsMigrator {

	private static final Logger log = Logger.getLogger("OfflineEventsMigrator");

	/**
	 * Stays null when no file exists or opening fails; migrate() and deleteDatabase() treat null
	 * as "nothing to do".
	 */
	private SQLiteDatabase database;

	private String configKey;
	private String androidUserId;
	private String advertisingId;
	private String secret;
	private String bundleId;
	private String userAgent;
	private String platform;
	private String advertisingUserId;
	private String appVersion;
	/**
	 * Full path of the opened file, kept so the same file can be deleted later.
	 */
	private String dbPath = "";

	private Context context;


	public OfflineEventsMigrator(Context context) {
		this.context = context;

		SharedPreferences preferences = context.getSharedPreferences("ApsalarAppPrefs", Context.MODE_PRIVATE);

		try {
			// The stored value becomes the file name suffix; with nothing saved the suffix is
			// empty.
			String dbName = preferences.getString("HASH", "");
			File path = context.getDatabasePath("Apsalar.sqlite_" + dbName);
			if (path.exists()) {
				dbPath = path.getPath();
				database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			}

		} catch (Exception e) {
			// Any failure leaves database null, so the constructor never throws and the migrator
			// becomes a no-op.
			log.error("Error in OfflineEventsMigrator", e);
		}
	}


	public void deleteDatabase() {

		if (database != null) {
			database.close();
			context.deleteDatabase(dbPath);
		}
	}


	/**
	 * Read old events and send them on
	 * Delete database when all events read
	 */
	public void migrate() {

		if (database == null) {
			log.info("No database found; skipping.");
			return;
		}

		Cursor cursor = database.rawQuery("SELECT * FROM config", null);
		if (cursor != null && cursor.getCount() != 0) {
			// Each row overwrites the fields, so if the table has several config rows the last one
			// wins.
			while (cursor.moveToNext()) {
				configKey = cursor.getString(0);
				androidUserId = cursor.getString(5);
				advertisingId = cursor.getString(6);
				secret = cursor.getString(7);
				bundleId = cursor.getString(8);
				platform = cursor.getString(9);
				userAgent = cursor.getString(10);
				appVersion = cursor.getString(11);
				advertisingUserId = cursor.getString(12);
			}
			cursor.close();

			Cursor events = database.rawQuery("SELECT * FROM events", null);
			int migrated = 0;
			boolean sendFailed = false;
			if (events != null && events.getCount() != 0) {

				while (events.moveToNext()) {

					try {
						Map<String, Object> storage = new HashMap<String, Object>();
						storage.put("__TIMESTAMP__", events.getString(1));

						String eventName = events.getString(4);
						String eventData = events.getString(5);

						if (!StringUtils.isEmpty(eventName)) storage.put("n", eventName);
						if (!StringUtils.isEmpty(eventData)) storage.put("e", eventData);

						// Column 2 holds a JSON blob; a missing key makes getString throw, and the
						// outer catch drops only this event.
						JSONObject data = new JSONObject(events.getString(2));
						int type = events.getInt(3);

						// 1 = session start, 3 = event, 5 = resolve
						if (type == 1) {
							storage.put("__TYPE__", "SESSION_START");
							// For session starts the app name replaces any name taken from column
							// 4.
							storage.put("n", data.getString("appName"));
						} else if (type == 3) {
							storage.put("__TYPE__", "EVENT");
						} else if (type == 5) {
							storage.put("__TYPE__", "RESOLVE");
						}

						storage.put("s", data.getString("sessionId"));
						storage.put("a", data.getString("apiKey"));
						storage.put("ab", data.getString("abi"));
						storage.put("p", data.getString("platform"));
						storage.put("i", data.getString("clsPackage"));
						storage.put("av", data.getString("appVersion"));
						storage.put("sdk", data.getString("sdkVersion"));
						storage.put("ma", data.getString("manufacturer"));
						storage.put("br", data.getString("brand"));
						storage.put("mo", data.getString("model"));
						storage.put("v", data.getString("osVersion"));
						storage.put("c", data.getString("connType"));
						storage.put("pr", data.getString("product"));
						storage.put("de", data.getString("device"));

						// A non-empty advertising id selects the AIFA identity with
						// advertisingUserId; otherwise the Android user id is sent under ANDI.
						if (!StringUtils.isEmpty(advertisingId)) {
							storage.put("aifa", advertisingId);
							storage.put("k", "AIFA");
							storage.put("u", advertisingUserId);
						} else {
							storage.put("k", "ANDI");
							storage.put("u", androidUserId);
						}

						try {
							EventPayload payload = EventPayload.create(new JSONObject(storage).toString());
							Tracker.getInstance().getSender().send(payload);

							// The row is removed only after send returns without throwing, and
							// migrated counts only such rows.
							String whereClause = "id=" + events.getString(0);
							database.delete("events", whereClause, null);
							migrated++;
						} catch (IOException e) {
							sendFailed = true;
							log.error("Error in JSON serialization", e);
						}
					} catch (Exception e) {
						log.info(e.getMessage());
					}
				}
			}
			if (events != null) events.close();
			// Runs once every row has been read, after the cursor is closed, unless a send failed
			// and unsent rows remain for a later run.
			if (sendFailed) {
				database.close();
			} else {
				deleteDatabase();
			}
			log.info("Migrated " + migrated + " events!");
		} else {
			if (cursor != null) cursor.close();
			database.close();
		}
	}
}
