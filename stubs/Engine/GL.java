/*
 * Stand-in for the engine's GL binding. Nothing is drawn; it keeps the state the calls set (enabled
 * capabilities, blend function, scissor box, clear count) and answers glGetBooleanv from it.
 */
package Engine;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class GL {
    private final Set<Integer> enabled = new HashSet<Integer>();
    private final int[] scissor = new int[4];
    private int blendSrc = 1;
    private int blendDst = 0;
    private int clears;

    public synchronized void glEnable(int cap) {
        enabled.add(cap);
    }

    public synchronized void glDisable(int cap) {
        enabled.remove(cap);
    }

    public synchronized void glBlendFunc(int src, int dst) {
        blendSrc = src;
        blendDst = dst;
    }

    public synchronized void glScissor(int x, int y, int width, int height) {
        scissor[0] = x;
        scissor[1] = y;
        scissor[2] = width;
        scissor[3] = height;
    }

    public synchronized void glClear(int mask) {
        clears++;
    }

    /** Writes 1 or 0 for a capability at the buffer's position, without moving it. */
    public synchronized void glGetBooleanv(int pname, Buffer params) {
        ByteBuffer out = (ByteBuffer) params;
        out.put(out.position(), (byte) (enabled.contains(pname) ? 1 : 0));
    }
}
