// Stand-in for a piece of the protection runtime's hidden-string machinery, missing from the first commit: the
// shared state of the block decode (its lock, the pair index and the two block halves) and its two steps. The steps
// are the runtime's own twins in DebuggerConnected; the round tables they read (values.About) are not in the first
// commit and stand empty, so a decode through this class yields no plain text. It decodes nothing.
package com.jalvetro.dexguard.runtime;

public final class isDebuggerConnected {
    public static final Object values_2 = new Object();
    public static int CertificateChecker;
    public static int checkCertificate;
    public static int About;

    private isDebuggerConnected() {
    }

    /** Turns the round keys around (before and after each block). */
    public static void About(int[] keys) {
        DebuggerConnected.reverse(keys);
    }

    /** The round function over values.About's tables. */
    public static int About(int half) {
        return DebuggerConnected.transform(half);
    }
}
