/*
 * Code 39 writer; zxing's com.google.zxing.oned.Code39Writer does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class Code39Writer extends DelegatingWriter {

  public Code39Writer() {
    super(new com.google.zxing.oned.Code39Writer());
  }
}
