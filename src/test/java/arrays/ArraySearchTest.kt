package arrays

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArraySearchTest {
    @Test
    fun findsHitsAndInvertsInsertionPointOnMiss() {
        val ints = intArrayOf(1, 3, 7, 9)
        assertEquals(2, ArraySearch.binarySearchInts(4, 7, ints))
        assertEquals(-3, ArraySearch.binarySearchInts(4, 5, ints))
        val longs = longArrayOf(2L, 4L, 8L)
        assertEquals(0, ArraySearch.binarySearchLongs(longs, 3, 2L))
        assertEquals(-4, ArraySearch.binarySearchLongs(longs, 3, 9L))
    }
}
