package com.jalvetro.dexguard.runtime.detection

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.BufferedInputStream

@RunWith(RobolectricTestRunner::class)
class DetectionTest {

    // The class and file names and the marker are hidden and their round tables absent, so the lookups find
    // nothing and the process is not taken for a root-detection one.
    @Test
    fun serviceIdentifierRunsThroughWithoutFindingTheHiddenMarker() {
        assertFalse(DexGuardServiceIdentifier.isRootDetectionProcess())
    }

    // One method: HashMatcher's counters carry from call to call.
    @Test
    fun hashMatcherFindsRunningHashesInStreamsAndStrings() {
        fun stream(text: String) = BufferedInputStream(text.byteInputStream())
        assertEquals(2, HashMatcher.indexOf(stream("ab"), longArrayOf(7, 3138)))
        assertEquals(0, HashMatcher.indexOf(stream("xab"), longArrayOf(7, 3138)))
        assertEquals(3138L, HashMatcher.hash("ab"))
        assertEquals(0L, HashMatcher.hash(null))
        assertEquals(0, HashMatcher.indexOf(null as String?, 5, 1073741823L, longArrayOf(3138)))
    }
}
