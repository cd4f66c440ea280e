/*
 * Declares a public lock object plus public static int, char and byte fields, with no methods.
 */
package com.jalvetro.dexguard.runtime;

public final class DebugBlocker$OnAttackListener {
    public static final Object lock = new Object();
    public static int attackCount;
    public static char attackCode;
    public static byte attackLevel;
    public static int attackId;
    public static char attackType;
}
