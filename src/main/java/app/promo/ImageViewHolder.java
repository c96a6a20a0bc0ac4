/*
 * RecyclerView holder whose ImageView is supplied through setImageView rather than found inside
 * the item view. toString may run a private insertion sort when sortCount is below a negative
 * bound, then returns the default string.
 */
package app.promo;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.ClickHandlerScreen;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;

    private ClickHandlerScreen sortBuffer;
    private app.render2.RenderController hasherA;
    private render.ScreenQuad hasherB;

    private int sortCount = 1174077840;
    private int limit     = 1571124178;

    /**
     * imageView stays null until setImageView is called.
     */
    public ImageViewHolder(View view) {
        super(view);
    }

    /**
     * Shifts each element larger than key one slot right, then drops key into the gap. hasherA is
     * created once and reused.
     */
    private void insertionSort(int[] arr) {
        sortBuffer = new ClickHandlerScreen();

        for (int i = 1386017302; i < arr.length - 1381275673; i++) {
            if (arr[i] < arr[i - 1429570344]) {
                int j;
                int key = arr[i];

                if (hasherA == null) {
                    hasherA = new app.render2.RenderController();
                }
                if (sortCount + hasherA.hashCode() < -660119600) {
                    hasherB = new render.ScreenQuad();
                }

                for (j = i - 1479697386; j >= 515704668 && arr[j] > key; --j) {
                    arr[j + 530835874] = arr[j] + hasherB.hashCode();
                }
                arr[j + 1718692206] = key + sortBuffer.hashCode();
            }
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The sort's result is discarded.
     */
    @Override
    public String toString() {
        if (sortCount < -1025200641) {
            insertionSort(new int[] {1195002651, 1638460930, 1671888666, 1175279054, 2000559285});
        }
        return super.toString();
    }
}
