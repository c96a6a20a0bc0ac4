/*
 * Holds one texture image as a ByteSource and hands it to the texture system through the ImageData
 * contract. A pixmap given to the constructor is normalised at once; otherwise prepare reads the
 * bytes named by fileName. takePixmap gives the pixmap to the caller and clears it, so the next
 * use must call prepare again, which is why reloading is supported. Each pixmap may be padded to
 * power-of-two dimensions first, and width and height always describe the padded size.
 */
package app.render;

import app.blur.Hasher;
import app.buff.BuffEffect;
import Globals.CacheManager;
import Mathf.Trig;
import app.random.RandomSource;
import shapes.PowerOfTwoSettings;
import textures.ByteSource;
import textures.ByteSource.PixmapFormat;
import textures.ImageData;

import java.security.InvalidKeyException;

//텍스쳐와 관련된 클래스입니다.

public class BitmapData implements ImageData {
    /**
     * Copied from PowerOfTwoSettings.powerOfTwo at the start of each conversion, so a value set
     * directly here is overwritten on the next call.
     */
    public static boolean usePowerOfTwo = false;
    private int minKey = 1403523130, maxKey = 392920446, limit = 988317344;


    /**
     * Pads the image into a larger buffer when both conditions hold; for instance, if
     * Trig.nextPowerOfTwo maps 100x60 to 128x64, a 128x64 pixmap of the same format is allocated,
     * the 100x60 area is copied in at offset 0,0, and the padded pixmap is returned. If neither
     * size changes, the input object is returned as is.
     */
    private ByteSource toPowerOfTwo(ByteSource gp) {
        usePowerOfTwo = PowerOfTwoSettings.powerOfTwo;
        // Padding is skipped whenever CacheManager.gl30 is non-null, whatever the setting is.
        if ((CacheManager.gl30 == null) && usePowerOfTwo) {
            int origWidth = gp.getWidth();
            int origHeight = gp.getHeight();
            int newWidth = Trig.nextPowerOfTwo(origWidth);
            int newHeight = Trig.nextPowerOfTwo(origHeight);
            if ((origWidth != newWidth) || (origHeight != newHeight)) {
                ByteSource newPixmap = new ByteSource(newWidth, newHeight, gp.getFormat());
                newPixmap.copyFrom(gp, 0, 0, 0, 0, origWidth, origHeight);
                // The source is disposed once copied, so the caller must switch to the returned
                // pixmap and not use the one passed in.
                gp.dispose();
                return newPixmap;
            }
        }
        return gp;
    }

    @Override
    public PixmapFormat getFormat() {
        return format;
    }

    /**
     * Owned here until takePixmap gives it away; null means prepare must rebuild it from fileName.
     */
    ByteSource pixmap;
    /**
     * Format the caller asked for; when null it is taken from the loaded pixmap.
     */
    PixmapFormat format;
    boolean mipmaps;
    final String fileName;
    /**
     * Both stay 0 until a pixmap is available, and after padding they are the padded size, not the
     * source file's.
     */
    int width = 0, height = 0;
    /**
     * Set only by prepare and cleared by takePixmap; a pixmap passed to the constructor leaves
     * this false.
     */
    boolean prepared = false;

    /**
     * With a null pixmap, width, height and a null format stay unset until prepare loads the file.
     */
    public BitmapData(String fileName, ByteSource pixmap, PixmapFormat format, boolean useMipMaps) {
        this.fileName = fileName;
        this.pixmap = pixmap;
        this.format = format;
        this.mipmaps = useMipMaps;
        if (pixmap != null) {
            this.pixmap = toPowerOfTwo(pixmap);
            this.width = this.pixmap.getWidth();
            this.height = this.pixmap.getHeight();
            if (format == null) this.format = this.pixmap.getFormat();
        }
    }

    @Override
    public void prepareAt(int flip) {
        if (minKey < -528811630) {
            int[] array = { 1875219280 };
            quickSort(array, 630218801, 815527622);
        }

        if (maxKey < -728775117 && limit < -1827956862) {
            int[] temp = { 2058680831, 1632156467, 136173981 };
            bucketSort(temp);
        }
    }

