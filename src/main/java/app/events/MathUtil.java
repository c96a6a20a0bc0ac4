package app.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * A collection of static utility functions and lookup tables for mathematics,
 * trigonometry, random number generation, and data stream I/O.
 */
public final class MathUtil {
    private static final short[] SIN_TABLE = {};

    private static final short[] ATAN_TABLE = {};

    private static final short[] COS_TABLE = {};

    private static final Random RANDOM = new Random();

    /**
     * Calculates the scaled sine wave value from a quarter-wave sine
     * lookup table.
     * @param scale scaling coefficient.
     * @param angle trigonometric angle (256 = 2 * PI).
     * @return int sine value.
     */
    public static final int sinScaled(final int scale, final int angle) {

        int index = angle;
        if (index >= 128) {
            index = 256 - index;
        }

        if (index > 64) {
            index = 128 - index;
        }

        final int result = (scale * SIN_TABLE[index]) >> 12;

        if ((angle > 64) && (angle < 192)) {
            return -result;
        } else {
            return result;
        }
    }

    /**
     * Reflectively searches a class and its superclasses for a specific method.
     * @param object Target object instance.
     * @param name   Method name.
     * @param params Parameter class types.
     * @return Method instance if found, else null.
     */
    public static Method findMethod(final Object object, final String name, final Class<?>... params) {
        for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, params);
            } catch (Exception ex) {
            }
        }

        return null;
    }

    /**
     * Trigger a random logical event with a given weight chance.
     * @param weight weight chance [0, total)
     * @param total  total
     * @return boolean chance
     */
    public static final boolean chance(int weight, final int total) {
        if (weight <= 0) {
            return false;
        }

        if (weight >= total) {
            return true;
        }

        return Math.abs(RANDOM.nextInt()) % total < weight;
    }

    /**
     * Checks if a given string represents a valid integer.
     * @param param string passed.
     * @return boolean Integer check status (true if valid, false otherwise).
     */
    public static boolean isInteger(String param) {
        if (!Pattern.compile("^-?[0-9]+").matcher(param).matches()) {
            return false;
        }

        return true;
    }

    /**
     * Reads an integer array from the provided data stream.
     * @param in data stream
     * @return int[] Retrieved array.
     */
    public static int[] readIntArray(final DataInputStream in) throws Exception {
        final int count = in.readInt();
        if (count == -1) {
            return null;
        }

        int[] data = new int[count];
        for (int i = 0; i < count; ++i) {
            data[i] = in.readInt();
        }

        return data;
    }

    /**
     * Calculates the corresponding trigonometric angle from the given coordinate
     * offset points.
     * @param x horizontal offset
     * @param y vertical offset
     * @return int angle ([0 .. 256], 256 = 2 * PI)
     */
    public static final int atan2Angle(int x, int y) {
        if ((x == 0) && (y == 0)) {
            return 0;
        }

        final int ax = (x >= 0) ? x : -x;
        final int ay = (y >= 0) ? y : -y;
        int beta = 0;

        if (ax >= ay) {
            beta = atanIndex((ay << 12) / ax);
        } else {
            beta = 64 - atanIndex((ax << 12) / ay);
        }

        if (x >= 0) {
            if (y < 0) {
                beta = 256 - beta;
            }
        } else {
            if (y >= 0) {
                beta = 128 - beta;
            } else {
                beta += 128;
            }
        }

        return beta;
    }

    public static short highShort(final int value) {
        return (short) ((value & ~0xFFFF) >> 16);
    }

    /**
     * Searches tan value within an arctangent lookup table (binary search mechanism).
     * @param tan tan option
     * @return tan index within table
     */
    private static final int atanIndex(final int tan) {
        int low = 0;
        int idx = 16;
        int high = 32;
        for (int step = idx; step > 0; ) {
            step >>= 1;
            if (ATAN_TABLE[idx] > tan) {
                high = idx;
                idx -= step;
            } else {
                low = idx;
                idx += step;
            }
        }

        if ((ATAN_TABLE[high] - tan) < (tan - ATAN_TABLE[low])) {
            return high;
        }

        return low;
    }

    /**
     * Calculates an intermediate double value from a lhs (left hand side), specific mode
     * operation, and rhs (right hand side).
     * @param lhs  lhs value
     * @param mode operation mode
     * @param rhs  rhs value
     * @return result of the operation, 0.0 for an unknown mode
     */
    public static double calculateDouble(final double lhs, final int mode, final double rhs) {
        switch (mode) {
            case 0:
                return lhs + rhs;
            case 1:
                return lhs - rhs;
            case 2:
                return lhs * rhs;
            case 3:
                return lhs / rhs;
            case 4:
                return lhs % rhs;
            case 5:
                return (lhs * rhs / 100.0);
            case 6:
                return (lhs * 100.0 / rhs);
            case 7:
                return Math.abs(lhs + rhs);
            case 8:
                return Math.abs(lhs - rhs);
            case 9:
                return Math.abs(lhs * rhs);
            case 10:
                return Math.abs(lhs / rhs);
            case 11:
                return Math.abs(lhs % rhs);
            case 12:
                return Math.abs(lhs * rhs / 100.0);
            case 13:
                return Math.abs(lhs * 100.0 / rhs);
            case 14:
                {
                    final double min = Math.min(lhs, rhs);
                    final double max = Math.max(lhs, rhs);
                    return Math.random() * (max - (min - 1.0)) + min;
                }

            case 15:
                return rhs - lhs;
            case 16:
                return rhs / lhs;
            case 17:
                return rhs % lhs;
            case 18:
                return (rhs * 100.0 / lhs);
            case 19:
                return Math.abs(rhs / lhs);
            case 20:
                return Math.abs(rhs % lhs);
            case 21:
                return Math.abs(rhs * 100.0 / lhs);
        }

        return 0.0;
    }

    /**
     * Computes the fast scaled cosine value of a given angle from its corresponding
     * cosine lookup table.
     * @param weight weight scale
     * @param angle  angle
     * @return scaled value of the cos result
     */
    public static final int cosScaled(final int weight, final int angle) {
        int index = angle;
        if (index >= 128) {
            index = 256 - index;
        }

        if (index > 64) {
            index = 128 - index;
        }

        final int result = (weight * COS_TABLE[index]) >> 12;
        if (angle > 128) {
            return -result;
        } else {
            return result;
        }
    }

    /**
     * Returns a random value in [0, bound), or 0 if the bound is 0.
     * @param bound exclusive upper bound
     * @return random value
     */
    public static final int randomInt(final int bound) {
        if (bound == 0) {
            return 0;
        }

        return Math.abs(RANDOM.nextInt()) % bound;
    }

    public static final int randomRange(final int limit1, final int limit2) {
        if (limit1 == limit2) {
            return limit1;
        } else if (limit2 < limit1) {
            return limit2 + RANDOM.nextInt(limit1 - limit2);
        } else {
            return limit1 + RANDOM.nextInt(limit2 - limit1);
        }
    }

    public static int calculate(int lhs, final int mode, int rhs) {
        switch (mode) {
            case 0:
                return lhs + rhs;
            case 1:
                return lhs - rhs;
            case 2:
                return lhs * rhs;
            case 3:
                return lhs / rhs;
            case 4:
                return lhs % rhs;
            case 5:
                return (lhs * rhs / 100);
            case 6:
                return (lhs * 100 / rhs);
            case 7:
                return Math.abs(lhs + rhs);
            case 8:
                return Math.abs(lhs - rhs);
            case 9:
                return Math.abs(lhs * rhs);
            case 10:
                return Math.abs(lhs / rhs);
            case 11:
                return Math.abs(lhs % rhs);
            case 12:
                return Math.abs(lhs * rhs / 100);
            case 13:
                return Math.abs(lhs * 100 / rhs);
            case 14:
                {
                    final int min = Math.min(lhs, rhs);
                    final int max = Math.max(lhs, rhs);
                    return (int) (Math.random() * (max - (min - 1)) + min);
                }

            case 15:
                return rhs - lhs;
            case 16:
                return rhs / lhs;
            case 17:
                return rhs % lhs;
            case 18:
                return (rhs * 100 / lhs);
            case 19:
                return Math.abs(rhs / lhs);
            case 20:
                return Math.abs(rhs % lhs);
            case 21:
                return Math.abs(rhs * 100 / lhs);
        }

        return 0;
    }

    public static long packInts(final int low, final int high) {
        long value = high & 0xFFFFFFFFL;
        value <<= 32;
        value &= 0xFFFFFFFF00000000L;
        value |= low & 0xFFFFFFFFL;
        return value;
    }

    public static short lowShort(final int value) {
        return (short) (value & 0xFFFF);
    }

    public static int packShorts(final short low, final short high) {
        int value = high & 0xFFFF;
        value <<= 16;
        value &= 0xFFFFFFFFFFFF0000L;
        value |= low & 0xFFFF;
        return value;
    }

    /**
     * Compares two integers utilizing a relational operator functional mode.
     * @param lhs lhs int value
     * @param mode operation mode (e.g., <, <=, =, !=, >=, >)
     * @param rhs rhs int value
     * @return comparison result, false for an unknown mode
     */
    public static boolean compareInts(final int lhs, final int mode, final int rhs) {
        switch (mode) {
            case 0:
                return lhs > rhs;
            case 1:
                return lhs >= rhs;
            case 2:
                return lhs == rhs;
            case 3:
                return lhs <= rhs;
            case 4:
                return lhs < rhs;
            case 5:
                return lhs != rhs;
            default:
                return false;
        }
    }

    public static boolean rectanglesIntersect(final int x, final int y, final int w, final int h, final int x2, final int y2, final int w2, final int h2) {
        return (x2 < (x + w)) && (x < (x2 + w2))
            && (y2 < (y + h)) && (y < (y2 + h2));
    }

    public static int high32(final long value) {
        long l = (value & 0xFFFFFFFF00000000L) >> 32;
        return (int) l;
    }

    public static boolean compareDoubles(final double lhs, final int mode, final double rhs) {
        switch (mode) {
            case 0:
                return lhs > rhs;
            case 1:
                return lhs >= rhs;
            case 2:
                return lhs == rhs;
            case 3:
                return lhs <= rhs;
            case 4:
                return lhs < rhs;
            case 5:
                return lhs != rhs;
        }

        return false;
    }

    public static final int approxHypot(int a, int b) {
        if (a < 0) {
            a = -a;
        }

        if (b < 0) {
            b = -b;
        }

        int mx;
        if (a > b) {
            mx = b;
        } else {
            mx = a;
        }

        return a + b - (mx >> 1) - (mx >> 2) + (mx >> 3);
    }

    public static int low32(final long value) {
        long l = value & 0xFFFFFFFF;
        return (int) l;
    }

    public static boolean pointInRect(final int px, final int py, final int x, final int y, final int w, final int h) {
        return (x <= px) && (px < (x + w))
            && (y <= py) && (py < (y + h));
    }

    public static short[] readShortArray(final DataInputStream in) throws Exception {
        final int count = in.readInt();
        if (count == -1) {
            return null;
        }

        short[] data = new short[count];
        for (int i = 0; i < count; ++i) {
            data[i] = in.readShort();
        }

        return data;
    }

    public static void writeIntArray(final int[] data, final DataOutputStream out) throws Exception {
        if (data == null) {
            out.writeInt(-1);
        } else {
            final int count = data.length;
            out.writeInt(count);
            for (int i = 0; i < count; ++i) {
                out.writeInt(data[i]);
            }
        }
    }

    public static void writeShortArray(final short[] data, final DataOutputStream out) throws Exception {
        if (data == null) {
            out.writeInt(-1);
        } else {
            final int count = data.length;
            out.writeInt(count);
            for (int i = 0; i < count; ++i) {
                out.writeShort(data[i]);
            }
        }
    }
}
