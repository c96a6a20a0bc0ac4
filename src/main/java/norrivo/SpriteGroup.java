/*
 * Each instance is one immutable state in a bit-cost search over the source bytes. It holds the
 * output chain so far, the current mode, the length of the raw byte run still open, and the bits
 * spent. Steps return new states, isCheaperThan compares two of them, and encode closes the last
 * run and writes the chosen chain.
 */
package norrivo;

import bits.BitVector;

import java.util.Deque;
import java.util.LinkedList;

final class SpriteGroup
{

    static final SpriteGroup START = new SpriteGroup(CodeNode.EMPTY, 0, 0, 0);
    private final CodeNode node;
    private final int mode;
    private final int runLength;
    private final int cost;

    private SpriteGroup(CodeNode node, int mode, int runLength, int bitCost)
    {
        this.node = node;
        this.mode = mode;
        this.runLength = runLength;
        this.cost = bitCost;
    }

    int getCost()
    {
        return cost;
    }

    SpriteGroup withLiteral(int newMode, int value)
    {
        int newCost = cost;
        CodeNode updated = this.node;
        int oldMode = this.mode;
        if (newMode != oldMode)
        {
            // Transition entries pack the bit count in the upper 16 bits and the code in the lower
            // 16.
            int meta = ((Divider.transitions[oldMode][newMode]));
            int delta = meta >> 16;
            int bits = meta & 0xFFFF;
            updated = updated.addBits(bits, delta);
            newCost += delta;
        }
        // Mode 2 writes 4-bit values; every other mode writes 5.
        int bitCount = newMode == 2 ? 4 : 5;
        updated = updated.addBits(value, bitCount);
        return new SpriteGroup(updated, newMode, 0, newCost + bitCount);
    }

    BitVector encode(byte[] source)
    {
        Deque<CodeNode> path = new LinkedList<CodeNode>();
        // The final run has to be closed at the end of the source, or its bytes would never be
        // written.
        SpriteGroup withRlz = this.closeRun(source.length);
        // Following parents gives tail-to-root order, and adding at the front reverses it, so
        // nodes write in emission order starting with the empty root.
        for (CodeNode node = withRlz.node; node != null; node = node.getParent())
        {
            path.addFirst(node);
        }
        BitVector out = new BitVector();
        for (CodeNode node : path)
        {
            node.write(out, source);
        }
        return out;
    }

    boolean isCheaperThan(SpriteGroup other)
    {
        int costSoFar = cost;
        int meta = ((Divider.transitions[mode][other.mode]));
        // Switching to the other mode is charged, plus 10 bits when the other has an open run and
        // this one has none or a longer one; e.g. cost 40, switch 5, other run 3, own run 0 gives
        // 55.
        costSoFar += meta >> 16;

        if (other.runLength > 0)
        {
            if (runLength == 0 || runLength > other.runLength)
            {
                costSoFar += 10;
            }
        }
        return costSoFar <= other.cost;
    }

    SpriteGroup advance(int index)
    {
        CodeNode updated = this.node;
        int newMode = this.mode;
        int newCost = this.cost;
        int meta, delta, bits;
        if (newMode == 4 || newMode == 2)
        {
            meta = Divider.transitions[newMode][0];
            delta = meta >> 16;
            bits = meta & 0xFFFF;
            updated = updated.addBits(bits, delta);
            newMode = 0;
            newCost += delta;
        }
        int newRun = runLength;

        // bytes that start a run header cost the header bits as well
        delta = (newRun == 0 || newRun == 31) ? 18 : (newRun == 62) ? 9 : 8;
        // A 62-byte run is charged 62*8+20 = 516 bits; the 63rd byte adds 9, giving 525 = 63*8+21,
        // the one 5+16-bit header ByteRunNode writes above 62 bytes.
        SpriteGroup result = new SpriteGroup(updated, newMode, ++newRun, newCost + delta);
        // At 2078 bytes the run is closed after this byte, so the next raw byte starts a new run.
        if (result.runLength == 2078)
        {
            result = result.closeRun(index + 1);
        }
        return result;
    }

    int getMode()
    {
        return this.mode;
    }

    SpriteGroup closeRun(int index)
    {
        if (runLength == 0)
        {
            return this;
        }
        else
        {
            // The run covers the runLength bytes just before index, and advance has already
            // charged their bits, so the cost is unchanged.
            CodeNode closed = node.addBytes(index - runLength, runLength);
            return new SpriteGroup(closed, mode, 0, cost);
        }
    }

    SpriteGroup withMatch(int distIndex, int len)
    {
        CodeNode updated = this.node;
        int oldMode = this.mode;
        int bitCount = (oldMode == 2) ? 4 : 5;
        // A match writes the per-mode distance code in 4 or 5 bits, then the length in 5 bits.
        updated = updated.addBits(Divider.codes[oldMode][distIndex], bitCount);
        updated = updated.addBits(len, 5);
        return new SpriteGroup(updated, mode, 0, cost + bitCount + 5);
    }

    int getRunLength()
    {
        return runLength;
    }

    @Override
    public String toString()
    {
        return String.format("%s bits=%d bytes=%d", Divider.modeNames[mode], cost, runLength);
    }
}
