package comparators

import registration.WebSourceRegistrationBlock

/** A comparator picked by kind. Kind 22: ANR reports, newest first. Others: text order ignoring case. */
class CaseComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        when (kind) {
            22 -> compareValues((b as WebSourceRegistrationBlock).timestamp, (a as WebSourceRegistrationBlock).timestamp)
            else -> String.CASE_INSENSITIVE_ORDER.compare(a.toString(), b.toString())
        }
}
