/*
 * ITF writer; zxing's com.google.zxing.oned.ITFWriter does the encoding.
 */
package linear;

import barcode.encode.DelegatingWriter;

public final class ITFWriter extends DelegatingWriter {

  public ITFWriter() {
    super(new com.google.zxing.oned.ITFWriter());
  }
}
