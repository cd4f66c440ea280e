// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the loader whose
// caches and classes the decode helpers reach their steps through. It decodes nothing. Its caches come filled with
// the neutral steps of NeutralSteps under the keys the callers look them up by (one signature per key), so a decode
// runs to its end and yields no plain text; a key not filled falls back to the class lookups, which hand back this
// class, which holds no decode step, so the lookup of the step fails.
package com.pelvinex.mobileEnablement.displayCard.reflect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayloadLoader {
    /** Steps already looked up, by the caller's key. */
    public static final Map<Integer, Object> methodCache = NeutralSteps.byKey();
    public static final Map<Integer, Object> cache = NeutralSteps.byKey();
    public static final Map<Integer, Object> objectCache = NeutralSteps.byKey();

    private PayloadLoader() {
    }

    public static Object loadClass(int length, char seed, int offset) {
        return PayloadLoader.class;
    }

    public static Object resolveClass(int length, char seed, int offset) {
        return PayloadLoader.class;
    }

    public static Object buildObject(int length, char seed, int offset) {
        return PayloadLoader.class;
    }
}
