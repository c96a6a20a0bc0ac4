/*
 * PDF417 writer; zxing's com.google.zxing.pdf417.PDF417Writer does the encoding.
 */
package pdf417;

import barcode.encode.DelegatingWriter;

public final class PDF417Writer extends DelegatingWriter {

  public PDF417Writer() {
    super(new com.google.zxing.pdf417.PDF417Writer());
  }
}
