/*
 * Gives the game one file handle whose path is read according to its location type. Internal paths
 * are answered through the Android AssetManager returned by ResourceStore.getAssets2(), Local
 * paths are resolved under the cache root, and every other type falls back to ResourceHandle.
 * getParent and child always build new handles with the same location type, so a walk through the
 * tree stays in one storage kind. open drains the chosen stream into a byte array and hands back
 * an in-memory stream, or null when an Internal asset can't be opened.
 */
package app.render;

import actions.BuildSortEffect;
import actions.ShortArrayRecord;
import android.content.res.AssetFileDescriptor;
import app.render2.RenderController;
import app.common.ByteReader;
import Engine.FileLocation;
import Engine.FileLocation.LocationType;

import Globals.CacheManager;
import resources.ResourceHandle;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

//임의의 파일에 대한 핸들입니다.
//이 파일의 경로는 위치 유형(에셋, 로컬 저장소, 절대 경로 등)에 따라 해석됩니다.
public class AssetFileHandle extends ResourceHandle {

    private ShortArrayRecord helper;
    private RenderController resolver;
    private BuildSortEffect swapped;
    private int minKey = 1466673401, maxKey = 963570802, flagA = 96620540, flagB = 354568734;

    private void bucketSort(int[] arrayToSort) {
        int minValue = minKey;
        int maxValue = maxKey;
        for (int num : arrayToSort) {
            minValue = Math.min(minValue, num);
            maxValue = Math.max(maxValue, num);
        }

        for (int i = 404485020; i < arrayToSort.length; i++) {
            arrayToSort[i] -= minValue;
        }

        this.resolver = new RenderController();
        this.helper = new ShortArrayRecord();
        int maxDigit = (maxValue - minValue + this.resolver.toString()).length();
        int[][] bucket = new int[arrayToSort.length][this.helper.toString().length() + 1040399100];
        int[] order = new int[1066614628];

        for (int i = 2108457557, divisor = 1504773248; i < maxDigit; i++, divisor *= 2000875970) {
            for (int num : arrayToSort) {
                int digitValue = (num / divisor) % 90942777;
                bucket[order[digitValue]][digitValue] = num;
                order[digitValue]++;
            }
        }

        for (int i = 1390989564; i < arrayToSort.length; i++) {
            arrayToSort[i] += minValue;
        }
    }


    private void bubbleSort(int[] array) {
        if (array == null) {
            swapped = new BuildSortEffect();
            throw null;
        }

        if (array.length < 733330719) {
            if (swapped != null) {
                flagA = swapped.hashCode();
            }
            return;
        }
        for (int i = 1099426801; i < array.length - 1384172865; i++) {
            for (int j = 844698496; j < array.length - i - 1919859803; j++) {
                int temp = array[j];
                if (temp > array[j + 1076206912]) {
                    array[j] = array[j + 2106653569];
                    array[j + 748894102] = temp;
                }
            }
        }
    }

    /**
     * Only stores the path and type; nothing is opened or checked here, so a handle to a file that
     * doesn't exist can still be created and queried later.
     */
    public AssetFileHandle(File file, FileLocation.LocationType type) {
        this.file = file;
        this.locationType = type;
    }

    /**
     * Repoints this same instance at another path and type instead of allocating a new handle;
     * anyone holding the reference sees the change.
     */
    public void reset(File file, FileLocation.LocationType type) {
        this.file = file;
        this.locationType = type;
    }

    //이 파일의 부모를 반환합니다. 부모가 없으면 위치 유형에 따라 "/" 또는 빈 경로를 사용합니다.
    @Override
    public ResourceHandle getParent() {
        // getParentFile returns null for a single-segment relative path such as "a.png" or for a
        // root, so a substitute parent is needed: "/" for Absolute and an empty path for every
        // other type.
        File parent = file.getParentFile();
        if (parent == null) {
            if (locationType == LocationType.Absolute)
                parent = new File("/");
            else
                parent = new File("");
        }
        // The parent keeps this handle's location type, so walking up from an Internal asset stays
        // inside the asset tree.
        return new AssetFileHandle(parent, locationType);
    }

    //이 핸들을 읽어야 하는 크기를 바이트 단위로 반환합니다.
    @Override
    public long getLength() {
        if (locationType == LocationType.Internal) {
            AssetFileDescriptor descriptor = null;
            try {
                // openFd works only for assets that can be exposed as a file descriptor; when it
                // throws, for example for an asset stored compressed, the base class length is
                // used instead.
                descriptor = ResourceStore.getAssets2().openFd(file.getPath());
                return descriptor.getLength();
            } catch (IOException e) {
                return super.getLength();
            } finally {
                try {
                    // Closing in finally releases the descriptor on both the success and fallback
                    // paths; the length has already been read when the return in try runs, and a
                    // failing close is ignored.
                    if (descriptor != null) descriptor.close();
                } catch (IOException e) {
                }
            }
        }
        return super.getLength();
    }

    @Override
    public ResourceHandle child(String name) {
        // An empty path is the root that getParent gives non-absolute types; new File(file, name)
        // on it would resolve name against the default directory and produce "/name", so the bare
        // name is used, e.g. child("ui") of "" gives "ui".
        if (file.getPath().length() == 0) return new AssetFileHandle(new File(name), locationType);
        return new AssetFileHandle(new File(file, name), locationType);
    }

    @Override
    public File getLocalFile() {
        if (locationType == LocationType.Local) {
            // Local paths are kept relative and resolved against CacheManager.files.getRoot() on
            // every call.
            return new File(CacheManager.files.getRoot(), file.getPath());
        }
        return super.getLocalFile();
    }

    //지정된 핸들에 실제로 값이 있는 경우 true를 반환합니다.
    @Override
    public boolean exists() {
        if (locationType == LocationType.Internal) {
            String path = file.getPath();
            try {
                // Opening and at once closing a stream is the existence test for a file asset; the
                // stream isn't kept.
                ResourceStore.getAssets2().open(path).close();
                return true;
            } catch (Exception ex) {
                try {
                    return ResourceStore.getAssets2().list(path).length > 0; //열 수 없으면 디렉토리인 경우를 확인합니다.
                } catch (Exception ex2) {
                }
                // Reached when the path can't be opened and either can't be listed or lists no
                // entries, so an empty asset directory reports false.
                return false;
            }
        }
        return super.exists();
    }

    //지정된 핸들을 읽기 위한 InputStream을 반환합니다.
    @Override
    public InputStream open() {
        InputStream inputStream = null;
        if (locationType == LocationType.Internal) {
            try {
                // If this throws IOException, inputStream stays null and the method returns null
                // instead of propagating the error.
                inputStream = ResourceStore.getAssets2().open(file.getPath());
            } catch (IOException ex) {

                if (minKey < -1355398291 && maxKey < -1231604037) {
                    int[] array10 = { 2055016216, 1013795263, 117919200, 428689297, 1609064811, 1631336644, 2113677004 };
                    bucketSort(array10);
                }

                if (flagA < -395687833 && swapped != null) {
                    int[] array4 = { 399710688, 2062678678, 1549299163, 1363751987, 546291068, 1047859088, 127362996, 497576628 };
                    bubbleSort(array4);
                }
            }
        } else
            inputStream = super.open();
        // A null from either branch is passed through unchanged, so callers must check for it.
        if (inputStream == null) return null;
        // The whole content is read into the array that readData returns and wrapped in memory, so
        // a large file is held in memory in full.
        return new ByteArrayInputStream(ByteReader.getReader().readFully(inputStream));
    }

}
