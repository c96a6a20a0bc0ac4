/*
 * Base of the concrete barcode writers: the encoding itself is done by the matching writer of
 * zxing core (com.google.zxing), and its result is copied into the tree's BitMatrix. Formats and
 * hint keys are passed on by name; hint values go through unchanged.
 */
package barcode.encode;

import bits.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public abstract class DelegatingWriter implements Writer {

  private final com.google.zxing.Writer delegate;

  protected DelegatingWriter(com.google.zxing.Writer delegate) {
    this.delegate = delegate;
  }

  @Override
  public final BitMatrix encode(String contents,
                                BarcodeFormat format,
                                int width,
                                int height,
                                Map<EncodeHintType,?> hints) throws WriterException {
    Map<com.google.zxing.EncodeHintType,Object> libraryHints = null;
    if (hints != null) {
      libraryHints = new EnumMap<>(com.google.zxing.EncodeHintType.class);
      for (Map.Entry<EncodeHintType,?> hint : hints.entrySet()) {
        libraryHints.put(com.google.zxing.EncodeHintType.valueOf(hint.getKey().name()), hint.getValue());
      }
    }
    com.google.zxing.common.BitMatrix encoded;
    try {
      encoded = delegate.encode(contents, com.google.zxing.BarcodeFormat.valueOf(format.name()),
          width, height, libraryHints);
    } catch (com.google.zxing.WriterException e) {
      throw new WriterException(e);
    }
    BitMatrix matrix = new BitMatrix(encoded.getWidth(), encoded.getHeight());
    for (int y = 0; y < encoded.getHeight(); y++) {
      for (int x = 0; x < encoded.getWidth(); x++) {
        if (encoded.get(x, y)) {
          matrix.set(x, y);
        }
      }
    }
    return matrix;
  }
}
