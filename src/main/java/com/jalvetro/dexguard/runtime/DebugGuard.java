/*
 * Declares one public Object and a public static int counter starting at zero.
 */
package com.jalvetro.dexguard.runtime;

public final class DebugGuard {
    public static final Object values = new Object();
    public static int guardCount = 0;
}
