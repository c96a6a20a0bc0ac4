/*
 * On the main loop, reports a scroll change with ListItemBase.EMPTY, then dispatches the move's
 * end record if one was given.
 */
package app.ui;

class MoveEndRunnable implements Runnable {
	
	final MoveAnimationListener outer;
	
	MoveEndRunnable(MoveAnimationListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		outer.widget.fireScrollChanged(ListItemBase.EMPTY);
		if(outer.endRecord != null) {
			outer.widget.dispatchEvent(outer.endRecord);
		}
	}
}
