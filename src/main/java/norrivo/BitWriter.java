/*
 * A mutable holder for a PendingBits reference and related bit-writing state that callers fill
 * through setters; only the pending bits can be read back here.
 */
package norrivo;

import bits.PendingBits;

public final class BitWriter
{

    private PendingBits pending;
    private int bitCount;
    private int value;
    private int bitPos;
    private boolean flag;

    public void setValue(int value)
    {
        this.value = value;
    }

    public void setBitPos(int bitPos)
    {
        this.bitPos = bitPos;
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }

    public PendingBits getPending()
    {
        return pending;
    }

    public void setPending(PendingBits pending)
    {
        this.pending = pending;
    }

    public void setBitCount(int bitCount)
    {
        this.bitCount = bitCount;
    }
}
