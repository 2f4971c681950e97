/*
 * Binary searches the sorted ascending prefix of an int or long array, returning a matching index
 * or the inverted insertion point; both functions share one algorithm and differ only in parameter
 * order.
 */
package arrays

object ArraySearch {
    val EMPTY_INTS = IntArray(0)
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
    fun binarySearchInts(
        until: Int,
        value: Int,
        array: IntArray
    ): Int {
        var lo = 0
        var hi = until - 1
        while (lo <= hi) {
            // ushr keeps the midpoint non-negative even if lo + hi overflows.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            if (midVal < value) lo = mid + 1
            else if (midVal > value) hi = mid - 1
            else return mid
        }
        // For [1,3,5] and value 4, lo ends at 2, giving -3.
        return lo.inv()
    }
    fun binarySearchLongs(
        array: LongArray,
        toIndex:Int,
        value:Long
    ):Int{
        var lo=0
        var hi=toIndex-1
        while(lo<=hi){
            val mid=(lo+hi) ushr 1
            val midVal=array[mid]

            if(midVal<value) lo=mid+1
            else if(midVal>value) hi=mid-1
            else {
                return mid
            }
        }
        return lo.inv()
    }
}
