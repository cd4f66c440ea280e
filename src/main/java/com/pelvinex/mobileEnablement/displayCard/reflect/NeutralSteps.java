// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the steps the decode
// helpers invoke by reflection. None of them decodes: each mixing step answers 0 (so a decoded character, length or
// key is 0), a key step answers its input, and a cursor step moves the state's cursor on by one so that the
// caller's loop ends. byKey() maps each key the callers use to the step with that key's signature.
package com.pelvinex.mobileEnablement.displayCard.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NeutralSteps {
    private NeutralSteps() {
    }

    public static char charOf(int a) { return 0; }
    public static char charOf(int a, int b) { return 0; }
    public static char charOf(int a, int b, int c, int d) { return 0; }
    public static char charOf(long a, long b, long c) { return 0; }
    public static long longOf(int a) { return 0L; }
    public static long longOf(int a, Object state, Object same) { return 0L; }
    public static long longOf(long a, long b, long c, int d) { return 0L; }
    public static int intOf(Object state) { return 0; }
    public static int intOf(int a, int b) { return 0; }
    public static int intOf(Object state, int a, Object same, Object also) { return 0; }
    public static int key(int a) { return a; }
    public static void mix(Object state, int a, int b) { }
    public static void mix(Object state, int a, int b, Object same) { }

    /** Moves the state's cursor (its index, else its position) on by one. */
    public static void step(Object state, Object same) throws ReflectiveOperationException {
        Field cursor;
        try {
            cursor = state.getClass().getField("index");
        } catch (NoSuchFieldException e) {
            cursor = state.getClass().getField("position");
        }
        cursor.setInt(state, cursor.getInt(state) + 1);
    }

    static Map<Integer, Object> byKey() {
        Map<Integer, Object> steps = new ConcurrentHashMap<>();
        try {
            Class<?> o = Object.class, i = int.class, l = long.class;
            Class<?> c = NeutralSteps.class;
            for (int k : new int[] {-608734725, 1383454827, 1654512762, 2106265718, -770973913, 1026471188, 274625570,
                    -380311397}) {
                steps.put(k, c.getMethod("step", o, o));
            }
            for (int k : new int[] {1645692776, -1022845941, -593899343}) {
                steps.put(k, c.getMethod("charOf", i));
            }
            for (int k : new int[] {138400530, -256864318, 1451363763, 1127733360}) {
                steps.put(k, c.getMethod("charOf", i, i));
            }
            steps.put(1429349047, c.getMethod("charOf", i, i, i, i));
            steps.put(-1198817668, c.getMethod("charOf", l, l, l));
            steps.put(1714484225, c.getMethod("longOf", i));
            steps.put(-584943444, c.getMethod("longOf", i, o, o));
            steps.put(2142154021, c.getMethod("longOf", l, l, l, i));
            steps.put(-650920114, c.getMethod("intOf", o));
            steps.put(-680532654, c.getMethod("intOf", o));
            steps.put(1800365273, c.getMethod("intOf", i, i));
            steps.put(-1787612324, c.getMethod("intOf", o, i, o, o));
            steps.put(1763088177, c.getMethod("key", i));
            steps.put(653101950, c.getMethod("key", i));
            steps.put(1901467060, c.getMethod("mix", o, i, i));
            steps.put(1672354738, c.getMethod("mix", o, i, i, o));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        return steps;
    }
}
