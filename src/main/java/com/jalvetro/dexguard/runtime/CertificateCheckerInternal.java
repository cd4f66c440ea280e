/*
 * Declares a public lock object and public static state fields; certIndex and debugIndex start at
 * zero, the rest at Java defaults.
 */
package com.jalvetro.dexguard.runtime;

public final class CertificateCheckerInternal {
    public static final Object lock = new Object();
    public static char certState;
    public static int certIndex = 0;
    public static int debugIndex = 0;
    public static char certFlag;
    public static int attackIndex;
    public static int value;
    public static int count;
}
