/*
 * Builds a lookup from the int values of static fields in the Samsung Pay SDK classes SpaySdk,
 * PaymentManager, CardManager, MstManager and WatchManager to those fields' names, so a numeric
 * SDK code can be shown by name. getInstance creates the single instance lazily. Its constructor
 * runs registerConstants over each class, which keeps int fields whose names start with a prefix
 * that decryptString produces. decryptString rebuilds strings from a char table, a seed and
 * methods it resolves by reflection through ReflectionCache. Every method here also advances
 * static counters whose parity picks between branches.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.y;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.WatchManager;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.payment.MstManager;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache;
import com.pelvinex.mobileEnablement.pushProvisioning.codec.DecodeState4;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Maps integer constants of the Samsung Pay SDK classes to their field names. */
public final class SpaySdkConstants {

    /**
     * Input to the second reflected method in decryptString; that method's return value, not this
     * field, is what gets subtracted from or added to each table char.
     */
    private static int seed = 272712610;

    private static int stateIndex;

    /**
     * stateIndex and stateCounter feed each other: a method adds a constant to one, stores the sum
     * % 128 in the other, so both stay in 0..127, and uses the sum's parity to pick a branch.
     * Because this starts at 1, the first getInstance sum is 1 + 45 = 46, which is even and takes
     * the plain null check.
     */
    private static int stateCounter = 1;

    /**
     * Source table for decryptString, which passes each char through a reflected int-to-char
     * method into a fresh copy, so this array itself is never written.
     */
    private static char[] charTable = {};

    private static int tempIndex;

    /**
     * Same paired-counter scheme as stateIndex and stateCounter, but used only by decryptString.
     */
    private static int tempCounter = 1;

    /**
     * With both flags as initialised, decryptString always takes the key-driven loop and returns
     * before the codes and encoded paths.
     */
    private static boolean useDefaultDecode = true;

    private static boolean useAlternateDecode = true;

    private static SpaySdkConstants instance;

    /**
     * Keyed by constant value; when two fields share a value, the name registered later replaces
     * the earlier one.
     */
    private SparseArray<String> constantNames = new SparseArray<>();

    /**
     * Registration order matters: for a value defined in more than one class, the name from the
     * class listed later wins.
     */
    private SpaySdkConstants() {
        registerConstants(SpaySdk.class);
        registerConstants(PaymentManager.class);
        registerConstants(CardManager.class);
        registerConstants(MstManager.class);
        registerConstants(WatchManager.class);
    }

    /**
     * Synchronized so that two threads cannot both see a null instance and run the reflection scan
     * twice, and so the counter updates do not interleave.
     */
    public static synchronized SpaySdkConstants getInstance() {
        int currentState = stateCounter + 45;
        stateIndex = currentState % 128;
        boolean needsInstance;
        if (currentState % 2 != 0) {
            SpaySdkConstants existing = instance;
            int x = 19 / 0;
            needsInstance = (existing == null);
        } else {
            needsInstance = (instance == null);
        }

        // The reflective scan of all five classes happens here, once, on the first call.
        if (needsInstance) {
            instance = new SpaySdkConstants();
            currentState = stateCounter + 121;
            stateIndex = currentState % 128;
            int mod = currentState % 2;
        }

        SpaySdkConstants result = instance;
        currentState = stateCounter + 121;
        stateIndex = currentState % 128;
        int mod = currentState % 2;
        return result;
    }

    // [缓存 Cache] 使用反射初始化 Samsung Pay SDK 常量名称缓存
    private void registerConstants(Class<? extends SpaySdk> clazz) {
        // The parity of this sum sets the first field scanned to 0 or 1. On the very first scan
        // stateIndex is 46, so the sum is 143, which is odd, and scanning starts at field 0.
        int currentState = stateIndex + 97;
        stateCounter = currentState % 128;
        Field[] fields;
        int fieldCount;
        int index;
        if (currentState % 2 == 0) {
            fields = clazz.getDeclaredFields();
            fieldCount = fields.length;
            index = 1;
        } else {
            fields = clazz.getDeclaredFields();
            fieldCount = fields.length;
            index = 0;
        }
        while (index < fieldCount) {
            Field field = fields[index];
            String name = field.getName();
            // TextUtils.indexOf of an empty string in an empty string from 0 yields 0, so the
            // offset passed is 127.
            int prefixOffset = TextUtils.indexOf("", "", 0) + 127;
            Object[] params = new Object[1];
            // decryptString returns nothing; it writes the decoded string into params[0], which
            // the caller then interns.
            decryptString(null, prefixOffset, null, "", params);
            if (name.startsWith(((String) params[0]).intern())) {
                int typeState = stateCounter + 125;
                stateIndex = typeState % 128;
                if (typeState % 2 != 0) {
                    field.getType();
                    throw null;
                }
                // Only int-typed fields are recorded. getInt(null) works only for static fields;
                // any other case throws and lands in the catch below.
                if (field.getType() == int.class) {
                    int putState = stateIndex + 43;
                    stateCounter = putState % 128;
                    int putMod = putState % 2;
                    try {
                        // A failure on one field is logged and the loop goes on, so a single bad
                        // field never stops the rest from being registered.
                        int constantValue = field.getInt(null);
                        constantNames.put(constantValue, field.getName());
                    } catch (Exception e) {
                        Logger instance = Logger.INSTANCE;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        // The offset depends on the sign of the zoom controls timeout: 127 if
                        // positive, 126 if zero, 125 if negative. It selects which table entries
                        // form the log prefix.
                        int messageOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 126;
                        Object[] decryptedParams = new Object[1];
                        decryptString(null, messageOffset, null, "", decryptedParams);
                        instance.log(((String) decryptedParams[0]).intern() + e.getLocalizedMessage());
                    }
                }
            }
            // Advances to the next field and updates stateIndex, which the next registerConstants
            // call reads.
            index++;
            int nextState = stateCounter + 1;
            stateIndex = nextState % 128;
            int nextMod = nextState % 2;
        }
    }

