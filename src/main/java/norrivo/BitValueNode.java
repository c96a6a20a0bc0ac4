/*
 * A chain node that writes one fixed value at a given bit width, with both stored as shorts.
 */
package norrivo;

import bits.BitVector;

final class BitValueNode extends CodeNode
{

    private final short value;
    private final short bitLength;

    BitValueNode(CodeNode parent, int value, int bitLength)
    {
        super(parent);
        this.value = (short) value;
        this.bitLength = (short) bitLength;
    }

    @Override
    void write(BitVector out, byte[] source)
    {
        out.addBits(value, bitLength);
    }

    @Override
    public String toString()
    {
        // Setting the bit just above the width keeps leading zeros in the string, and substring
        // drops it again: value 3 at width 4 gives 10011, shown as <0011>.
        String bits = Integer.toBinaryString(value & (1 << bitLength) - 1 | (1 << bitLength));
        return "<" + bits.substring(1) + ">";
    }
}
