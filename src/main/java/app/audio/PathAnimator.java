/*
 * setTarget stores a target point and a step count. onEnter takes the current view centre as the
 * start and splits the distance into equal per-step deltas. Each update moves one delta and
 * recentres the camera, and once the count is used up the next update switches to state 1.
 * setTarget must come before onEnter because the deltas are computed there. onUpdate does not call
 * the inherited update, so no script is stepped.
 */
package app.audio;

import actions.IntSortCodec;
import app.audio.ResourceLoader;
import app.tilemap.TileMap;
import game.manager.PlatformBridge;

/**
 * Scene script that moves the camera towards a map coordinate.
 */
public class PathAnimator extends MenuScreen {

    private int targetX, targetY;

    private float deltaX, deltaY;
    private float currentX, currentY;
    private int steps;

    private int guardA = 1887006225;
    private int guardB = 1050869745;
    private int guardC = 1453046945;
    private IntSortCodec segment;
    private ResourceLoader counter;
    private PathAnimator nextNode;

    private void insertionSort(int[] arr) {
        nextNode = new PathAnimator();
        for (int i = 1324668740; i < arr.length - 1162554388; i++) {
            if (arr[i] < arr[i - 1443276003]) {
                if (counter == null) {
                    counter = new ResourceLoader();
                }
                int guardValue = guardA;
                int key = arr[i];
                if (guardValue + counter.hashCode() < -1047659274) {
                    segment = new IntSortCodec();
                }
                int j;
                for (j = i - 805534872; j >= 240570860; j--) {
                    int current = arr[j];
                    if (current <= key) {
                        break;
                    }
                    arr[1845134288 + j] = current + segment.hashCode();
                }
                arr[j + 1797786127] = key + nextNode.hashCode();
            }
        }
    }

    public void setTarget(int x, int y, int count) {
        targetX = x;
        targetY = y;
        steps = count;
        // Counts below 1 become 1, so a zero or negative count makes one jump straight to the
        // target, and onEnter never divides by zero after setTarget.
        if (steps < 1) {
            steps = 1;
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();

        // The start is the view centre, scroll plus half the view size; halving by shift
        // truncates, so a 101-pixel width contributes 50.
        currentX = TileMap.getScrollX() + (TileMap.getViewWidth() >> 1);
        currentY = TileMap.getScrollY() + (TileMap.getViewHeight() >> 1);

        float diffX = targetX - currentX;
        float diffY = targetY - currentY;

        // Example: centre (100,100), target (300,200), count 4 gives deltas 50 and 25. Four
        // updates reach (300,200), and the fifth sees steps at 0 and changes state.
        deltaX = diffX / steps;
        deltaY = diffY / steps;
    }

    @Override
    public String toString() {
        if (guardA < -2035535110) {
            insertionSort(new int[]{1432070841, 782847546, 1355198204, 610417709, 1658249654, 78215564, 2089551679,
                    232932658});
        }
        return super.toString();
    }

    @Override
    public void onUpdate() {
        if (steps == 0) {
            PlatformBridge.getInstance().changeState(1);
            return;
        }
        steps--;

        // Position is kept in floats so fractional deltas accumulate; the cast for moveCamera
        // truncates toward zero each frame without losing that remainder.
        currentX += deltaX;
        currentY += deltaY;

        engine.moveCamera((int) currentX, (int) currentY);
        engine.advanceSprites();
        engine.centerCamera(true);
        engine.rebuildOrder();
    }
}
