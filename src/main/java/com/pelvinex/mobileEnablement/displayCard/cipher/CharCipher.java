// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the state a decode
// loop keeps. Its steps answer all-zero arrays. It holds state only and decodes nothing.
package com.pelvinex.mobileEnablement.displayCard.cipher;

public final class CharCipher {
    public int position;
    public int index;
    public int offset;
    public int previous;

    public static char[] prepare(long key, char[] input, int offset) {
        return blank(input);
    }

    public static char[] transform(long key, char[] input, int offset) {
        return blank(input);
    }

    public static char[] decode(long key, char[] input, int offset) {
        return blank(input);
    }

    /** Four key slots ahead of the input's length, all zero. */
    private static char[] blank(char[] input) {
        return new char[4 + (input == null ? 0 : input.length)];
    }
}
