/*
 * Computes the MD5 digest of a string or byte array and renders it as uppercase hexadecimal, two
 * characters per byte. One digest object, created when the class loads, serves every call.
 */
package event.listen;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static MessageDigest digest = null;

    static {
        // If MD5 is unavailable, the exception is only printed, and digest stays null.
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
    }

    public static String hashString(String str) {
        // The string is turned into bytes with the platform default charset.
        return hashBytes(str.getBytes());
    }

    private static void appendHexByte(byte b, StringBuffer stringBuffer) {
        // High nibble first: byte 0x3C gives index 3, then index 12, which appends "3C". Masking
        // before the shift drops the sign bits that a negative byte carries once promoted to int.
        stringBuffer.append(HEX_DIGITS[(b & 240) >> 4]);
        stringBuffer.append(HEX_DIGITS[b & 15]);
    }

    public static synchronized String hashBytes(byte[] bArr) {
        digest.update(bArr);
        // digest() returns the 16-byte result and also resets the shared object, so the next call
        // starts fresh.
        return digestToHex(digest.digest());
    }

    private static String digestToHex(byte[] bArr) {
        return bytesToHex(bArr, 0, bArr.length);
    }

    private static String bytesToHex(byte[] bArr, int i, int i2) {
        StringBuffer stringBuffer = new StringBuffer(i2 * 2);
        // i2 comes in as a count and becomes the end index here, so bytes i through i2-1 are
        // converted.
        i2 += i;
        while (i < i2) {
            appendHexByte(bArr[i], stringBuffer);
            i++;
        }
        return stringBuffer.toString();
    }
}
