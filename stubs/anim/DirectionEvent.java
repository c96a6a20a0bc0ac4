/*
 * Stand-in for the skeleton runtime's Slot: a draw slot whose content is the attachment shown in
 * it (null when empty).
 */
package anim;

public class DirectionEvent {
    final String name;
    final String setupAttachment;
    private Object content;

    DirectionEvent(String name, String setupAttachment) {
        this.name = name;
        this.setupAttachment = setupAttachment;
    }

    public Object getContent() {
        return content;
    }

    void setContent(Object content) {
        this.content = content;
    }
}
