/*
 * Stand-in for the skeleton runtime's AnimationState: clips playing on tracks. update advances the
 * tracks by the speed-scaled delta (telling listeners when a clip completes a loop or ends), apply
 * poses a skeleton from every track.
 */
package anim;

import java.util.ArrayList;
import utils.RunIterable;

public class Renderer {
    /** Stand-in for the runtime's AnimationStateListener. */
    public interface ResultHolder {
        void onStart(SpriteGroup entry);

        void onPause(SpriteGroup entry);

        void onResume(SpriteGroup entry);

        void onStop(SpriteGroup entry);

        void onComplete(SpriteGroup entry);

        void onUpdate(SpriteGroup entry, RenderDefaults event);
    }

    /** Stand-in for the runtime's TrackEntry: one clip playing on a track. */
    public static class SpriteGroup {
        final Clip clip;
        final boolean loop;
        float speed = 1f;
        float lastTime;
        float time;

        SpriteGroup(Clip clip, boolean loop) {
            this.clip = clip;
            this.loop = loop;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }
    }

    /**
     * Stored but never read here; the runtime's animation state reads mix durations from its state
     * data.
     */
    private final RenderAdapter data;
    private final ArrayList<SpriteGroup> tracks = new ArrayList<SpriteGroup>();
    private final ArrayList<ResultHolder> listeners = new ArrayList<ResultHolder>();
    private final RunIterable<RenderDefaults> events = new RunIterable<RenderDefaults>();
    private float speed = 1f;

    public Renderer(RenderAdapter data) {
        this.data = data;
    }

    public void addListener(ResultHolder listener) {
        listeners.add(listener);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public SpriteGroup getTrack(int index) {
        return index < tracks.size() ? tracks.get(index) : null;
    }

    public SpriteGroup setClip(int index, Clip clip, boolean loop) {
        while (tracks.size() <= index) tracks.add(null);
        SpriteGroup old = tracks.get(index);
        if (old != null) {
            for (ResultHolder l : listeners) l.onStop(old);
        }
        SpriteGroup entry = new SpriteGroup(clip, loop);
        tracks.set(index, entry);
        for (ResultHolder l : listeners) l.onStart(entry);
        return entry;
    }

    public void update(float delta) {
        for (int i = 0; i < tracks.size(); i++) {
            SpriteGroup entry = tracks.get(i);
            if (entry == null) continue;
            entry.lastTime = entry.time;
            entry.time += delta * speed * entry.speed;
            float duration = entry.clip.getDuration();
            if (duration > 0 && (int) (entry.time / duration) > (int) (entry.lastTime / duration)) {
                for (ResultHolder l : listeners) l.onComplete(entry);
                if (!entry.loop) {
                    tracks.set(i, null);
                    for (ResultHolder l : listeners) l.onStop(entry);
                }
            }
        }
    }

    public void apply(PlaybackState skeleton) {
        for (SpriteGroup entry : tracks) {
            if (entry == null) continue;
            events.clear();
            entry.clip.draw(skeleton, entry.lastTime, entry.time, entry.loop, events, 1f,
                    Clip.Phase.replace, Clip.Easing.in);
            for (RenderDefaults e : events) {
                for (ResultHolder l : listeners) l.onUpdate(entry, e);
            }
        }
    }
}
