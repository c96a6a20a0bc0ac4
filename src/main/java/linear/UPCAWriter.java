/*
 * UPC-A writer; zxing's com.google.zxing.oned.UPCAWriter does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class UPCAWriter extends DelegatingWriter {

  public UPCAWriter() {
    super(new com.google.zxing.oned.UPCAWriter());
  }
}
