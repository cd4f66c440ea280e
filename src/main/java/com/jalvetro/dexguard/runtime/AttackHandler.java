/*
 * Declares a public lock object and a public static int counter starting at zero.
 */
package com.jalvetro.dexguard.runtime;

public final class AttackHandler {
    public static final Object lock = new Object();
    public static int attackCount = 0;
}
