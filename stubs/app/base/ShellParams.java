/*
 * Stand-in for the skeleton runtime's skeleton-file loader: reads a skeleton in the JSON export
 * format (slots, skins with their attachments, animations with their events) into skeleton data.
 * Region attachments keep the image path they use in the atlas; other attachment types become
 * mesh attachments.
 */
package app.base;

import anim.Clip;
import anim.RenderDefaults;
import anim.RenderListener;
import anim.Variant;
import app.billing.Archive;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import resources.ResourceHandle;
import source.SourceItem;

public class ShellParams {
    /**
     * Stored but never read: region attachments are not looked up in the atlas here, unlike the
     * runtime's loader, which resolves each region through it.
     */
    private final Archive atlas;

    public ShellParams(Archive atlas) {
        this.atlas = atlas;
    }

    public RenderListener load(ResourceHandle file) {
        byte[] bytes = file.readBytes();
        if (bytes == null) throw new IllegalArgumentException("Couldn't read skeleton: " + file);
        try {
            JSONObject root = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            RenderListener data = new RenderListener();
            // Only slot names and setup attachments are read; the runtime's loader also reads
            // bones and each slot's colour and blend mode.
            JSONArray slots = root.optJSONArray("slots");
            for (int i = 0; slots != null && i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                data.addSlot(slot.getString("name"), slot.optString("attachment", null));
            }
            Object skins = root.opt("skins");
            if (skins instanceof JSONObject) {
                JSONObject map = (JSONObject) skins;
                for (Iterator<String> it = map.keys(); it.hasNext();) {
                    String name = it.next();
                    data.addVariant(readSkin(name, map.getJSONObject(name)), "default".equals(name));
                }
            } else if (skins instanceof JSONArray) {
                JSONArray list = (JSONArray) skins;
                for (int i = 0; i < list.length(); i++) {
                    JSONObject skin = list.getJSONObject(i);
                    String name = skin.getString("name");
                    data.addVariant(readSkin(name, skin.optJSONObject("attachments")), "default".equals(name));
                }
            }
            JSONObject animations = root.optJSONObject("animations");
            if (animations != null) {
                for (Iterator<String> it = animations.keys(); it.hasNext();) {
                    String name = it.next();
                    JSONObject anim = animations.getJSONObject(name);
                    Clip clip = new Clip(name, maxTime(anim));
                    JSONArray events = anim.optJSONArray("events");
                    for (int i = 0; events != null && i < events.length(); i++) {
                        JSONObject e = events.getJSONObject(i);
                        // The runtime's loader throws for an event not declared in the file's
                        // events section; this one accepts any name and keeps only the name and
                        // time.
                        clip.addEvent(new RenderDefaults(e.getString("name"), (float) e.optDouble("time", 0)));
                    }
                    data.addClip(clip);
                }
            }
            return data;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unsupported skeleton file: " + file, e);
        }
    }

    private Variant readSkin(String name, JSONObject slots) throws JSONException {
        Variant skin = new Variant(name);
        if (slots == null) return skin;
        for (Iterator<String> it = slots.keys(); it.hasNext();) {
            String slot = it.next();
            JSONObject attachments = slots.getJSONObject(slot);
            for (Iterator<String> at = attachments.keys(); at.hasNext();) {
                String key = at.next();
                JSONObject a = attachments.getJSONObject(key);
                String path = a.optString("path", a.optString("name", key));
                String type = a.optString("type", "region");
                skin.addAttachment(slot, key, "region".equals(type) ? path : new SourceItem(key, path));
            }
        }
        return skin;
    }

    /** The latest key time anywhere in an animation, which is its duration. */
    private static float maxTime(Object node) throws JSONException {
        float max = 0f;
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Iterator<String> it = o.keys(); it.hasNext();) {
                String key = it.next();
                Object v = o.get(key);
                if ("time".equals(key) && v instanceof Number) max = Math.max(max, ((Number) v).floatValue());
                else max = Math.max(max, maxTime(v));
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.length(); i++) max = Math.max(max, maxTime(a.get(i)));
        }
        return max;
    }
}
