// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the state a decode
// loop keeps. Its key steps leave the keys as they are and its round steps answer 0. It holds state only and decodes nothing.
package com.pelvinex.mobileEnablement.displayCard.cipher;

public final class BlockCipher {
    public int index;
    public int left;
    public int right;

    public static void transformKeys(int[] keys) {
    }

    public static void reverseSubkeys(int[] keys) {
    }

    public static void permuteKeys(int[] keys) {
    }

    public static int roundFunction(int half) {
        return 0;
    }

    public static int feistel(int half) {
        return 0;
    }
}
