/*
 * Offers an in-place int array reversal and a round function over four lookup tables, alongside a
 * public lock and three public static ints.
 */
package com.jalvetro.dexguard.runtime;

public final class DebuggerConnected {
    public static final Object lock = new Object();
    public static int connectionCount;
    public static int connectionFlag;
    public static int connectionState;

    /**
     * Swaps from both ends toward the middle; an odd-length array keeps its centre element and an
     * empty array is left as is.
     */
    public static void reverse(int[] codeArray) {
        for (int i = 0; i < codeArray.length / 2; i++) {
            int swapped = codeArray[i];
            codeArray[i] = codeArray[(codeArray.length - i) - 1];
            codeArray[(codeArray.length - i) - 1] = swapped;
        }
    }

    // Round function over the four lookup tables held by values.About.
    public static int transform(int inputValue) {
        // Each byte of inputValue, most significant first, indexes one of the four tables; the
        // sums wrap in 32-bit int arithmetic.
        return ((values.About.checkCertificate_2[0][(inputValue >>> 24) & 255] + values.About.checkCertificate_2[1][(inputValue >>> 16) & 255]) ^ values.About.checkCertificate_2[2][(inputValue >>> 8) & 255]) + values.About.checkCertificate_2[3][inputValue & 255];
    }
}
