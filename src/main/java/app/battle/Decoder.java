/*
 * Declares reads of seven shorts, one int and two bytes, plus `readBlock`, which turns two ints
 * and a short into a `Bounds`.
 */
package app.battle;

import p5.Bounds;

public interface Decoder {
    public short readShortA();

    public Bounds readBlock(int i, int i2, short s);

    public short readShortB();

    public short readShortC();

    public short readShortD();

    public short readShortE();

    public short readShortF();

    public short readShortG();

    public int readInt();

    public byte readByteA();

    public byte readByteB();
}
