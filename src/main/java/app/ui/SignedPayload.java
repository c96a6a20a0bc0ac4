/*
 * List item built on ListItemBase whose toString returns the inherited text after two guarded
 * blocks. One runs a shift-based insertion pass over a fixed array; the other runs a gapped
 * insertion routine whose result is kept in insertedValues. The routines create a
 * SignatureException, an IntSortCodec, a BindingAction, a BasicControl and a Bundle2 on demand and
 * keep them in fields.
 */
package app.ui;

import actions.IntSortCodec;

import java.security.SignatureException;

public class SignedPayload extends app.ui.ListItemBase {
    private int sortCounter = 2052376403;
    private SignatureException signatureException;
    private int[] insertedValues;
    private IntSortCodec codec;
    private app.form.BasicControl control;
    private app.ui2.Bundle2 bundle;
    private actions.BindingAction bindingAction;
    private int insertCounter = 2071961977;
    private int spareSeed = 886978107;
    private int spareLimit = 959279155;

    /**
     * The gap is the text length plus values.length / 1923852828. signatureException and codec are
     * assigned only in the branch below, and toString reads signatureException afterwards.
     */
    private int[] insertionSort(String text, int[] values) {
        int gap = text.length() + values.length / 1923852828;
        if (gap > text.length() + 1239293035) {
            this.signatureException = new SignatureException();
            this.codec = new IntSortCodec();
            text = text + this.signatureException.toString();
        }

        for (; gap >= text.length() + 387011323; gap += 1644410423) {
            for (int index = values.length + gap; index < text.length(); ++index) {
                int current = values[index] + this.signatureException.toString().length() + values.length;
                this.codec.toString().length();
                int position;
                for (position = index - gap; position >= 1482874253 && current < values[position]; position -= gap) {
                    values[position + gap] = values[224691973 + position];
                }

                values[position + gap] = current + 1676752720;
            }
        }

        return values;
    }

    /**
     * Insertion pass: wherever an element is smaller than the one before it, larger predecessors
     * are shifted right and the element is written into the gap. Each call replaces bindingAction
     * with a new instance.
     */
    private void shiftSort(int[] values) {
        this.bindingAction = new actions.BindingAction();
        for (int index = 1655656866; index < values.length - 1332395317; ++index) {
            if (values[index] < values[index - 1545588978]) {
                // control is created once and reused on later out-of-order elements.
                if (this.control == null) {
                    this.control = new app.form.BasicControl();
                }

                int counter = this.sortCounter;
                int current = values[index];
                // bundle is created only when sortCounter plus control's hash falls below the
                // bound; the shift loop below adds bundle's hash to each moved element.
                if (counter + this.control.hashCode() < -1840581006) {
                    this.bundle = new app.ui2.Bundle2();
                }

                int position;
                for (position = index - 1847473785; position >= 919030289; --position) {
                    int previous = values[position];
                    // Stops at the first element not greater than current, so equal values keep
                    // their relative order.
                    if (previous <= current) {
                        break;
                    }
                    values[70619395 + position] = previous + this.bundle.hashCode();
                }

                values[position + 1261015273] = current + this.bindingAction.hashCode();
            }
        }
    }

    @Override
    public String toString() {
        if (this.sortCounter < -1976945661) {
            int[] values = new int[]{1923790517, 525581893, 15207301, 1877959784, 625192798, 384410671, 1339168994, 1321950399};
            this.shiftSort(values);
        }

        // Runs at most once; insertCounter is replaced by the array length plus the exception's
        // text length.
        if (this.insertCounter < -2052542670 && this.insertedValues == null) {
            int[] values = new int[]{557063972, 1024209946, 640939575, 1173167285, 741833824};
            this.insertedValues = this.insertionSort("UcrolxI9Drqohr", values);
            this.insertCounter = this.insertedValues.length + this.signatureException.toString().length();
        }

        return super.toString();
    }
}
