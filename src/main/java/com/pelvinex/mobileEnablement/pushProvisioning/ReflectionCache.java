// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the loader whose
// caches the push-provisioning decode helpers reach their steps through. It decodes nothing. Its caches come filled
// with neutral steps under the keys the callers look them up by (one signature per key): a mixing step answers 0
// (so a decoded character or length is 0 and a decode yields an empty string), a table step hands its value back,
// and a cursor step moves the state's cursor on by one so that the caller's loop ends. A key not filled falls back
// to the class lookups, which hand back this class, which holds no decode step, so the lookup of the step fails.
package com.pelvinex.mobileEnablement.pushProvisioning;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectionCache {
    /** Steps already looked up, by the caller's key. */
    public static final Map<Integer, Object> methodCache = byKey();
    public static final Map<Integer, Object> methods = byKey();
    public static final Map<Integer, Object> cache = byKey();

    private ReflectionCache() {
    }

    public static Object loadClass(int length, char seed, int offset) {
        return ReflectionCache.class;
    }

    public static Object resolveClass(int length, char seed, int offset) {
        return ReflectionCache.class;
    }

    public static char charOf(int a) { return 0; }
    public static char charOf(int a, int b) { return 0; }
    public static char charOf(int a, int b, int c, int d) { return 0; }
    public static char charOf(long a, long b, long c) { return 0; }
    public static int intOf(int a) { return 0; }
    public static int intOf(int a, int b) { return 0; }
    public static int intOf(Object state) { return 0; }
    public static long longOf(int a, Object state, Object same) { return 0L; }
    public static byte same(int a) { return (byte) a; }
    public static void mix(Object state, int a, int b) { }
    public static void mix(Object state, int a, int b, Object other) { }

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

    private static Map<Integer, Object> byKey() {
        Map<Integer, Object> steps = new ConcurrentHashMap<>();
        try {
            Class<?> o = Object.class, i = int.class, l = long.class, c = ReflectionCache.class;
            for (int k : new int[] {-1802022307, -531082141, -772155540, 2069298267, 1404578146}) {
                steps.put(k, c.getMethod("step", o, o));
            }
            for (int k : new int[] {-1910119713, -1910298459}) {
                steps.put(k, c.getMethod("charOf", i));
            }
            for (int k : new int[] {1878765786, 1418915432, 1561466541}) {
                steps.put(k, c.getMethod("charOf", i, i));
            }
            steps.put(1019102401, c.getMethod("charOf", i, i, i, i));
            steps.put(-746017530, c.getMethod("charOf", l, l, l));
            steps.put(-1910179295, c.getMethod("intOf", i));
            steps.put(-6595658, c.getMethod("intOf", i, i));
            steps.put(-1666015258, c.getMethod("intOf", o));
            steps.put(-1031962519, c.getMethod("intOf", o));
            steps.put(-1558846067, c.getMethod("longOf", i, o, o));
            steps.put(-1909851594, c.getMethod("same", i));
            steps.put(-1462985209, c.getMethod("mix", o, i, i));
            steps.put(-346937576, c.getMethod("mix", o, i, i, o));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        return steps;
    }
}
