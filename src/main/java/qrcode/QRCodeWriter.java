/*
 * QR Code writer; zxing's com.google.zxing.qrcode.QRCodeWriter does the encoding.
 */
package qrcode;

import barcode.encode.DelegatingWriter;

public final class QRCodeWriter extends DelegatingWriter {

  public QRCodeWriter() {
    super(new com.google.zxing.qrcode.QRCodeWriter());
  }
}
