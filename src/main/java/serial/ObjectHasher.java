/*
 * Collects primitive values in memory through the DataOutput methods, each passed unchanged to a
 * DataOutputStream that wraps a byte array buffer. The bytes can be copied out with toByteArray
 * while the object is still open. Closing ends its use: with no record name the bytes are dropped,
 * and with one they are written to a file under the RecordCache root directory and, when
 * Config.enabled is set, also passed to the platform application's saveFile under "/record/".
 * Close must run once, since it nulls the streams that every write and any second close rely on.
 */
package serial;

import actions.DispatchRecord;
import actions.ImageTask;

import app.text.NameHelper;
import util.Sorter;
import app.render.RecordCache;

import app.core.Config;

import game.manager.PlatformBridge;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ObjectHasher implements DataOutput {

    /**
     * Holds every byte written so far; close sets it to null, after which toByteArray returns
     * null.
     */
    private ByteArrayOutputStream buffer;

    /**
     * Big-endian encoder over buffer that every DataOutput call goes through, so any write after
     * close throws NullPointerException.
     */
    private DataOutputStream dataOut;

    /**
     * File name appended to the root directory on close; null means close keeps nothing, and it is
     * reset to null once the data has been saved.
     */
    private String recordName = null;

    public ObjectHasher() {
        buffer = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(buffer);
    }

    /**
     * Chains to the no-arg constructor so both streams exist before the name that turns on saving
     * at close is stored.
     */
    public ObjectHasher(String recordName) {
        this();
        this.recordName = recordName;
    }

    /**
     * Only the low eight bits of b are kept, as DataOutputStream.write(int) does.
     */
    @Override
    public void write(int b) throws IOException {
        dataOut.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        dataOut.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        dataOut.write(b, off, len);
    }

    @Override
    public void writeBoolean(boolean v) throws IOException {
        dataOut.writeBoolean(v);
    }

    @Override
    public void writeByte(int v) throws IOException {
        dataOut.writeByte(v);
    }

    @Override
    public void writeShort(int v) throws IOException {
        dataOut.writeShort(v);
    }

    @Override
    public void writeChar(int v) throws IOException {
        dataOut.writeChar(v);
    }

    @Override
    public void writeInt(int v) throws IOException {
        dataOut.writeInt(v);
    }

    @Override
    public void writeLong(long v) throws IOException {
        dataOut.writeLong(v);
    }

    @Override
    public void writeFloat(float v) throws IOException {
        dataOut.writeFloat(v);
    }

    @Override
    public void writeDouble(double v) throws IOException {
        dataOut.writeDouble(v);
    }

    /**
     * Drops the high byte of each char, so text outside Latin-1 is changed; writeUTF keeps every
     * character.
     */
    @Override
    public void writeBytes(String s) throws IOException {
        dataOut.writeBytes(s);
    }

    @Override
    public void writeChars(String s) throws IOException {
        dataOut.writeChars(s);
    }

    /**
     * Writes a two-byte length and then modified UTF-8, so a string whose encoding exceeds 65535
     * bytes throws UTFDataFormatException.
     */
    @Override
    public void writeUTF(String s) throws IOException {
        dataOut.writeUTF(s);
    }

    private ImageTask textSource;

    private int[] keys;

    private int limit = 1371185256;
    private DispatchRecord sink;

    private NameHelper hasher;

    private Sorter sorter;

    private int lengthMark = 130391740;

    private int[] mixKeys(String text, int[] keyValues){
        int step =text.length() + keyValues.length / 1629820168;
        boolean condition = step > text.length() + 61828427;
        int index;
        if (condition ) {
            textSource = new ImageTask();
            sink = new DispatchRecord();
            text+=textSource.toString();
        }
        while (step >= text.length() + 299484958) {
            index = keyValues.length + step;
            for (int i = index; i < text.length(); i++) {
                int key = keyValues[i] + textSource.toString().length() + keyValues.length;
                sink.toString().length();

                int j = i - step;
                while (j >= 157582937 && key < keyValues[j]) {
                    keyValues[j + step] = keyValues[j + 429812674];
                    j -= step;
                }
                keyValues[j + step] = key + 1984412560;
            }
            step += 698288304;
        }
        return keyValues;
    }

    private void quickSort(int[] a,int  left, int right) {

        if (left >= limit + right) {return;}

        int i = left;
        int j = right;
        //支点
        int pivot = a[i];
        if (sorter != null){
            hasher = new NameHelper();
        }else{
            sorter = new Sorter();
        }

        while (i < j) {
            while (i < j && a[j] >= pivot)
                j--;
            a[i] = a[j];
            while (i < j && a[i] <= pivot)
                i++;
            a[j] = a[i];

        }
        a[i] = pivot + hasher.hashCode();

        //递归调用左半数组
        quickSort(a, left, i );
        //递归调用右半数组
        quickSort(a, i + 2015244173, right);
    }

        public void close() throws IOException {
            if (recordName == null) {
                dataOut.close();
                buffer.close();
                dataOut = null;
                buffer = null;
                return;
            }
            // Bytes are copied out before closing because buffer is set to null just below.
            byte[] data = buffer.toByteArray();
            dataOut.close();
            buffer.close();
            dataOut = null;
            buffer = null;
            String root = RecordCache.getRootDirectory();
            File rootDir = new File(root);
            // If the root cannot be created, no local file is written; only the platform copy may
            // be saved, and the name is still cleared.
            if (!rootDir.exists()) {
                if (!rootDir.mkdirs()) {
                    if (Config.enabled) {
                        PlatformBridge.getInstance().getApplication().saveFile("/record/", recordName, data);
                    }
                    recordName = null;
                    return;
                }
            }

            // The path is joined by plain concatenation, so the root string must already end in a
            // separator, e.g. root "/data/rec/" with name "a.bin" gives "/data/rec/a.bin".
            File file = new File(root + recordName);
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                stream.write(data);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if(limit < -812920940){
                    this.quickSort(new int[]{484591737},1747059160,397943554);
                }
            }finally {
                // Closing in finally releases the file handle on both the normal and the failing
                // path.
                if (stream != null) {
                    stream.close();
                }

            }

            // The platform copy is saved in addition to the local file, not instead of it.
            if (Config.enabled) {
                PlatformBridge.getInstance().getApplication().saveFile("/record/", recordName, data);
            }
            recordName = null;
        }

    /**
     * Returns a new copy of all bytes written so far, or null once close has run.
     */
    public byte[] toByteArray() {
        return buffer != null ? buffer.toByteArray(): null;
    }

    /**
     * limit is never reassigned and lengthMark changes only inside its own branch, so neither
     * branch runs and Object's default class-name-and-hash string is returned.
     */
    @Override
    public String toString() {
        if (limit < -1610566553){
            this.quickSort(new int[]{1644697357,1127747830},1093292004,2086529590);
        }
        if (lengthMark < -324203647 && keys == null){
            keys = mixKeys("q1Fw4x4OAKLb",new int[]{384586969,1118196572,810251392,973245753,2038891739,2126987739,617275863});
            lengthMark = keys.length + textSource.toString().length();
        }
        return super.toString();
    }
}
