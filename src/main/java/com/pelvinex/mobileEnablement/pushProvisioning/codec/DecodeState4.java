// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the state a decode
// loop keeps. It holds state only and decodes nothing.
package com.pelvinex.mobileEnablement.pushProvisioning.codec;

public final class DecodeState4 {
    public int length;
    public int index;
}
