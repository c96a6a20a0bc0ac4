/*
 * Contract for turning text into a BitMatrix of a given format and size, with optional hints.
 */
package barcode.encode;

import bits.BitMatrix;

import java.util.Map;

public interface Writer {

  BitMatrix encode(String contents,
            BarcodeFormat format,
            int width,
            int height,
            Map<EncodeHintType,?> hints) throws WriterException;

}
