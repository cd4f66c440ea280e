/*
 * Reorders a char array into a new array by the bits of a mask, leaving the input untouched; the
 * class also declares a lock and two counters.
 */
package com.jalvetro.dexguard.runtime;

public final class DebugDetector {
    public static final Object lock = new Object();
    public static int count = 0;
    public static int flag = 0;

    public DebugDetector() {
    }

    // Moves up to four characters whose mask bit equals bitValue to the front, the others after them.
    public static char[] permute(long mask, char[] chars, int bitValue) {
        int len = chars.length;
        char[] result = new char[len];
        int frontCount = 0;
        int nextBack = 4;
        for (int i = 0; i < chars.length; i++) {
            if (((mask >>> i) & 1L) == bitValue && frontCount < 4) {
                result[frontCount] = chars[i];
            } else {
                if (nextBack < len) {
                    result[nextBack] = chars[i];
                    nextBack++;
                    continue;
                }
                // Reached once slots from index 4 on are full or chars has fewer than five; e.g.
                // abcdef with mask 3 and bitValue 1 gives abefcd.
                result[frontCount] = chars[i];
            }
            frontCount++;
        }
        return result;
    }
}
