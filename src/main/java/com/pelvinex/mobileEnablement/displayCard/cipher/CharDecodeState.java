// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the state a decode
// loop keeps. It holds state only and decodes nothing.
package com.pelvinex.mobileEnablement.displayCard.cipher;

public final class CharDecodeState {
    public int index;
    public char first;
    public char second;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
