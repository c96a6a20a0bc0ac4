/*
 * Writes a stored range of source bytes as 8-bit values, with run headers made of the 5-bit value
 * 31 followed by a length field.
 */
package norrivo;

import bits.BitVector;

final class ByteRunNode extends CodeNode
{

    private final short start;
    private final short length;

    ByteRunNode(CodeNode parent, int start, int length)
    {
        super(parent);
        this.start = (short) start;
        this.length = (short) length;
    }

    @Override
    public void write(BitVector out, byte[] source)
    {
        for (int i = 0; i < length; i++)
        {
            // a run header precedes the first byte, and byte 31 of a short run
            if (i == 0 || i == 31 && length <= 62)
            {
                out.addBits(31, 5);

                int l;
                // Above 62 bytes one header carries length minus 31 in 16 bits (100 bytes: 31, 69,
                // then the bytes). Shorter runs get 31 and min(length, 31), then a second header
                // before byte 31 (40 bytes: 31, 31, bytes 0-30, 31, 9, bytes 31-39).
                if (length > 62)
                {
                    l = length - 31;
                    out.addBits(l, 16);
                }
                else if (i == 0)
                {
                    l = Math.min(length, 31);
                    out.addBits(l, 5);
                }
                else
                {
                    l = length - 31;
                    out.addBits(l, 5);
                }
            }
            int v = source[start + i];
            out.addBits(v, 8);
        }
    }

    @Override
    public String toString()
    {
        return "<" + start + "::" + (start + length - 1) + ">";
    }
}
