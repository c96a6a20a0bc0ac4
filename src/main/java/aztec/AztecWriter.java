/*
 * Aztec writer; zxing's com.google.zxing.aztec.AztecWriter does the encoding.
 */
package aztec;

import barcode.encode.DelegatingWriter;

public final class AztecWriter extends DelegatingWriter {

  public AztecWriter() {
    super(new com.google.zxing.aztec.AztecWriter());
  }
}
