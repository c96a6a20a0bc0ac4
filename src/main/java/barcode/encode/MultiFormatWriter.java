/*
 * Routes an encode request to a writer for the requested barcode format. A fresh writer is created
 * on every call, so nothing is shared between calls. Contents, size and hints are passed through
 * unchanged, so how size and hints are handled is left to that writer.
 */
package barcode.encode;

import aztec.AztecWriter;
import bits.BitMatrix;
import datamatrix.DataMatrixWriter;
import linear.CodaBarWriter;
import linear.Code128Writer;
import linear.Code39Writer;
import linear.Code93Writer;
import linear.EAN13Writer;
import linear.EAN8Writer;
import linear.ITFWriter;
import linear.UPCAWriter;
import linear.UPCEWriter;
import pdf417.PDF417Writer;
import qrcode.QRCodeWriter;

import java.util.Map;

public final class MultiFormatWriter implements Writer {
    @Override
    public BitMatrix encode(String str, BarcodeFormat barcodeFormat, int i, int i2, Map<EncodeHintType, ?> map) throws WriterException {
        Writer writer;
        // Each case maps exactly one BarcodeFormat constant to its own writer class.
        switch (barcodeFormat) {
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case UPC_E:
                writer = new UPCEWriter();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case PDF_417:
                writer = new PDF417Writer();
                break;
            case CODABAR:
                writer = new CodaBarWriter();
                break;
            case DATA_MATRIX:
                writer = new DataMatrixWriter();
                break;
            case AZTEC:
                writer = new AztecWriter();
                break;
            default:
                // A format with no case here ends in an unchecked IllegalArgumentException, not
                // the declared WriterException, so it escapes callers that catch only
                // WriterException.
                throw new IllegalArgumentException("No encoder available for format " + barcodeFormat);
        }
        // The format is forwarded along with the contents. i and i2 are the width and height from
        // the Writer contract, and map holds the EncodeHintType hints, all untouched.
        return writer.encode(str, barcodeFormat, i, i2, map);
    }
}
