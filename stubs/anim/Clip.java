/*
 * Stand-in for the skeleton runtime's Animation: a name and a duration. draw poses a skeleton at a
 * time (looping over the duration when asked) and collects the events passed on the way; this
 * stand-in keeps no timelines, so the pose is the time it was applied at.
 */
package anim;

import utils.RunIterable;

public class Clip {
    public enum Phase {
        setup, first, replace, add
    }

    public enum Easing {
        in, out
    }

    final String name;
    final float duration;
    final RunIterable<RenderDefaults> events = new RunIterable<RenderDefaults>();

    public Clip(String name, float duration) {
        this.name = name;
        this.duration = duration;
    }

    public void addEvent(RenderDefaults event) {
        events.add(event);
    }

    public String getName() {
        return name;
    }

    public float getDuration() {
        return duration;
    }

    public void draw(PlaybackState state, float lastTime, float time, boolean loop,
            RunIterable<RenderDefaults> firedEvents, float alpha, Phase phase, Easing easing) {
        if (loop && duration > 0) {
            lastTime %= duration;
            time %= duration;
        } else if (time > duration) {
            time = duration;
        }
        if (firedEvents != null) {
            for (RenderDefaults e : events) {
                if (e.time > lastTime && e.time <= time) firedEvents.add(e);
            }
        }
        state.pose(this, time, phase == Phase.setup);
    }
}
