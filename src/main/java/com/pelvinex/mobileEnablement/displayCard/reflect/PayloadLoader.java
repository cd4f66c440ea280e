// Stand-in for a piece of the SDK's hidden-string machinery, missing from the first commit: the loader whose
// cache and classes the decode helpers reach their steps through. It decodes nothing: buildObject hands back
// this class, which holds no decode step, so a hidden string stays hidden.
package com.pelvinex.mobileEnablement.displayCard.reflect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PayloadLoader {
    /** Steps already looked up, by the caller's key. */
    public static final Map<Integer, Object> objectCache = new ConcurrentHashMap<>();

    private PayloadLoader() {
    }

    public static Object buildObject(int length, char seed, int offset) {
        return PayloadLoader.class;
    }
}
