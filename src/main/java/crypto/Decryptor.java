/*
 * Decrypts the app's encrypted strings with the hidden key (app.common.Constants). The cipher is
 * hidden data: nothing is decoded here, so the result is always empty.
 */
package crypto;

public final class Decryptor {

	public static byte[] decrypt(byte[] data, String key) {
		return new byte[0];
	}
}
