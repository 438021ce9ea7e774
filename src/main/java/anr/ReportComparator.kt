package anr

import anrdata.AnrReport
import guard.CrashReporter

internal class ReportComparator() : Comparator<AnrReport> {
    override fun compare(a: AnrReport, b: AnrReport): Int {
        // Reports count as equal when reporting is disabled or the comparison throws. The stable
        // sort then keeps their order.
        return if (CrashReporter.isDisabled(AnrReporter::class.java)) 0 else try {
            a.compareTo(b)
        } catch (e: Throwable) {
            CrashReporter.handleError(AnrReporter::class.java, e)
            return 0
        }
    }

}
