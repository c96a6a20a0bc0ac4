/*
 * Code 128 writer; zxing's com.google.zxing.oned.Code128Writer does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class Code128Writer extends DelegatingWriter {

  public Code128Writer() {
    super(new com.google.zxing.oned.Code128Writer());
  }
}
