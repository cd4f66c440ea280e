/*
 * Exposes one public string constant for other code to read, with no behavior.
 */
package com.jalvetro.dexguard.runtime;

public class About {
    public static final String VERSION_STRING = "9.2.12";
}
