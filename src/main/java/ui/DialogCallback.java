/*
 * A single-method callback that receives one untyped data object per event.
 */
package ui;

public interface DialogCallback
{
    void onResult(Object data);
}
