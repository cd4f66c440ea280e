// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the cursor that a
// decode loop keeps (its position and the length it runs to). It holds state only and decodes nothing.
package com.pelvinex.mobileEnablement.displayCard.decode;

public final class ArrayDecodeState {
    public int index;
    public int length;
}
