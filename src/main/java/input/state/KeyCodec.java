/*
 * Feeds key codes into four DecoderHelper trackers and answers condition checks against them, plus
 * a scheduler that replays key presses and releases after a number of ticks. init must run
 * before any other call, because the loops assume all four entries exist. A press goes to the
 * first free tracker and a release is offered to all busy ones. flush steps every tracker
 * once and then ticks the schedule. Slots are bytes 0 to 31 that toKeyCode, toSlotCode and
 * toBitMask translate to key codes and single-bit masks.
 */
package input.state;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import game.manager.PlatformBridge;

public final class KeyCodec {
    private static DecoderHelper[] trackers = new DecoderHelper[4];
    /**
     * Maps a slot to its remaining ticks: positive means the press is still to be sent, negative
     * or zero means it is waiting to release. The map is created on the first encode, so readers
     * check it for null.
     */
    private static HashMap<Byte, Short> pendingCounts;

    /**
     * Maps a key code to its slot, the inverse of toKeyCode for the codes listed there. Any other
     * code gives 43, which lies outside slots 0 to 31, so toBitMask and toKeyCode both return -1
     * for it.
     */
    private static byte toSlotCode(int keyCode) {
        if (keyCode == 66) {
            return 4;
        }
        if (keyCode == 76) {
            return 16;
        }
        if (keyCode == 144) {
            return 5;
        }
        switch (keyCode) {
            case 8:
                return 6;
            case 9:
                return 7;
            case 10:
                return 8;
            case 11:
                return 9;
            case 12:
                return 10;
            case 13:
                return 11;
            case 14:
                return 12;
            case 15:
                return 13;
            case 16:
                return 14;
            case 17:
                return 15;
            default:
                switch (keyCode) {
                    case 19:
                        return 0;
                    case 20:
                        return 1;
                    case 21:
                        return 2;
                    case 22:
                        return 3;
                    default:
                        switch (keyCode) {
                            case 29:
                                return 17;
                            case 30:
                                return 18;
                            case 31:
                                return 19;
                            case 32:
                                return 20;
                            case 33:
                                return 21;
                            case 34:
                                return 22;
                            case 35:
                                return 23;
                            case 36:
                                return 24;
                            case 37:
                                return 25;
                            case 38:
                                return 26;
                            case 39:
                                return 27;
                            case 40:
                                return 28;
                            case 41:
                                return 29;
                            case 42:
                                return 30;
                            case 43:
                                return 31;
                            default:
                                return 43;
                        }
                }
        }
    }

