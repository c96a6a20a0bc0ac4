/*
 * Stand-in for the engine's BitmapFont: reads an AngelCode BMFont text file (line height, page
 * images, per-glyph advance) so text can be measured; drawing goes to the batch and shows nothing.
 */
package Batches;

import graphics.RenderOptions;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import resources.ResourceHandle;
import utils.RunIterable;

public class TextLayoutState {
    /** Font-wide data: glyph advances and line height, and the scale applied to both. */
    public static class Transform {
        float lineHeight;
        float spaceAdvance;
        float maxAdvance;
        final Map<Integer, Float> advances = new HashMap<Integer, Float>();
        float scaleX = 1f;
        float scaleY = 1f;

        /**
         * Takes zero without complaint, while the library's setScale throws on a zero scale.
         */
        public void scale(float x, float y) {
            scaleX = x;
            scaleY = y;
        }

        float advance(int ch) {
            Float a = advances.get(ch);
            if (a != null) return a * scaleX;
            return (ch == ' ' ? spaceAdvance : 0f) * scaleX;
        }
    }

    private final Transform data = new Transform();
    private final RunIterable<LayoutRun> runs = new RunIterable<LayoutRun>();
    private final float[] color = {1f, 1f, 1f, 1f};
    private boolean integerPositions = true;

    public TextLayoutState(ResourceHandle fontFile) {
        InputStream in = fontFile.open();
        if (in == null) throw new IllegalArgumentException("Couldn't read font: " + fontFile);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Map<String, String> v = fields(line);
                if (line.startsWith("common ")) {
                    data.lineHeight = number(v, "lineHeight");
                } else if (line.startsWith("page ")) {
                    String file = v.get("file");
                    runs.add(new LayoutRun(new RenderOptions(fontFile.getParent().child(file))));
                } else if (line.startsWith("char ")) {
                    int id = (int) number(v, "id");
                    float advance = number(v, "xadvance");
                    data.advances.put(id, advance);
                    if (id == ' ') data.spaceAdvance = advance;
                    if (advance > data.maxAdvance) data.maxAdvance = advance;
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Couldn't read font: " + fontFile, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    private static Map<String, String> fields(String line) {
        Map<String, String> out = new HashMap<String, String>();
        for (String part : line.split(" +")) {
            int eq = part.indexOf('=');
            if (eq > 0) out.put(part.substring(0, eq), part.substring(eq + 1).replace("\"", ""));
        }
        return out;
    }

    private static float number(Map<String, String> v, String key) {
        String s = v.get(key);
        return s == null ? 0f : Float.parseFloat(s);
    }

    Transform data() {
        return data;
    }

    public Transform getTransform() {
        return data;
    }

    public RunIterable<LayoutRun> getRuns() {
        return runs;
    }

    /** Whether glyph positions are rounded to whole pixels. */
    public void setEnabled(boolean integerPositions) {
        // The flag is only stored here; the library uses it to round glyph positions when drawing.
        this.integerPositions = integerPositions;
    }

    /** The widest glyph advance at the current scale. */
    public float getLayoutWidth() {
        return data.maxAdvance * data.scaleX;
    }

    /** The line height at the current scale. */
    public float getLayoutHeight() {
        return data.lineHeight * data.scaleY;
    }

    public void setColor(float r, float g, float b, float a) {
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    /**
     * Each non-space character draws the first page at the same x and y with zero size, unlike the
     * library, which draws each glyph region at its advanced position.
     */
    public void drawText(SpriteBatch batch, CharSequence text, float x, float y) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != ' ' && !runs.isEmpty()) {
                batch.draw(runs.first().getBatch(), x, y, 0, 0);
            }
        }
    }

    /**
     * Width, align and wrap are ignored here; the library breaks lines to fit the width and aligns
     * them.
     */
    public void drawWrapped(SpriteBatch batch, CharSequence text, float x, float y, float width, int align,
            boolean wrap) {
        drawText(batch, text, x, y);
    }

    public void dispose() {
        for (LayoutRun run : runs) run.getBatch().dispose();
        runs.clear();
    }
}
