// Stand-in for a piece of the protection runtime's hidden-string machinery, missing from the first commit: the lock
// and the position of the pair decode. It holds state only and decodes nothing.
package com.jalvetro.dexguard.runtime;

public final class blockDebugger {
    public static final Object values = new Object();
    public static int About;

    private blockDebugger() {
    }
}
