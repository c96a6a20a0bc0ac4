/*
 * What a unit reads from a frame of an animation: the pivot, the frame count, four picks from the
 * frame's random tables, its extra id, data flag and mode, and its first box placed at a position.
 */
package app.battle;

import geometry.Bounds;

public interface Decoder {
    public short getPivotX();

    public Bounds obtainAdjustedA(int i, int i2, short s);

    public short getPivotY();

    public short getFrameCount();

    public short pickRandomA();

    public short pickRandomB();

    public short pickRandomC();

    public short pickRandomD();

    public int getExtraId();

    public byte getDataFlag();

    public byte getMode();
}