    public String getConstantName(int constantValue) {
        int currentState = stateIndex + 37;
        stateCounter = currentState % 128;
        int mod = currentState % 2;
        // SparseArray.get returns null for a value that was never registered, so callers must
        // handle a null name.
        String result = constantNames.get(constantValue);
        if (mod == 0) {
            int x = 25 / 0;
        }
        return result;
    }

    // [缓存 Cache] 解密方法
    private static void decryptString(int[] codes, int offset, String encoded, String key, Object[] params) {
        // Every Throwable from the decode, checked or not, leaves through sneakyThrow, so the
        // method needs no throws clause.
        try {
            byte[] keyBytes;
            DecodeState4 state;
            char[] encodedChars;

            int step = tempCounter + 79;
            tempIndex = step % 128;
            int mod = step % 2;
            // A null key leaves keyBytes null; the default path then needs a non-null key to read
            // its length.
            if (key != null) {
                keyBytes = key.getBytes("");
            } else {
                keyBytes = null;
            }

            if (encoded != null) {
                int step2 = tempIndex + 95;
                tempCounter = step2 % 128;
                int mod2 = step2 % 2;
                encodedChars = encoded.toCharArray();
            } else {
                encodedChars = null;
            }

            // DecodeState4 carries the loop position (index) and length that are shared with the
            // reflected step method.
            state = new DecodeState4();
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] newTable = new char[length];
                for (int i = 0; i < length; i++) {
                    char tableChar = table[i];
                    try {
                        Object[] invokeParams = new Object[]{(int) tableChar};
                        // Each reflected Method is cached in ReflectionCache.methodCache under a
                        // fixed int key, so resolveClass and getMethod run only on the first use
                        // of that key.
                        Method method = (Method) ReflectionCache.methodCache.get(-1910298459);
                        if (method == null) {
                            Object fmtResult = ReflectionCache.resolveClass(View.MeasureSpec.makeMeasureSpec(0, 0),
                                    (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10323),
                                    (KeyEvent.getMaxKeyCode() >> 16) + 50);
                            Class<?> clazz = (Class<?>) fmtResult;
                            method = clazz.getMethod("", int.class);
                            ReflectionCache.methodCache.put(-1910298459, method);
                        }

                        Object invokeResult = method.invoke(null, invokeParams);
                        newTable[i] = (Character) invokeResult;
                    } catch (Throwable t) {
                        // For a reflective call, the real error is the cause of the wrapping
                        // exception; rethrowing the cause lets callers see the original failure.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }

                        throw t;
                    }
                }
                table = newTable;
            }

            int seedValue;
            try {
                seedValue = seed;
                Object[] params2 = new Object[1];
                params2[0] = seedValue;
                // The seed is transformed by a second cached reflected method, and the result
                // becomes seedValue for every char decoded in this call.
                Method method2 = (Method) ReflectionCache.methodCache.get(-1910179295);
                if (method2 == null) {
                    int in1 = -1 - ImageFormat.getBitsPerPixel(0);
                    long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    char in3 = (char) (10324 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1));
                    int in4 = ViewConfiguration.getScrollBarSize();
                    Object fmtResult2 = ReflectionCache.resolveClass(in1, in3, (in4 >> 8) + 50);
                    Class<?> clazz2 = (Class<?>) fmtResult2;
                    method2 = clazz2.getMethod("", int.class);
                    ReflectionCache.methodCache.put(-1910179295, method2);
                }

