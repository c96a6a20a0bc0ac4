/*
 * Holds the string tables that asset and file paths are assembled from, and reads bytes from the
 * app's files directory, falling back to packaged assets. init stores the activity and its
 * AssetManager, then loadTokens fills 16 prefixes, 16 pairs of opening and closing labels and 17
 * tokens from an asset named by part of Constants.key. The many append helpers build names by
 * chaining appendPrefix, appendLabelA, a value and appendLabelB onto the caller's StringBuilder,
 * and each returns that builder so calls can be chained. init has to run first, and release drops
 * the tables.
 */
package app.render;

import android.content.res.AssetManager;
import android.os.Environment;

import com.game.android.shell.GameActivity;

import app.common.ByteReader;
import app.common.Constants;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class ResourceStore {
    public static String[] prefixes;
    public static String[] labelsA;
    public static String[] labelsB;
    public static String[] tokens;
    /**
     * Set by init; every asset fallback goes through it.
     */
    private static AssetManager assets;
    private static String cacheDir;
    private static GameActivity appContext;
    private static HashMap<byte[], String> byteCache;
    private static long lastUpdate;

    static {
        // The static initializer runs once per class load, so once release has nulled these
        // arrays, init does not recreate them.
        prefixes = new String[16];
        labelsA = new String[16];
        labelsB = new String[16];
        // Holds one more entry than the other tables, indexed 0 to 16.
        tokens = new String[17];
    }

    /**
     * Appends labelsA[index] only when both the table and the entry exist, so an unloaded table
     * adds nothing.
     */
    private static StringBuilder appendLabelA(StringBuilder builder, byte index) {
        if (labelsA != null) {
            String label = labelsA[index];
            if (label != null) builder.append(label);
        }
        return builder;
    }

    private static void loadTokens() {
        String key = Constants.key;
        // Without a key nothing loads, and the tables keep null entries, which the label and
        // prefix helpers skip.
        if (key == null) return;
        
        // Characters 8 through 23 of the key name the table asset; this call sits outside the try,
        // so a key shorter than 24 characters throws out of init.
        String token = key.substring(8, 24);
        try {
            // With an empty directory, the name is looked up first in the files directory and then
            // at the asset root.
            InputStream stream = openAssetStream("", token);
            if (stream != null) {
                DataInputStream reader = new DataInputStream(stream);
                int i;
                
                // The read order is fixed: all prefixes, then the labels interleaved as A then B
                // for each index, then all tokens; the stream has to be laid out the same way.
                for (i = 0; i < 16; i++) {
                    prefixes[i] = reader.readUTF();
                }
                
                for (i = 0; i < 16; i++) {
                    labelsA[i] = reader.readUTF();
                    labelsB[i] = reader.readUTF();
                }
                
                for (i = 0; i < 17; i++) {
                    tokens[i] = reader.readUTF();
                }
                
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws NullPointerException before init, since appContext is only set there.
     */
    public static String getRootDir() {
        return appContext.getFilesDirPath();
    }

    /**
     * Unlike appendLabelA, this does not check the table itself, so after release it throws where
     * appendLabelA just returns.
     */
    private static StringBuilder appendLabelB(StringBuilder builder, byte index) {
        String label = labelsB[index];
        if (label != null) builder.append(label);
        return builder;
    }

    /**
     * Example with value 3: labelsA[10] + "3" + labelsB[10], with any null label left out.
     */
    public static StringBuilder appendShortValue(StringBuilder builder, short value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 10).append(value),
            (byte) 10
        );
    }

    /**
     * The nesting fixes the left-to-right result: prefixes[7], labelsA[9], the value, then
     * labelsB[9].
     */
    public static StringBuilder appendPath(StringBuilder builder, String value) {
        return appendLabelB(
            appendLabelA(appendPrefix(builder, (byte) 7), (byte) 9).append(value),
            (byte) 9
        );
    }

    public static StringBuilder appendInt(StringBuilder builder, int value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 1).append(value),
            (byte) 1
        );
    }

    public static StringBuilder resolvePath(StringBuilder builder, String value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 13).append(value),
            (byte) 13
        );
    }

    public static StringBuilder appendMapPath(StringBuilder builder, int value) {
        return appendLabelB(
            appendLabelA(appendPrefix(builder, (byte) 5), (byte) 3).append(value),
            (byte) 3
        );
    }

    public static StringBuilder appendShort(StringBuilder builder, short value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 11).append(value),
            (byte) 11
        );
    }

    public static StringBuilder appendRoot(StringBuilder builder) {
        // Example: prefixes[6] + prefixes[11] + tokens[8]; unlike prefixes and labels, a null
        // token is appended by StringBuilder as the text "null".
        return appendPrefix(appendPrefix(builder, (byte) 6), (byte) 11).append(tokens[8]);
    }

    public static StringBuilder appendTilesetPath(StringBuilder builder, int value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 0).append(value),
            (byte) 0
        );
    }

    /**
     * Example: "sfx/hit.ogg" becomes "sfx/hit" and ".cfg" becomes an empty string; the last dot
     * anywhere counts, so "dir.v/file" becomes "dir"; null, empty and dot-free input come back
     * unchanged.
     */
    public static String stripExtension(String path) {
        if (path == null || path.length() <= 0) return path;
        
        int dotIndex = path.lastIndexOf('.');
        if (dotIndex > -1 && dotIndex < path.length()) {
            return path.substring(0, dotIndex);
        }
        return path;
    }

    public static StringBuilder appendPrefix(StringBuilder builder, byte index) {
        String prefix = prefixes[index];
        if (prefix != null) builder.append(prefix);
        return builder;
    }

    public static StringBuilder appendNameB(StringBuilder builder, String value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 15).append(value),
            (byte) 15
        );
    }

    /**
     * Prefers a copy in the files directory over the packaged asset at directory + filename; if
     * either open fails, the result is null.
     */
    public static byte[] readAssetBytes(String directory, String filename) {
        InputStream stream = null;
        
        try {
            File file = resolveFile(filename);
            if (file.exists()) {
                stream = new FileInputStream(file);
            } else {
                stream = assets.open(directory + filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (stream != null) {
            return ByteReader.getReader().readFully(stream);
        }
        return null;
    }

    public static File resolveFile(String filename) {
        return new File(getRootDir(), filename);
    }

    /**
     * Uses the same files-first order as readAssetBytes, but looks up assets under prefixes[0]; if
     * resolving or opening the local file throws, the outer catch still tries the asset, so null
     * comes back only when both fail.
     */
    public static byte[] readBytes(String filename) {
        InputStream stream = null;
        
        try {
            File file = resolveFile(filename);
            if (file.exists()) {
                stream = new FileInputStream(file);
            } else {
                try {
                    stream = assets.open(prefixes[0] + filename);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            try {
                stream = assets.open(prefixes[0] + filename);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        
        if (stream != null) {
            return ByteReader.getReader().readFully(stream);
        }
        return null;
    }

    public static StringBuilder appendSeparator(StringBuilder builder) {
        return appendPrefix(builder, (byte) 6).append(tokens[6]);
    }

    public static StringBuilder appendScenePath(StringBuilder builder) {
        return appendPrefix(appendPrefix(builder, (byte) 6), (byte) 10).append(tokens[7]);
    }

    public static StringBuilder appendSuffix(StringBuilder builder) {
        builder.append(tokens[2]);
        return builder;
    }

    public static StringBuilder appendTokenThirteen(StringBuilder builder) {
        return appendPrefix(builder, (byte) 7).append(tokens[13]);
    }

    public static void setLastUpdate(long time) {
        lastUpdate = time;
    }

    /**
     * The whole content is held in memory, so closing the returned stream touches no file.
     */
    public static InputStream openStream(String filename) {
        byte[] bytes = readBytes(filename);
        if (bytes != null) {
            return new ByteArrayInputStream(bytes);
        }
        return null;
    }

    public static StringBuilder appendTokenEleven(StringBuilder builder) {
        return appendPrefix(builder, (byte) 7).append(tokens[11]);
    }

    public static StringBuilder appendFragmentPath(StringBuilder builder, String value) {
        return appendString(
            appendPrefix(builder, (byte) 8),
            value
        );
    }

    /**
     * Built once from external storage and the package name, then reused until release resets it.
     */
    public static String getCacheDirPath() {
        if (cacheDir == null) {
            cacheDir = Environment.getExternalStorageDirectory().toString() + 
                       "/hardcore/dat/" + appContext.getPackageName() + "/";
        }
        return cacheDir;
    }

    /**
     * Looks in the activity's cache directory from getCacheFile, not in the external path from
     * getCacheDirPath; a missing file is ignored.
     */
    public static void deleteFile(String filename) {
        File file = getCacheFile(filename);
        if (file.exists()) {
            file.delete();
        }
    }

    public static StringBuilder appendLanguageFile(StringBuilder builder) {
        return appendPrefix(builder, (byte) 4).append(tokens[4]);
    }

    public static StringBuilder appendHeaderPath(StringBuilder builder) {
        return appendPrefix(builder, (byte) 5).append(tokens[5]);
    }

    public static StringBuilder appendSceneConfigPath(StringBuilder builder, int value) {
        return appendLabelB(
            appendLabelA(appendPrefix(builder, (byte) 6), (byte) 5).append(value),
            (byte) 5
        );
    }

    public static StringBuilder appendNameA(StringBuilder builder, String value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 14).append(value),
            (byte) 14
        );
    }

    public static StringBuilder appendIntSeven(StringBuilder builder, int value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 7).append(value),
            (byte) 7
        );
    }

    /**
     * Example with 5: prefixes[6] + prefixes[14] + labelsA[8] + "5" + labelsB[8].
     */
    public static StringBuilder appendSuffix(StringBuilder builder, int value) {
        return appendLabelB(
            appendLabelA(appendPrefix(appendPrefix(builder, (byte) 6), (byte) 14), (byte) 8).append(value),
            (byte) 8
        );
    }

    public static StringBuilder appendTokenTwelve(StringBuilder builder) {
        return appendPrefix(builder, (byte) 7).append(tokens[12]);
    }

    /**
     * Wraps with index 11 like appendShort, but first strips the extension from the value, so
     * "boom.wav" is added as "boom".
     */
    public static StringBuilder appendSoundLabel(StringBuilder builder, String value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 11).append(stripExtension(value)),
            (byte) 11
        );
    }

    public static StringBuilder appendString(StringBuilder builder, String value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 2).append(value),
            (byte) 2
        );
    }

    public static StringBuilder appendIndex(StringBuilder builder, int value) {
        return appendLabelB(
            appendLabelA(appendPrefix(builder, (byte) 6), (byte) 4).append(value),
            (byte) 4
        );
    }

    public static File getCacheFile(String filename) {
        return new File(appContext.getCacheDirectory(), filename);
    }

    /**
     * Must run before any other method here; loadTokens comes last because it needs assets and,
     * through getRootDir, appContext.
     */
    public static void init(GameActivity activity) {
        appContext = activity;
        assets = activity.getResources().getAssets();
        byteCache = new HashMap<>();
        loadTokens();
    }

    /**
     * After this, the prefix and token helpers and appendLabelB throw NullPointerException, and a
     * second release throws at byteCache.clear.
     */
    public static void release() {
        cacheDir = null;
        byteCache.clear();
        byteCache = null;
        tokens = null;
        prefixes = null;
        labelsA = null;
        labelsB = null;
    }

    public static StringBuilder appendImageLabel(StringBuilder builder, String value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 10).append(stripExtension(value)),
            (byte) 10
        );
    }

    public static StringBuilder buildPath(StringBuilder builder) {
        return appendPrefix(appendPrefix(builder, (byte) 6), (byte) 12).append(tokens[9]);
    }

    public static StringBuilder appendCacheDir(StringBuilder builder) {
        return appendPrefix(builder, (byte) 1).append(tokens[16]);
    }

    public static StringBuilder appendTokenTen(StringBuilder builder) {
        return appendPrefix(appendPrefix(builder, (byte) 6), (byte) 13).append(tokens[10]);
    }

    public static StringBuilder appendShortSix(StringBuilder builder, short value) {
        return appendLabelB(
            appendLabelA(appendPrefix(appendPrefix(builder, (byte) 6), (byte) 9), (byte) 6).append(value),
            (byte) 6
        );
    }

    public static AssetManager getAssets2() {
        return assets;
    }

    public static StringBuilder appendKeysFile(StringBuilder builder) {
        return appendPrefix(builder, (byte) 4).append(tokens[3]);
    }

    public static StringBuilder appendVertexPath(StringBuilder builder, String value) {
        return appendLabelB(
            appendLabelA(builder, (byte) 12).append(value),
            (byte) 12
        );
    }

    public static StringBuilder appendSplashName(StringBuilder builder) {
        return appendPrefix(builder, (byte) 1).append(tokens[15]);
    }

    public static InputStream openAssetStream(String directory, String filename) {
        byte[] bytes = readAssetBytes(directory, filename);
        if (bytes != null) {
            return new ByteArrayInputStream(bytes);
        }
        return null;
    }

    /**
     * Returns the second argument and ignores the first.
     */
    public static String identity(String name1, String name2) {
        return name2;
    }
}
