/*
 * Declares a public lock object and two public static ints, both starting at zero.
 */
package com.jalvetro.dexguard.runtime;

public final class DebugBlocker {
    public static final Object lock = new Object();
    public static int counter = 0;
    public static int flag = 0;
}
