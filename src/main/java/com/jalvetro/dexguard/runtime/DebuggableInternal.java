/*
 * Declares a public lock object and a public static int starting at zero, with no methods.
 */
package com.jalvetro.dexguard.runtime;

public final class DebuggableInternal {
    public static final Object lock = new Object();
    public static int debuggable = 0;
}
