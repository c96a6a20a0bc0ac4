/*
 * Stand-in for the engine's ParticleEmitter: reads one emitter block of a particle-effect text
 * file (up to the blank line that ends it) for its name, duration, continuous flag and image path,
 * and runs it as a timer at a position. Drawing hands the sprite to the batch once per frame; no
 * particles are simulated.
 */
package Particles;

import Batches.SpriteBatch;
import java.io.BufferedReader;
import java.io.IOException;

public class ParticleEmitter {
    private final String name;
    private final String imagePath;
    private final float durationMs;
    private final boolean continuous;
    private Sprite sprite;
    private float x;
    private float y;
    private float elapsedMs;
    private boolean running;

    public ParticleEmitter(BufferedReader reader) throws IOException {
        String first = reader.readLine();
        if (first == null) throw new IOException("Missing emitter");
        name = first;
        String path = null;
        float duration = 0f;
        boolean cont = false;
        String section = "";
        while (true) {
            reader.mark(1024);
            String line = reader.readLine();
            if (line == null) break;
            if (line.trim().isEmpty()) {
                reader.reset();
                break;
            }
            String t = line.trim();
            if (t.startsWith("- ") && t.endsWith("-")) {
                section = t;
                if (t.startsWith("- Image Path")) {
                    String p = reader.readLine();
                    if (p != null && !p.trim().isEmpty()) path = p.trim();
                }
            } else if (section.startsWith("- Duration") && t.startsWith("lowMin:")) {
                duration = Float.parseFloat(t.substring(7).trim());
            } else if (t.startsWith("continuous:")) {
                cont = Boolean.parseBoolean(t.substring(11).trim());
            }
        }
        imagePath = path;
        durationMs = duration;
        continuous = cont;
    }

    public ParticleEmitter(ParticleEmitter other) {
        name = other.name;
        imagePath = other.imagePath;
        durationMs = other.durationMs;
        continuous = other.continuous;
        sprite = other.sprite;
        x = other.x;
        y = other.y;
    }

    /** The image path, or null. */
    public String getImagePath() {
        return imagePath;
    }

    /** Sets the sprite. */
    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    /** The sprite. */
    public Sprite getSprite() {
        return sprite;
    }

    /** X position. */
    public float getX() {
        return x;
    }

    /** Y position. */
    public float getY() {
        return y;
    }

    /** Moves the emitter. */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Starts. */
    public void start() {
        running = true;
    }

    /** Restarts from the beginning. */
    public void reset() {
        elapsedMs = 0f;
        running = true;
    }

    /** Whether a non-continuous emitter has run its duration. */
    public boolean isComplete() {
        return !continuous && elapsedMs >= durationMs;
    }

    /** Advances by delta seconds and draws. */
    public void draw(SpriteBatch batch, float delta) {
        if (!running) return;
        elapsedMs += delta * 1000f;
        if (isComplete()) {
            running = false;
            return;
        }
        if (sprite != null) {
            batch.draw(sprite.getTexture(), x, y, sprite.getTexture().getWidth(), sprite.getTexture().getHeight());
        }
    }
}
