/*
 * A point: where a pointer went down (GuiManager keeps one per touch id); the sorting helpers also
 * create it as a scratch object and hash it.
 */
package app.pool;

public class PoolAction {

    private int x;
    private int y;

    public PoolAction() {
    }

    public PoolAction(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
