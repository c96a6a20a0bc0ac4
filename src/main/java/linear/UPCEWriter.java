/*
 * UPC-E writer; zxing's com.google.zxing.oned.UPCEWriter does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class UPCEWriter extends DelegatingWriter {

  public UPCEWriter() {
    super(new com.google.zxing.oned.UPCEWriter());
  }
}
