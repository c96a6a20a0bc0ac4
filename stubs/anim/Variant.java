/*
 * Stand-in for the skeleton runtime's Skin: a named set of attachments per slot.
 */
package anim;

import java.util.HashMap;
import java.util.Map;

public class Variant {
    final String name;
    /** slot name -> attachment name -> attachment */
    final Map<String, Map<String, Object>> attachments = new HashMap<String, Map<String, Object>>();

    public Variant(String name) {
        this.name = name;
    }

    public void addAttachment(String slot, String name, Object attachment) {
        Map<String, Object> m = attachments.get(slot);
        if (m == null) {
            m = new HashMap<String, Object>();
            attachments.put(slot, m);
        }
        m.put(name, attachment);
    }

    Object getAttachment(String slot, String attachment) {
        Map<String, Object> m = attachments.get(slot);
        return m == null ? null : m.get(attachment);
    }

    @Override
    public String toString() {
        return name;
    }
}
