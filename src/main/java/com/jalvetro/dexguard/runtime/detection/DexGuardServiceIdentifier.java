package com.jalvetro.dexguard.runtime.detection;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalvetro.dexguard.runtime.isDebuggerConnected;

import java.io.File;
import java.util.Scanner;

/**
 * Checks whether the running process carries a fixed marker string. isRootDetectionProcess first
 * asks invokeReflective for a string from a class and method whose names are decoded at run time.
 * If that gives nothing, it falls back to readProcessFile, which reads a file whose path wraps the
 * current process id. Every literal goes through decode, which shares the static key table and
 * works in static fields of isDebuggerConnected under a lock.
 */
public class DexGuardServiceIdentifier {
    /**
     * counter and guard only rewrite each other modulo 128, staying in 0 to 127, and never steer
     * control.
     */
    private static int counter = 1;
    private static int guard;
    /**
     * decode XORs entries 0 to 15 into the left half, one per round, and entries 16 and 17 into
     * the halves at the end.
     */
    private static int[] keys = {744464916, 1467676724, -1879800028, -160943409, -862252674, 1140089003, 2090446748, 1170824851, -1582796326, 1857812642, 130081623, 482064631, -1383950205, 303905834, -1285791986, -84653384, -2045706985, -456006655};

    private static String invokeReflective() {
		int a = guard + 81; counter = a % 128; String result = null;
        try {
            // The method is invoked with a null receiver, so it must be static and return a
            // String; any exception leaves result null. Shifting the fade duration right by 16
            // gives 0 for values under 65536, so the length is 26, and lastIndexOf on "" is -1,
            // giving 18.
            result = (String) Class.forName(decode(new int[]{-444332437, 1307540887, 1514889677, 1981224625, 1325245096, -1904990123, -1254396621, 1358793805, -1423863434, -1357316363, 1895220243, 1355645051, 1442973373, -2092970205}, 26 + (ViewConfiguration.getScrollBarFadeDuration() >> 16))).getDeclaredMethod(decode(new int[]{825299052, 1163768664, -1466473286, 607997249, 1938394676, 1264156756, 843810611, -319879267, -406473101, -1215361545}, 19 + TextUtils.lastIndexOf("", '0', 0))).invoke(null);
        } catch (Exception e) {
        } int b = counter + 9; guard = b % 128; return result;
    }

            private static String readProcessFile() {
        int a;

        String fileString = "";
        try {
            int pid = android.os.Process.myPid();
            // getMode(0) is 0 and indexOf on "" is -1, so the prefix is 6 chars and the suffix 8,
            // the pid sitting between them.
            File file = new File(decode(new int[]{861171009, 1914867460, 583418862, 1080063391}, 6 + View.MeasureSpec.getMode(0)) + pid + decode(new int[]{1180793250, -1640980347, -159214256, -616935}, 9 + TextUtils.indexOf("", '0', 0, 0)));
            Scanner scanner = new Scanner(file);
            a = guard + 21; counter = a % 128; while (scanner.hasNextLine()) {
                // Lines are joined with no separator, and an empty file yields "".
                fileString += scanner.nextLine();
                a = guard + 37;
                counter = a % 128;
            }
            scanner.close();
        } catch (Exception e) {
            // A missing or unreadable file gives null, which the caller counts as no match.
            return null;
        }
        return fileString;
    }

    public static boolean isRootDetectionProcess() {
        int b = counter + 103; guard = b % 128; String text = invokeReflective(); boolean matches = false;
        // The length works out to 9 - (-1) = 10.
        if (text != null) { int c = counter + 97; guard = c % 128; matches = (text.contains(decode(new int[]{1910147486, -1699505465, 674885177, 1978257421, 575141367, -974397975}, 9 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())); } if (!matches) {
            // The file is read only when the reflective string is null or lacks the marker.
            text = readProcessFile();
            // Same data and length 10 as above, so both sources are tested for the same marker.
            if (text != null) matches = (text.contains(decode(new int[]{1910147486, -1699505465, 674885177, 1978257421, 575141367, -974397975}, 10 + (ViewConfiguration.getFadingEdgeLength() >> 16)).intern()));
        }
        return matches;
    }

    /**
     * data needs an even length, and length may be at most twice data.length.
     */
    private static String decode(int[] data, int length) {
        String result;
        // The working halves and index are shared static fields, so decodes must not overlap.
        synchronized (isDebuggerConnected.values_2) {
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            int[] roundKeys = keys.clone();
            isDebuggerConnected.CertificateChecker = 0;
            while (isDebuggerConnected.CertificateChecker < data.length) {
                block[0] = (char) (data[isDebuggerConnected.CertificateChecker] >> 16);
                block[1] = (char) data[isDebuggerConnected.CertificateChecker];
                block[2] = (char) (data[isDebuggerConnected.CertificateChecker + 1] >> 16);
                block[3] = (char) data[isDebuggerConnected.CertificateChecker + 1];
                // The low char is unsigned, so this rebuilds the int: 0x00010002 splits into 1 and
                // 2 and returns to 65538.
                isDebuggerConnected.checkCertificate = (block[0] << 16) + block[1];
                isDebuggerConnected.About = (block[2] << 16) + block[3];
                isDebuggerConnected.About(roundKeys);
                for (int i = 0; i < 16; i++) {
                    isDebuggerConnected.checkCertificate ^= roundKeys[i];
                    isDebuggerConnected.About = isDebuggerConnected.About(isDebuggerConnected.checkCertificate) ^ isDebuggerConnected.About;
                    int t = isDebuggerConnected.checkCertificate;
                    isDebuggerConnected.checkCertificate = isDebuggerConnected.About;
                    isDebuggerConnected.About = t;
                }
                // Undoes the last round's swap before the final keys go in.
                int t = isDebuggerConnected.checkCertificate;
                isDebuggerConnected.checkCertificate = isDebuggerConnected.About;
                isDebuggerConnected.About = t;
                isDebuggerConnected.About ^= roundKeys[16];
                isDebuggerConnected.checkCertificate ^= roundKeys[17];
                int l = isDebuggerConnected.checkCertificate;
                int r = isDebuggerConnected.About;
                block[0] = (char) (isDebuggerConnected.checkCertificate >>> 16);
                block[1] = (char) isDebuggerConnected.checkCertificate;
                block[2] = (char) (isDebuggerConnected.About >>> 16);
                block[3] = (char) isDebuggerConnected.About;
                isDebuggerConnected.About(roundKeys);
                chars[2 * isDebuggerConnected.CertificateChecker] = block[0];
                chars[2 * isDebuggerConnected.CertificateChecker + 1] = block[1];
                chars[2 * isDebuggerConnected.CertificateChecker + 2] = block[2];
                // 2*i+2 is even, so OR with 1 gives 2*i+3; for i = 0 the chars land at 0 to 3.
                chars[2 * isDebuggerConnected.CertificateChecker + 2 | 1] = block[3];
                isDebuggerConnected.CertificateChecker += 2;
            }
            result = new String(chars, 0, length);
        }
        return result;
    }
}
