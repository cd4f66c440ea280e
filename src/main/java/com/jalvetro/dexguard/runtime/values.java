// Stand-in for a piece of the protection runtime's hidden-string machinery, missing from the first commit: the four
// 256-entry lookup tables of the block decode's round function. The tables are not in the first commit; they stand
// here all zero, so nothing is decoded through them.
package com.jalvetro.dexguard.runtime;

public final class values {
    private values() {
    }

    public static final class About {
        public static final int[][] checkCertificate_2 = new int[4][256];

        private About() {
        }
    }
}
