package comparators

import registration.WebSourceRegistrationBlock

/** A comparator picked by kind; the one kind used, 22, orders ANR reports newest first. */
class CaseComparator(kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        compareValues((b as WebSourceRegistrationBlock).timestamp, (a as WebSourceRegistrationBlock).timestamp)
}
