/*
 * Moves a widget along offset tables: each route call advances widget.moveStep and, while it is
 * inside the key table, adds the scaled x and y offsets for that step to the widget's position.
 * When the step reaches the table length it removes the move paint listener, clears moveAction and
 * posts a MoveEndRunnable.
 */
package app.ui;

import app.form.GuiManager;
import app.tables.SortTable;

class MoveAnimationListener extends PlayerSorter {
	
	final Widget widget;
	
	final SortTable table;
	
	final EventRecord endRecord;
	
	MoveAnimationListener(Widget widget, SortTable table, EventRecord endRecord) {
		this.widget = widget;
		this.table = table;
		this.endRecord = endRecord;
	}
	
	@Override
	public void route(Object source, RenderContext backFrame) {
		short[] xtbl = table.getKeys();
		short[] ytbl = table.getValues();
		// advance one step along the offset tables; finish after the last entry
		widget.moveStep++;
		if(widget.moveStep >= xtbl.length) {
			widget.removePaintListener(widget.moveAction);
			widget.moveAction = null;
			GuiManager.getInstance().postToMainloop(new MoveEndRunnable(this));
			return;
		}
		// Offsets are added to the current position, so steps accumulate: left 100, offset 3 and
		// scaleX 2.0 give 106.
		int left = (int)(widget.getLeft() + (xtbl[widget.moveStep] * widget.scaleX));
		int  top = (int)(widget.getTop() + (ytbl[widget.moveStep] * widget.scaleY));
		widget.setLeftInternal(left);
		widget.setTopInternal(top);
	}
	
}
