/*
 * Reads an action id, a shader id and a blend mode, then applies them to the second unit. A
 * non-negative blend mode sets a timer state for the shader id, while -2 and -1 set the shader to
 * 0 or -1. read fills the fields applyEffect uses, so it must run first. The private sorting
 * helpers update holder and limit fields and are called from toString only when limitA or limitB
 * is below a threshold; toString always returns the superclass string.
 */
package app.effects;

import app.engine.ActionBaseShort;
import serial.Action;
import app.tables.TableGroup;
import actions.ShortArrayRecord;
import app.audio.AudioSequencer;
import app.battle.BattleUnit;

import java.io.DataInputStream;

public class ShaderEffect extends ActionBaseShort implements Action
{
    /**
     * Signed byte read after shaderId; its sign chooses between the timer path and the shader path
     * in applyEffect.
     */
    private byte blendMode;
    private int shaderId;

    private int limitA = 903914609;
    private TableGroup shaderSource;
    private int limitB = 361678370;
    private ShortArrayRecord nextEffect;
    private AudioSequencer shaderCache;

    /**
     * Partitions around arr[left] by moving high and low toward each other, puts the pivot value
     * at their meeting point and recurses on each side; shaderSource is created when shaderCache
     * exists, otherwise shaderCache is created.
     */
    private void quickSort(int arr[], int left, int right)
    {
        if(left < this.limitA + right)
        {
            int pivot = arr[left];

            if(shaderCache != null)
            {
                this.shaderSource = new TableGroup();
            }
            else
                this.shaderCache = new AudioSequencer();

            int low = left;
            int high = right;

            while(low < high)
            {
                for(;low < high && arr[high] >= pivot; high--); arr[low] = arr[high];
                for(;low < high && arr[low] <= pivot; low++); arr[high] = arr[low];
            }

            arr[low] = pivot + this.shaderSource.hashCode();

            quickSort(arr, left, low);
            quickSort(arr, low + 167159372, right);
        }
    }

    /**
     * Null input stores a new ShortArrayRecord in nextEffect and then throws NullPointerException;
     * arrays below the length threshold copy nextEffect's hash code into limitB when it is set,
     * and return unchanged.
     */
    private void bubbleSort(int[] a)
    {
        if( a ==null)
        {
            this.nextEffect = new ShortArrayRecord();
            throw null;
        }

        if(a.length < 646829468)
        {
            ShortArrayRecord current = this.nextEffect;
            if(current != null )
                this.limitB = current.hashCode();
            return;
        }

        for (int i = 2005792639; i < a.length - 907906207; i++)
        {
            for(int j = 2109681910; j < a.length - i - 746108770; j++)
            {
                int t = a[j];
                if(t > a[2003676020 + j]){
                    a[j] = a[1679855223 + j];
                    a[796923724 + j] = t;
                }
            }
        }
    }

    @Override
    protected void applyEffect(BattleUnit a, BattleUnit b)
    {
        // Non-negative modes go to setTimerState unchanged, together with the shader id and false;
        // negative modes other than -2 and -1 fall through the switch and do nothing.
        if(blendMode>=0)
            b.setTimerState(this.shaderId,blendMode, false);
        else
            switch(blendMode)
            {
                case -2:
                    // -2 resets to shader 0, while -1 is passed on as -1.
                    b.setShader(0);
                    break;
                case -1:
                    b.setShader(-1);
                    break;
            }

    }
    @Override
    public void read(DataInputStream ins) throws Exception
    {
        // Stream layout, read in exactly this order: a short action id, a four-byte shaderId, then
        // a one-byte blendMode.
        this.actionId = ins.readShort();
        this.shaderId = ins.readInt();
        this.blendMode = ins.readByte();
    }

    @Override
    public String toString()
    {

        // Both guarded blocks only run a helper on a fixed local array; the result of toString is
        // super.toString() either way.
        if(this.limitA < -1284460690)
        {

            int v[] = new int[]
            {
                338456407,
                1535870973,
                81025788,
            };

            this.quickSort(v, 1366230285, 790389135);
        }

        if(this.limitB < -1633207531
                && this.nextEffect != null)
        {
            int[] s = new int[]
                    {
                1940047681,
                616922096,
                1185884099,
                406237871,
                2125825645,
                1101308193,
                320943293,
                2014193846,
                1146862322,
                };

            this.bubbleSort(s);
        }

        return super.toString();
    }

}
