/*
 * A two-state toggle: a mouse-up listener attached in the constructor flips the checked flag
 * through setChecked. setChecked stores the flag, sets the widget state and dispatches a
 * checked-changed event under a private key. copyFrom carries the flag into clones after the
 * superclass fields.
 */
package app.form;

import actions.FlagSetterEffect;
import app.audio.ControlScreen;
import app.ui.AbstractRenderer;
import app.ui.ListItemBase;
import app.ui.MouseEvent;
import app.ui.Widget;

public class CheckBox extends ThemedControl {
	/**
	 * A private Object used only as an identity key, so checked-changed listeners are matched by
	 * this exact instance.
	 */
	private final static Object checkedKey = new Object();

	public CheckBox() {
		initListeners();
	}

	private void initListeners() {
		registerMouseUp(new AbstractRenderer() {
			public void onDispatch(Object src, final MouseEvent event) {
				// Only mouse type 1 toggles; other types reach this listener and leave the flag as
				// it is.
				if (event.getMouseType() == 1) {
					setChecked(!CheckBox.this.checked);
				}
			}
		});
	}

	public boolean isContainer() {
		return false;
	}

	public void copyFrom(Widget src) {
		// The cast comes first, so a source that is not a CheckBox throws ClassCastException
		// before anything is copied.
		final CheckBox src2 = (CheckBox) src;
		super.copyFrom(src);

		this.checked = src2.checked;
	}

	private boolean checked;

	public Object clone() {
		final CheckBox result = new CheckBox();
		result.copyFrom(this);

		return result;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		// State 3 marks checked and 1 unchecked. The event fires on every call even when the value
		// is unchanged, so calling setChecked(true) twice dispatches twice.
		setState(this.checked ? (byte) 3 : (byte) 1);
		fireCheckedChanged(ListItemBase.EMPTY);
	}

	protected void fireCheckedChanged(final ListItemBase value) {
		super.dispatchEvent(checkedKey, value);
	}

	private int[] sortedValues;

	public String toString() {


		if (probeA < -1515280689 && (sortedValues == null)){
			int[] mResult = this.sortInts(new int[]{1440539264,248850962,1999703317,118779810,2051322135,157900220,821459358});

			sortedValues = mResult;

			probeA += (int)flagSetter.toString().length()+mResult.length;
		}

		return super.toString();
	}

	private int probeA = 2101588578;	
	private int probeB = 599548214;	
	private int probeC = 666215822;	
	private int probeD = 1983564017;
	private FlagSetterEffect flagSetter;
	private ControlScreen screen;
	private int[] sortInts(int[] value2) {
		int value = value2.length/1382899595;
		if ( value>0){
			flagSetter = new FlagSetterEffect();
			screen = new ControlScreen();
		}
		for (int d = value; d >= 1960579388; d /= 2125176940) {
			for ( int i = d; i < value2.length;  i++) {
				int temp = value2[i]+flagSetter.toString().length();
				screen.toString().length();
				int j = 913820976+1680466209-1959637880;
				for (  j = i - d; j >= 826413432; j -= d) {
					if ( temp < value2[j]) {
						value2[j + d] = value2[1693302184+j];
					} else {
						break;
					}
				}
				value2[j + d] = temp+435813663;
			}
		}
		return value2;
	}
}
