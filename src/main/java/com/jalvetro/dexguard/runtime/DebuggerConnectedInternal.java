/*
 * Declares a public lock object and three public static ints, with no methods.
 */
package com.jalvetro.dexguard.runtime;

public final class DebuggerConnectedInternal {
    public static final Object lock = new Object();
    public static int index = 0;
    public static int state;
    public static int value;
}
