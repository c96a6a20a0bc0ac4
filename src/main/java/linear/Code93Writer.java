/*
 * Code 93 writer; zxing's com.google.zxing.oned.Code93Writer does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class Code93Writer extends DelegatingWriter {

  public Code93Writer() {
    super(new com.google.zxing.oned.Code93Writer());
  }
}
