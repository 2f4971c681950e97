package callbacks

import registration.WebSourceRegistrationBlock

/** Runs after a report upload. Kind 1 (ANR reports): once the server took them, every report's file is deleted. */
class ReportsSentCallback(
    private val reports: List<*>,
    private val kind: Int,
) {
    fun onCompleted(sent: Boolean) {
        if (kind == 1 && sent) {
            for (report in reports) {
                (report as WebSourceRegistrationBlock).delete()
            }
        }
    }
}
