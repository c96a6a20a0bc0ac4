/*
 * Shows a byte array through CodeDialog.show and lets the main looper run so the dialog appears.
 * It then takes the bitmap from the dialog's ImageView and decodes it with ZXing's QRCodeReader.
 * The first byte segment of the decoded result must equal the input exactly.
 */
package barcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CodeDialogTest {

    @Test
    public void shownCodeReadsBackAsTheGivenBytes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The zero, 0xC8 and 0xFF bytes are not plain text, so the check only passes if the raw
        // bytes survive the encode and decode unchanged.
        byte[] data = {'h', 's', 0, 1, (byte) 0xC8, (byte) 0xFF, '/', '7'};

        assertTrue(CodeDialog.show(activity, data));
        // Idling the main looper runs anything the show call posted, so the dialog is showing
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView view = (ImageView) shadowOf(dialog).getView();
        Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        // BYTE_SEGMENTS holds the raw bytes of the code's byte-mode segments; segment 0 must equal
        // all of data.
        List<?> segments = (List<?>) result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
        assertArrayEquals(data, (byte[]) segments.get(0));
    }
}
