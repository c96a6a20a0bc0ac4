/*
 * Encodes bytes as standard Base64 with '=' padding, optionally inserting CRLF after every 76
 * output characters. The static block builds both lookup tables before any call. encode is the
 * variant without line breaks.
 */
package app.codec;

public class Base64 {
    /**
     * Entries outside the alphabet keep 0xff as a marker.
     */
    private static byte[] DECODE_TABLE = new byte[0xff];
    private static byte[] ENCODE_TABLE = new byte[0x40];

    static final byte[] LINE_BREAK = "\r\n".getBytes();

    static {
        for (int i = 0; i < 0xff; i++) DECODE_TABLE[i] = (byte) 0xff;
        for (int i = 'Z'; i >= 'A'; i--) DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'z'; i >= 'a'; i--) DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--) DECODE_TABLE[i] = (byte) (i - '0' + 52);

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (byte) ('A' + i);

        for (int i = 0, j = 26; i <= 25; i++, j++)
            ENCODE_TABLE[j] = (byte) ('a' + i);

        for (int i = 0, j = 52; i <= 9; i++, j++)
            ENCODE_TABLE[j] = (byte) ('0' + i);

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    public static byte[] encode(byte[] in) {
        return encodeWithBreaks(in, false);
    }

    public static byte[] encodeWithBreaks(byte[] in, boolean lineBreaks) {
        int bits = in.length * 8;
        int modBits = bits % 24;
        int triplets = bits / 24;
        // Each 3 input bytes become 4 characters, and a partial group still takes 4: 5 bytes gives
        // 40 bits, one triplet plus 16 bits, so 8 characters.
        int encodedLen = modBits != 0 ? (triplets + 1) * 4 : triplets * 4;

        int breaks = 0;
        if (lineBreaks) {
            // One break per started 76-character line: 8 characters still need one CRLF, for a
            // length of 10.
            breaks = LINE_BREAK.length == 0 ? 0 : (int) Math.ceil((float) encodedLen / 76);
            encodedLen += LINE_BREAK.length * breaks;
        }

        byte[] out = new byte[encodedLen];

        int ctr = 0; // number of sequences completed
        int idx = 0; // current index into output
        int chunks = 0; // number of line breaks written
        int mark = 76;

        for (; ctr < triplets; ctr++) {
            int j = ctr * 3;
            byte b1 = in[j];
            byte b2 = in[j + 1];
            byte b3 = in[j + 2];

            byte b4a = (byte) (b2 & 0x0f);
            byte b4b = (byte) (b1 & 0x03);

            // The masks remove sign bits that shifting a negative byte brings in, so every table
            // index stays within 0 to 63.
            byte edge00 = (byte) (b1 >> 2 & 0x3f);
            byte edge01 = (byte) (b2 >> 4 & 0x0f);
            byte edge10 = (byte) (b3 >> 6 & 0x03);

            byte e1 = ENCODE_TABLE[edge00];
            byte e2 = ENCODE_TABLE[b4b << 4 | edge01];
            byte e3 = ENCODE_TABLE[b4a << 2 | edge10];
            byte e4 = ENCODE_TABLE[b3 & 0x3f];

            out[idx++] = e1;
            out[idx++] = e2;
            out[idx++] = e3;
            out[idx++] = e4;

            // A full line ends after 19 triplets. The next mark skips the CRLF just written, so it
            // becomes 76 + 2 + 76 = 154.
            if (lineBreaks && idx == mark) {
                System.arraycopy(LINE_BREAK, 0, out, idx, LINE_BREAK.length);
                chunks++;
                mark = chunks * 76 + chunks * LINE_BREAK.length + 76;
                idx += LINE_BREAK.length;
            }
        }

        // ctr now indexes the first byte left over after the full triplets.
        ctr = ctr * 3;
        // One leftover byte yields two characters plus "=="; two leftover bytes yield three
        // characters plus "=".
        if (modBits == 8) {
            byte b1 = in[ctr];
            byte b4 = (byte) (b1 & 0x03);
            byte edge0 = (byte) (b1 >> 2 & 0x3f);

            byte e2a = ENCODE_TABLE[edge0];
            byte e2b = ENCODE_TABLE[b4 << 4];

            out[idx++] = e2a;
            out[idx++] = e2b;
            out[idx++] = '=';
            out[idx] = '=';
        } else if (modBits == 16) {
            byte b1 = in[ctr];
            byte b2 = in[ctr + 1];
            byte b4 = (byte) (b2 & 0x0f);
            byte b5 = (byte) (b1 & 0x03);

            byte edge0 = (byte) (b1 >> 2 & 0x3f);
            byte edge1 = (byte) (b2 >> 4 & 0x0f);

            byte e2a = ENCODE_TABLE[edge0];
            byte e2b = ENCODE_TABLE[b5 << 4 | edge1];
            byte e2c = ENCODE_TABLE[b4 << 2];

            out[idx++] = e2a;
            out[idx++] = e2b;
            out[idx++] = e2c;
            out[idx] = '=';
        }

        // A final line shorter than 76 characters gets its CRLF at the very end of the buffer, in
        // the space reserved for it.
        if (lineBreaks && chunks < breaks) {
            System.arraycopy(LINE_BREAK, 0, out, encodedLen - LINE_BREAK.length,
                LINE_BREAK.length);
        }

        return out;
    }
}
