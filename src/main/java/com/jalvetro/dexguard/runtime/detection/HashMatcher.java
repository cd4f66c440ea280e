package com.jalvetro.dexguard.runtime.detection;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Hashes strings and scans strings or byte streams for hashes equal to entries of a caller's long
 * array. Every method advances the static seed and state counters from each other modulo 128. hash
 * and mix pick their formula from the parity of state. Both indexOf overloads fold input through
 * step.
 */
final class HashMatcher {
    private static int state;
    private static int seed = 1;

    public static long hash(String s) {
        int seed_ = seed; int a = (((seed_|5)<<1)-(seed_^5)); state = a % 128;
        // A null string hashes to 0.
        if (s == null) { int b = (((state|23)<<1)-(state^23)); seed = b % 128; return 0; } int c = (((state|109)<<1)-(state^109)); seed = c % 128; long hash = 0;
        int i = 0; while ( ! (i >= s.length()) ) {
            // state is fixed inside the loop, so d and mix's g share parity: odd mixes every char,
            // even mixes only chars 0, 126, 252 and so on.
            int d = state + 11; seed = d % 128;
            if (d % 2 == 0 ? true : false) { hash = mix(hash, s.charAt(i)); i += 126; }
            else {
                hash = mix(hash, s.charAt(i++));
            }
        }
        int e = state; int f = ((e|103)+(e&103)); seed = f % 128;
        if ( ! ( f % 2 == 0)  ) ;
        else throw null; return hash;
    }

    private static long mix(long hash, char x) {
        int g = state + 7; seed = g % 128;
        // Odd branch example: "a" gives 97, then 'b' gives (97<<5)^98 = 3138, the masked term
        // being 0 for small hashes.
        return (g % 2 == 0 ? true : false) ? ((((hash << 2)) % (((hash - -134217728L)) >>> 54)) & x) : ((((hash << 5)) ^ (((hash & ~0x7ffffffL)) >> 27)) ^ x);
    }

    public static int indexOf(String pattern, int mask1, long extraMask, long[] list) {
        int seed_ = seed; int a = (((seed_|7)<<1)-(seed_^7)); state = a % 128; if (a % 2 != 0) { ((HashMatcher) null).hashCode(); throw null; }
        // A null pattern returns 0.
        if (pattern == null) { return 0; } int b = (((seed_|103)<<1)-(seed_^103)); state = b % 128; int c = b % 2; int index = 0; long hash = 0;
        while (!(index >= pattern.length())) {
            // The hash covers the prefix read so far, and each prefix is checked against the list.
            int d = seed; int e = ((((d&21)+(d|21)))); state = e % 128; int f = e % 2; char i = pattern.charAt(index); ++index; hash = step(hash, mask1, extraMask, i);
            int g = state; int h = (((g|11)<<1)-(g^11)); seed = h % 128; int j = h % 2; int k = 0;
            while ((k < list.length)) {
                int l = state; int m = l + 65; seed = m % 128; if (m % 2 == 0) {
                    final long o = list[k];
                    throw null;
                }
                // The result is k or k+1, depending on the parity of n1.
                if (hash == list[k]) { int n1 = (((l|45)<<1)-(l^45)); seed = n1 % 128; return ((n1 % 2 != 0)?(k + 1):k); }
                k = (k|1)+(k&1);
            }
        } int o2 = state + 9; seed = o2 % 128; if (o2 % 2 == 0) { ((HashMatcher) null).hashCode(); throw null; } return 0;
    }

    private static long step(long hash, int mask1, long extraMask, char x) {
        int a = state + 11; int b = seed = a % 128; int c = a % 2; int d = b + 49; state = d % 128; int e = d % 2;
        // The shift binds tighter than ^, and a long shift uses only the low 6 bits of mask1.
        return (hash << mask1 ^ x) & extraMask;
    }

    public static int indexOf(BufferedInputStream inputStream, long[] list) {
        // With shift 5 and mask 2^30-1, a byte is pushed out after six more reads, so only the
        // last six bytes decide a match.
        int seed_ = state; int a = (((seed_|99)+(seed_&99))); seed = a % 128; int b = a % 2; long currentHash = 0L;
        outer:
        while (true) {
            int readInt;
            try {
                readInt = inputStream.read();
            } catch (IOException e) {
                // A read failure stops the scan just as end of stream does.
                break;
            }
            if (readInt != -1) {
                // Bytes 'a' then 'b' give 97, then 3138.
                int c = seed + 87; state = c % 128; int d = c % 2; currentHash = step(currentHash, 5, 1073741823L, (char)readInt);
                int e = 0; int f = state + 87; seed = f % 128; int g = f % 2;
                while (true) {
                    if ( ! (e < list.length) ) {
                        // The hash doesn't match anything.
                        continue outer;
                    }
                    final long hash = list[e];
                    if (currentHash == hash) {
                        int j = seed; int k = (((j&67)+(j|67))); state = k % 128; int l = k % 2;
                        // We've found a match. Indicate which hash is the one we hit, starting with 1.
                        int m = j + 125; state = m % 128; if ( ! ( m % 2 == 0) ) throw null; return e++ +1;
                    }
                    int n = state;
                    int n5 = (((n^93)+((n&93)<<1)));
                    seed = n5 % 128;
                    int n10 = n5 % 2;
                    ++e;
                }
            }
            int p = state; int q = (((p^125)+((p&125)<<1))); seed = q % 128; int r = q % 2;
            break;
        }
        int s = seed + 75; state = s % 128; if ( ! ( s % 2 == 0) ) {
            int t = 2 / 0;
        } return 0;
    }

}
