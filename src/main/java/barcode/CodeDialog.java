/*
 * Shows a byte string as a QR code: the bytes are encoded by MultiFormatWriter (one character per
 * byte, ISO-8859-1, so the code carries exactly those bytes) and the resulting image is shown in a
 * dialog over the activity, sized to two thirds of the shorter screen side.
 */
package barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import barcode.encode.BarcodeFormat;
import barcode.encode.MultiFormatWriter;
import barcode.encode.WriterException;

import bits.BitMatrix;

import java.nio.charset.StandardCharsets;

public final class CodeDialog {

    private CodeDialog() {
    }

    /**
     * Returns false, showing nothing, when the bytes do not fit in a QR code.
     */
    public static boolean show(final Activity activity, byte[] data) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 2 / 3;
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(new String(data, StandardCharsets.ISO_8859_1),
                    BarcodeFormat.QR_CODE, size, size, null);
        } catch (WriterException e) {
            return false;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        final Bitmap image = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView view = new ImageView(activity);
                view.setImageBitmap(image);
                new AlertDialog.Builder(activity).setView(view)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
        return true;
    }
}
