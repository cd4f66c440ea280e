// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the state a decode
// loop keeps. It holds state only and decodes nothing.
package com.pelvinex.mobileEnablement.pushProvisioning.codec;

public final class DecodeState2 {
    public int index;
    public int offset;

    /** Hands back a buffer that holds the 4-character header only, so nothing follows it to decode. */
    public static char[] prepare(long key, char[] encoded, int length) {
        return new char[4];
    }

    public static char[] decode(long key, char[] encoded, int length) {
        return new char[4];
    }
}