    /**
     * Gives each slot its own bit: slots 0 to 3 use bits 0 to 3, slot 4 uses bit 16, slots 5 to 16
     * use bits 4 to 15, and slots 17 to 31 use the bit of the same number. An unknown slot gives
     * -1, with all bits set, which overlaps every mask.
     */
    private static int toBitMask(byte keyCode) {
        switch (keyCode) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
            case 4:
                return 65536;
            case 5:
                return 16;
            case 6:
                return 32;
            case 7:
                return 64;
            case 8:
                return 128;
            case 9:
                return 256;
            case 10:
                return 512;
            case 11:
                return 1024;
            case 12:
                return 2048;
            case 13:
                return 4096;
            case 14:
                return 8192;
            case 15:
                return 16384;
            case 16:
                return 32768;
            case 17:
                return 131072;
            case 18:
                return 262144;
            case 19:
                return 524288;
            case 20:
                return 1048576;
            case 21:
                return 2097152;
            case 22:
                return 4194304;
            case 23:
                return 8388608;
            case 24:
                return 16777216;
            case 25:
                return 33554432;
            case 26:
                return 67108864;
            case 27:
                return 134217728;
            case 28:
                return 268435456;
            case 29:
                return 536870912;
            case 30:
                return 1073741824;
            case 31:
                return Integer.MIN_VALUE;
            default:
                return -1;
        }
    }

    /**
     * Returns the key code for a slot, so toSlotCode(toKeyCode(s)) equals s for every slot from 0
     * to 31; any other slot gives -1.
     */
    public static int toKeyCode(byte slotIndex) {
        switch (slotIndex) {
            case 0:
                return 19;
            case 1:
                return 20;
            case 2:
                return 21;
            case 3:
                return 22;
            case 4:
                return 66;
            case 5:
                return 144;
            case 6:
                return 8;
            case 7:
                return 9;
            case 8:
                return 10;
            case 9:
                return 11;
            case 10:
                return 12;
            case 11:
                return 13;
            case 12:
                return 14;
            case 13:
                return 15;
            case 14:
                return 16;
            case 15:
                return 17;
            case 16:
                return 76;
            case 17:
                return 29;
            case 18:
                return 30;
            case 19:
                return 31;
            case 20:
                return 32;
            case 21:
                return 33;
            case 22:
                return 34;
            case 23:
                return 35;
            case 24:
                return 36;
            case 25:
                return 37;
            case 26:
                return 38;
            case 27:
                return 39;
            case 28:
                return 40;
            case 29:
                return 41;
            case 30:
                return 42;
            case 31:
                return 43;
            default:
                return -1;
        }
    }

    public static void init() {
        DecoderHelper.setLookup(new IndexLookup() {
            @Override
            public int indexValue(int key) {
                int mask = toBitMask(toSlotCode(key));
                return mask == -1 ? 0 : mask;
            }
        });
        for (int i = 0; i < 4; i++) {
            trackers[i] = new DecoderHelper();
            trackers[i].reset();
        }
    }

    public static void reset() {
        for (DecoderHelper t : trackers) {
            t.reset();
        }
    }

    public static void setMode(int keyCode) {
        // With four trackers at most four codes are held at once; a fifth press finds none free
        // and is dropped.
        for (DecoderHelper t : trackers) {
            if (!t.hasCode()) {
                t.press(keyCode);
                return;
            }
        }
    }

    /**
     * Sent to every busy tracker; DecoderHelper.release ignores it unless that tracker holds this
     * exact code.
     */
    public static void setValue(int keyCode) {
        for (DecoderHelper t : trackers) {
            if (t.hasCode()) {
                t.release(keyCode);
            }
        }
    }

    /**
     * Each call is one tick, both for the trackers' threshold counts and for the schedule
     * countdowns.
     */
    public static void flush() {
        for (DecoderHelper t : trackers) {
            t.advance();
        }
        tickCounters();
    }

    /**
     * Returns true as soon as one tracker matches; the final return runs only when none did, so it
     * is always false there. The three methods below follow the same pattern.
     */
    public static boolean anyTriggered(int bit) {
        boolean triggered = false;
        for (DecoderHelper t : trackers) {
            triggered = t.isTriggered(bit);
            if (triggered) {
                return true;
            }
        }
        return triggered;
    }

    public static boolean isKeyPressed(int pressed) {
        boolean matches = false;
        for (DecoderHelper t : trackers) {
            matches = t.matchesPressed(pressed);
            if (matches) {
                return true;
            }
        }
        return matches;
    }

    public static boolean anyPending(int bit) {
        boolean pending = false;
        for (DecoderHelper t : trackers) {
            pending = t.isHeldBit(bit);
            if (pending) {
                return true;
            }
        }
        return pending;
    }

    public static boolean anyPressed() {
        boolean pressed = false;
        for (DecoderHelper t : trackers) {
            pressed = t.hasPressed();
            if (pressed) {
                return true;
            }
        }
        return pressed;
    }

    /**
     * A new slot stores ticks as given. Scheduling a slot that is already present stores the
     * negated value, so no second press is sent and the count restarts as a release countdown; for
     * example encode(5, 3) followed by encode(5, 3) stores -3.
     */
    public static void encode(byte slot, short ticks) {
        if (pendingCounts == null) {
            pendingCounts = new HashMap<>();
        }
        if (pendingCounts.containsKey(Byte.valueOf(slot))) {
            ticks = (short) (-ticks);
        }
        pendingCounts.put(Byte.valueOf(slot), Short.valueOf(ticks));
    }

    // A positive count fires the key press and turns negative; a negative count ticks up to 0, which fires the release
    public static void tickCounters() {
        Iterator<Map.Entry<Byte, Short>> it;
        HashMap<Byte, Short> hashMap = pendingCounts;
        if (hashMap != null && hashMap.size() > 0) {
            Iterator<Map.Entry<Byte, Short>> it2 = pendingCounts.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry<Byte, Short> entry = it2.next();
                int keyCode = toKeyCode(entry.getKey().byteValue());
                int s = entry.getValue().shortValue();
                // Trace for a stored 3: the first tick sends the press and stores -2, the next
                // ticks store -1 and then 0, and the fourth tick sends the release and removes the
                // slot. A stored 0 releases on the next tick without any press.
                if (s > 0) {
                    PlatformBridge.getInstance().setDebugLevel(keyCode);
                    s = (short) (-s);
                }
                if (s < 0) {
                    entry.setValue(Short.valueOf((short) (s + 1)));
                    it = it2;
                } else if (s == 0) {
                    it = it2;
                    PlatformBridge.getInstance().setWebValue(keyCode);
                    // Removing through the iterator keeps the loop valid while entries are
                    // dropped; setValue above changes only the value, which HashMap allows during
                    // iteration.
                    it2.remove();
                } else {
                    it = it2;
                }
                it2 = it;
            }
        }
    }

    /**
     * Keeps only trackers whose held code maps to a slot that is still scheduled. Free trackers
     * and those with no scheduled slot are reset, which also clears their masks.
     */
    public static void resetStale() {
        for (int i = 0; i < 4; i++) {
            DecoderHelper t = trackers[i];
            int kc = t.getCode();
            if (kc == 0) {
                t.reset();
            } else if (pendingCounts == null || !pendingCounts.containsKey(Byte.valueOf(toSlotCode(kc)))) {
                t.reset();
            }
        }
    }

    /**
     * Mode 0 asks whether a tracker has the slot's bit newly pressed, 1 whether it is triggered, 2
     * whether it is held, and 3 whether no tracker has any new press. Any other mode counts as
     * false, so the check passes only when expected is false.
     */
    public static boolean checkCondition(byte slot, byte mode, boolean expected) {
        boolean actual;
        if (mode == 0) {
            // toBitMask never returns 0, so the zero-mask case of matchesPressed is never reached
            // from here.
            actual = isKeyPressed(toBitMask(slot));
        } else if (mode == 1) {
            actual = anyTriggered(toBitMask(slot));
        } else if (mode == 2) {
            actual = anyPending(toBitMask(slot));
        } else if (mode != 3) {
            actual = false;
        } else {
            actual = !anyPressed();
        }
        if (actual == expected) {
            return true;
        }
        return false;
    }

    /**
     * Entries dropped here never send their release, even for slots whose press already went out.
     */
    public static void clear() {
        HashMap<Byte, Short> hashMap = pendingCounts;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
