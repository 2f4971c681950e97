package collections

object SetUtils {
    /** A new list of [items] in [cmp] order (stable); [items] is not changed. */
    @JvmStatic
    fun <T> sortedWith(items: Iterable<T>, cmp: Comparator<in T>): List<T> = items.sortedWith(cmp)
}
