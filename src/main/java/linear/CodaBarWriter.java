/*
 * Codabar writer; zxing's com.google.zxing.oned.CodaBarWriter does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class CodaBarWriter extends DelegatingWriter {

  public CodaBarWriter() {
    super(new com.google.zxing.oned.CodaBarWriter());
  }
}
