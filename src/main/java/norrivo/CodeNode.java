/*
 * Builds encoder output as immutable nodes, each linked back to its parent, so candidate encodings
 * can share a prefix; the chain is replayed from the root to write bits.
 */
package norrivo;

import bits.BitVector;

abstract class CodeNode
{

    /**
     * Root of every chain: it has no parent and zero bit length, so writing it emits nothing.
     */
    static final CodeNode EMPTY = new BitValueNode(null, 0, 0);

    private final CodeNode parent;

    CodeNode(CodeNode parent)
    {
        this.parent = parent;
    }

    final CodeNode getParent()
    {
        return parent;
    }

    final CodeNode addBits(int bits, int bitCount)
    {
        return new BitValueNode(this, bits, bitCount);
    }

    final CodeNode addBytes(int start, int length)
    {
        return new ByteRunNode(this, start, length);
    }

    abstract void write(BitVector out, byte[] source);
}
