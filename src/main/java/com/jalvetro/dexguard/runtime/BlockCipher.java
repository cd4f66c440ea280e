/*
 * Runs a Feistel network over a 64-bit block held as two ints, mixing each round through four
 * lookup tables indexed by the bytes of one half, and writes the two output words into a
 * caller-supplied array.
 */
package com.jalvetro.dexguard.runtime;

public final class BlockCipher {
    // Feistel rounds over one 64-bit block; decrypting runs the subkeys in reverse order.
    public static void crypt(int rightIn, int leftIn, boolean encrypt, int rounds, int[] subkeys, int[][] state, int[] result) {
        if (!encrypt) {
            // Reversed in place and restored after the rounds, so the caller's array ends
            // unchanged but is altered while the call runs.
            reverse(subkeys);
        }
        int i = 0;
        int right = rightIn;
        int left = leftIn;
        while (i < rounds) {
            int prevLeft = left;
            int nextLeft = right ^ subkeys[i];
            int partial = state[0][nextLeft >>> 24] + state[1][(nextLeft >>> 16) & 255];
            right = prevLeft ^ ((state[2][(nextLeft >>> 8) & 255] ^ partial) + state[3][nextLeft & 255]);
            i++;
            left = nextLeft;
        }
        // The final two subkeys whiten the output halves, which are then stored in swapped order.
        int leftResult = right ^ subkeys[subkeys.length - 2];
        int rightResult = left ^ subkeys[subkeys.length - 1];
        if (!encrypt) {
            reverse(subkeys);
        }
        result[0] = rightResult;
        result[1] = leftResult;
    }

    private static void reverse(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int temp = array[i];
            array[i] = array[(array.length - i) - 1];
            array[(array.length - i) - 1] = temp;
        }
    }
}
