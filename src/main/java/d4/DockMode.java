package d4;

/* How a control is placed against its parent's client area on one axis, as stored in the dialog files. */
public enum DockMode {
	NONE, START, CENTER, END, FILL;

	public static DockMode fromByte(byte value) {
		DockMode[] modes = values();
		return value > 0 && value < modes.length ? modes[value] : NONE;
	}
}
