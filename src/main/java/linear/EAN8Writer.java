/*
 * EAN-8 writer; zxing's com.google.zxing.oned.EAN8Writer does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class EAN8Writer extends DelegatingWriter {

  public EAN8Writer() {
    super(new com.google.zxing.oned.EAN8Writer());
  }
}
