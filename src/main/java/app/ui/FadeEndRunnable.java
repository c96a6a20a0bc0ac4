/*
 * On the main loop, reports an order change with ListItemBase.EMPTY, then dispatches the fade's
 * end record if one was given.
 */
package app.ui;

class FadeEndRunnable implements Runnable {

	final FadeAnimationListener outer;
	
	FadeEndRunnable(FadeAnimationListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		outer.widget.fireOrderChanged(ListItemBase.EMPTY);
		EventRecord e = outer.endRecord;
		if(e != null) {
			outer.widget.dispatchEvent(e);
		}
	}
}