                Object invokeResult2 = method2.invoke(null, params2);
                seedValue = (Integer) invokeResult2;
            } catch (Throwable t2) {
                Throwable cause2 = t2.getCause();
                if (cause2 != null) {
                    throw cause2;
                }

                throw t2;
            }

            String result;
            // Reads keyBytes from last to first, looks up table[byte + offset] and subtracts
            // seedValue. With three bytes, output char 0 comes from keyBytes[2].
            if (useDefaultDecode) {
                state.length = keyBytes.length;
                char[] chars = new char[state.length];
                state.index = 0;

                while (state.index < state.length) {
                    // The index into the table is byte plus offset, so a negative byte gives an
                    // index below the offset.
                    char ch = table[keyBytes[state.length - 1 - state.index] + offset];
                    chars[state.index] = (char) (ch - seedValue);
                    try {
                        Object[] state2Params = new Object[]{state, state};
                        Method method3 = (Method) ReflectionCache.methodCache.get(1404578146);
                        if (method3 == null) {
                            char advanceNeeded = (char) (10323 - TextUtils.getTrimmedLength(""));
                            int in1_2 = TextUtils.getTrimmedLength("");
                            int in4_2 = View.MeasureSpec.getMode(0) + 50;
                            Object fmtResult3 = ReflectionCache.resolveClass(in1_2, advanceNeeded, in4_2);
                            Class<?> clazz3 = (Class<?>) fmtResult3;
                            method3 = clazz3.getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1404578146, method3);
                        }

                        // This loop never increments state.index itself; it ends only because the
                        // reflected step method, given the same state twice, advances it.
                        method3.invoke(null, state2Params);
                    } catch (Throwable t3) {
                        Throwable cause3 = t3.getCause();
                        if (cause3 != null) {
                            throw cause3;
                        }

                        throw t3;
                    }
                }

                result = new String(chars);
                params[0] = result;
                return;
            }

            // Reached only when both flags are false. It walks codes in reverse, indexes the table
            // at code minus offset, and increments the index locally instead of calling the step
            // method.
            if (!useAlternateDecode) {
                state.length = codes.length;
                char[] chars = new char[state.length];
                state.index = 0;

                while (state.index < state.length) {
                    int idx = tempCounter + 1;
                    tempIndex = idx % 128;
                    int idxMod = idx % 2;
                    char ch = table[codes[state.length - 1 - state.index] - offset];
                    chars[state.index] = (char) (ch - seedValue);
                    state.index++;
                }

                result = new String(chars);
                params[0] = result;
                return;
            }

            state.length = encodedChars.length;
            char[] chars = new char[state.length];
            state.index = 0;

            // The parity of tempCounter + 79 is rechecked for every char, so the two branches
            // below can alternate within one string.
            while (state.index < state.length) {
                int idx = tempCounter + 79;
                tempIndex = idx % 128;

                if ((idx % 2) != 0) {
                    char ch = table[encodedChars[state.length % 0 >>> state.index] / offset];
                    chars[state.index] = (char) (ch + seedValue);
                    try {
                        Object[] state3Params = new Object[]{state, state};
                        Method method4 = (Method) ReflectionCache.methodCache.get(1404578146);
                        if (method4 == null) {
                            char advance = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10323);
                            int advance3 = 50 - TextUtils.getOffsetBefore("", 0);
                            Object fmtResult4 = ReflectionCache.resolveClass(View.resolveSize(0, 0), advance, advance3);
                            Class<?> clazz4 = (Class<?>) fmtResult4;
                            method4 = clazz4.getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1404578146, method4);
                        }

                        method4.invoke(null, state3Params);
                    } catch (Throwable t4) {
                        Throwable cause4 = t4.getCause();
                        if (cause4 != null) {
                            throw cause4;
                        }

                        throw t4;
                    }
                } else {
                    // For length 4 and state.index 1, reverseIndex is 2, so output char 1 comes
                    // from table[encodedChars[2] - offset] - seedValue.
                    int lastIndex = state.length - 1;
                    int reverseIndex = lastIndex - state.index;
                    char ch = table[encodedChars[reverseIndex] - offset];
                    chars[state.index] = (char) (ch - seedValue);
                    try {
                        Object[] state3Params = new Object[]{state, state};
                        Method method4 = (Method) ReflectionCache.methodCache.get(1404578146);
                        if (method4 == null) {
                            char advance2 = (char) (10323 - TextUtils.getTrimmedLength(""));
                            int advanceR = ViewConfiguration.getScrollBarSize();
                            int advance3 = 50 - View.resolveSizeAndState(0, 0, 0);
                            Object fmtResult5 = ReflectionCache.resolveClass(advanceR >> 8, advance2, advance3);
                            Class<?> clazz5 = (Class<?>) fmtResult5;
                            method4 = clazz5.getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1404578146, method4);
                        }

                        method4.invoke(null, state3Params);
                    } catch (Throwable t5) {
                        Throwable cause5 = t5.getCause();
                        if (cause5 != null) {
                            throw cause5;
                        }

                        throw t5;
                    }
                }
            }

            // Whichever path runs, the caller receives the decoded string only through params[0].
            result = new String(chars);
            params[0] = result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is erased, so the original Throwable is rethrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
