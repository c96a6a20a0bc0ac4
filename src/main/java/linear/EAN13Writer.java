/*
 * EAN-13 writer; zxing's com.google.zxing.oned.EAN13Writer does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class EAN13Writer extends DelegatingWriter {

  public EAN13Writer() {
    super(new com.google.zxing.oned.EAN13Writer());
  }
}