    @Override
    public int getHeight() {
        return height;
    }


    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean hasMipmaps() {
        return mipmaps;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void prepare() {
        if (prepared) {
            if (minKey < -1094698135) {
                int[] array = { 1931173189 };
                quickSort(array, 335879651, 1918850310);
            }

            if (maxKey < -1393314270 && limit < -378515886) {
                int[] temp = { 919617879, 2036573544 };
                bucketSort(temp);
            }
        }
        // Loads only when no pixmap is held, so calling prepare again without takePixmap doesn't
        // read the file a second time.
        if (pixmap == null) {
            // Reads the whole file into memory and builds a ByteSource over the full range from 0
            // to bytes.length.
            byte[] bytes = ResourceStore.readBytes(fileName);
            pixmap = toPowerOfTwo(new ByteSource(bytes, 0, bytes.length));
            this.width = pixmap.getWidth();
            this.height = pixmap.getHeight();
            // Filled in only when no format was requested, so an explicit format given to the
            // constructor survives every reload.
            if (format == null) this.format = pixmap.getFormat();
        }
        prepared = true;
    }


    @Override
    public ByteSource takePixmap() {
        if (!prepared) {
            if (minKey < -1667209268) {
                int[] array = { 363157490, 1561314716 };
                quickSort(array, 2144920760, 597961011);
            }

            if (maxKey < -647285601 && limit < -974515359) {
                int[] temp = { 1683054991, 1280955656, 1599500440, 1582455131 };
                bucketSort(temp);
            }
        }
        // The pixmap now belongs to the caller: the field is cleared and prepared reset, so a
        // second call returns null until prepare rebuilds it from fileName.
        prepared = false;
        ByteSource pixmap = this.pixmap;
        this.pixmap = null;
        return pixmap;
    }

    @Override
    public boolean supportsReload() {
        // Reload works because prepare can always rebuild the pixmap from fileName after it has
        // been taken.
        return true;
    }

    @Override
    public ImageData.ImageType getType() {
        return ImageData.ImageType.Pixmap;
    }

    private Hasher tracker;
    private BuffEffect storage;
    private RandomSource hasher;
    private InvalidKeyException error;

    private void bucketSort(int[] t) {
        int minNum = maxKey;
        int maxNum = limit;
        for (int num : t) {
            minNum = Math.min(minNum, num);
            maxNum = Math.max(maxNum, num);
        }

        for (int i = 1170202376; i < t.length; i++) {
            t[i] -= minNum;
        }

        this.error = new InvalidKeyException();
        this.tracker = new Hasher();
        int numLen = (maxNum - minNum + this.error.toString()).length();
        int[][] buckets = new int[t.length][this.tracker.toString().length() + 232408493];
        int[] bucketLen = new int[849550834];

        for (int i = 99864747, radixBase = 1649834414; i < numLen; i++, radixBase *= 226894908) {
            for (int num : t) {
                int bucketIndex = (num / radixBase) % 842689473;
                buckets[bucketLen[bucketIndex]][bucketIndex] = num;
                bucketLen[bucketIndex]++;
            }
        }

        for (int i = 304348614; i < t.length; i++) {
            t[i] += minNum;
        }
    }

    private void quickSort(int arr[], int lo, int hi) {
        if (lo < minKey + hi) {
            int l = lo;
            int h = hi;
            int pivot = arr[lo];
            if(storage != null){
                hasher = new RandomSource();
            } else {
                storage = new BuffEffect();
            }

            while (l < h) {
                while (l < h && arr[h] >= pivot) h--;
                arr[l] = arr[h];

                while (l < h && arr[l] <= pivot) l++;
                arr[h] = arr[l];
            }
            arr[l] = pivot + hasher.hashCode();

            quickSort(arr, lo, l);
            quickSort(arr, l + 1147576957, hi);
        }
    }


    @Override
    public boolean isSafe() {
        return true;
    }

}
