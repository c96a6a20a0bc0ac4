/*
 * Data Matrix writer; zxing's com.google.zxing.datamatrix.DataMatrixWriter does the encoding.
 */
package datamatrix;

import barcode.encode.DelegatingWriter;

public final class DataMatrixWriter extends DelegatingWriter {

  public DataMatrixWriter() {
    super(new com.google.zxing.datamatrix.DataMatrixWriter());
  }
}
