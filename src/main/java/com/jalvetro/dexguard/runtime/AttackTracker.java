/*
 * Declares a public lock object and two public static ints left at Java's default zero.
 */
package com.jalvetro.dexguard.runtime;

public final class AttackTracker {
    public static final Object lock = new Object();
    public static int attacks;
    public static int level;
}
