/*
 * Declares a public lock object plus a public static int and char, both defaulting to zero.
 */
package com.jalvetro.dexguard.runtime;

public final class CertificateChecker {
    public static final Object lock = new Object();
    public static int counter;
    public static char flag;
}
