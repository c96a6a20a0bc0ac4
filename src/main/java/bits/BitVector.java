/*
 * Growable bit array packed into int words. Bits are appended with add, addBits or addAll, read
 * with get, and exported MSB-first per byte with copyToBytes. xor combines two vectors in place.
 * size counts the appended bits, and bit i sits at position i & 31 of word i / 32. Only set bits
 * are ever written, so words past size stay zero.
 */
package bits;

import java.util.Arrays;

/**
 * 基于 int 存储的 bit 数组。
 */
public final class BitVector implements Cloneable {

    /**
     * Number of bits appended so far; it can be smaller than the capacity, bits.length * 32.
     */
    private int size;

    private int[] bits;

    public BitVector() {
        size = 0;
        // One zeroed word gives an initial capacity of 32 bits.
        bits = new int[1];
    }

    /**
     * 创建足以存储指定数量 bit 的 int 数组
     *
     * @param size bit 数量
     * @return 新的 int 数组
     */
    private static int[] wordsFor(int size) {
        // Rounds up to whole words, e.g. 33 bits need (33 + 31) / 32 = 2 ints.
        return new int[(size + 31) / 32];
    }

    /**
     * 保证数组容量足够。
     */
    private void ensureCapacity(int size) {
        // Capacity in bits is bits.length << 5; growth goes to exactly the words needed, the copy
        // keeps the old bits and the new words start at zero.
        if (size > (bits.length << 5)) {
            int[] newBits = wordsFor(size);
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            bits = newBits;
        }
    }

    /**
     * 获取指定索引的 bit 值。
     * @param i 索引
     * @return bit 值
     */
    public boolean get(int i) {
        // i is checked against the array, not against size, so an index past the array throws.
        return ((bits[i / 32] & (1 << (i & 0x1F))) != 0);
    }

    /**
     * 将本 BitVector 指定索引的 bit 值拷贝到指定字节数组。
     *
     * @param offset 开始拷贝索引
     * @param bytes  目标字节数组
     * @param off    目标字节数组偏移量
     * @param numBytes 拷贝字节数
     */
    public void copyToBytes(int offset, byte[] bytes, int off, int numBytes) {
        int offset_ = offset;
        for (int i = 0; i < numBytes; i++) {
            int theByte = 0;
            for (int j = 0; j < 8; j++) {
                if (get(offset_)) {
                    // The first bit of each group lands in bit 7, so bits 1,0,1,1,0,0,0,0 become
                    // 0xB0.
                    theByte |= 1 << (7 - j);
                }
                offset_++;
            }
            bytes[off + i] = (byte) theByte;
        }
    }

    /**
     * 获取内存大小 bit 数量。
     *
     * @return bit 数量
     */
    public int getSize() {
        return size;
    }

    /**
     * 获取内存大小 Byte 数量。
     *
     * @return byte 数量
     */
    public int getByteLength() {
        // Rounds up, e.g. 9 bits take 2 bytes.
        return (size + 7) / 8;
    }

    /**
     * 在内存尾部添加一个 bit 值
     *
     * @param bit 添加的 bit 数值
     */
    public void add(boolean bit) {
        ensureCapacity(size + 1);
        // A false bit needs no write because unused bits are already zero.
        if (bit) {
            bits[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    /**
     * 添加一个 bit 值，位数可指定。
     *
     * @param value int 值
     * @param numBits  位数
     */
    public void addBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }

        // Reserving all the bits first keeps the add loop from growing the array one word at a
        // time.
        ensureCapacity(size + numBits);

        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
            // Takes the low numBits of value from the highest down, e.g. value 5 with 3 bits
            // appends 1,0,1; zero bits appends nothing.
            add(((value >> (numBitsLeft - 1)) & 0x01) == 1);
        }
    }

    /**
     * 向 BitVector 追加一组 bit。
     *
     * @param array 待添加的 bit 数组。
     */
    public void addAll(BitVector array) {
        // Size is read once, so appending a vector to itself copies its original bits and then
        // stops.
        int sizeArray = array.size;
        ensureCapacity(size + sizeArray);
        for (int index = 0; index < sizeArray; index++) {
            add(array.get(index));
        }
    }

    /**
     * 将另一个 BitVector 与本 BitVector 进行异或操作。两个 BitVector 的
     * 内容大小必须相同。操作结果直接体现在本对象上。
     *
     * @param other 另一个 BitVector
     */
    public void xor(BitVector other) {
        if (this.size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }
        // XOR runs word by word over this vector's array and changes only this object.
        for (int i = 0; i < bits.length; i++) {
            bits[i] ^= other.bits[i];
        }
    }

    /**
     * 要求与另一个 BitVector 对象内容一致。
     *
     * @param o 比较的 BitVector 对象
     * @return 是否一致
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitVector)) {
            return false;
        }
        BitVector other = (BitVector) o;
        // The whole word arrays are compared, so their lengths must match as well as the first
        // size bits.
        return this.size == other.size && Arrays.equals(bits, other.bits);
    }

    /**
     * 计算内容 hash code。
     */
    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(bits);
    }

    /**
     * 返回当前 BitVector 对象内容的字符串表示。
     */
    @Override
    public String toString() {
        // A space opens each 8-bit group, so bits 1,0,1,0,0,0,0,0,1,1 print as " X.X..... XX".
        StringBuilder result = new StringBuilder(size + (size / 8) + 1);
        for (int i = 0; i < size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(get(i) ? 'X' : '.');
        }
        return result.toString();
    }

    /**
     * 相当于复制了一个新的 BitVector 对象。
     */
    @Override
    public BitVector clone() {
        // The word array is copied, so the clone and the original change independently.
        return new BitVector(bits.clone(), size);
    }

    /**
     * Takes the array as given, without copying; the caller hands over ownership.
     */
    BitVector(int[] bits, int size) {
        this.bits = bits;
        this.size = size;
    }
}
