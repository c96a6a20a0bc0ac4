package jobs;

import java.util.ArrayList;
import java.util.List;

import app.render.Canvas2;
import stream.Bounds;
import stream.Codec;

/*
 * The overlay effects (particle streams) running on one GUI control: each is placed at an offset
 * from the control, drawn every frame at the control's origin, and dropped with its observer told
 * once all of its items have completed.
 */
public class TaskQueue {

	private final List<Codec> active = new ArrayList<Codec>();
	private final List<Bounds> owners = new ArrayList<Bounds>();

	public boolean add(Codec target, Bounds owner, int x, int y, boolean autoStart, boolean enabled,
			boolean innerBounds, Codec.Observer observer) {
		if (target == null) {
			return false;
		}
		target.copyBounds(owner);
		target.setRange(x, y);
		target.setEnabled(enabled);
		target.setPaused(innerBounds);
		target.setListener(observer);
		if (autoStart) {
			target.start();
		}
		active.add(target);
		owners.add(owner);
		return true;
	}

	/** stops and drops the effects that are copies of target (or target itself) */
	public void remove(Codec target) {
		for (int i = active.size() - 1; i > -1; i--) {
			Codec c = active.get(i);
			if (c == target || c.isCompatible(target)) {
				c.close();
				c.dispose();
				active.remove(i);
				owners.remove(i);
			}
		}
	}

	public void tickActive(Canvas2 g) {
		for (int i = active.size() - 1; i > -1; i--) {
			Codec c = active.get(i);
			if (!c.isActive()) {
				continue;
			}
			c.attachCanvas(g);
			if (c.tryNext()) {
				c.close();
				Bounds owner = owners.get(i);
				active.remove(i);
				owners.remove(i);
				Codec.Observer observer = c.newCursor();
				if (observer != null) {
					observer.onEvent(owner, c);
				}
				c.dispose();
			}
		}
	}

	public void dispose() {
		for (Codec c : active) {
			c.close();
			c.dispose();
		}
		active.clear();
		owners.clear();
	}
}
