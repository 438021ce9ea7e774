/*
 * Orders hang reports with InstrumentData's own compareTo. It reports 0, meaning equal, when the
 * AnrReporter shield is active or the comparison throws.
 */
package anr

import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

internal class ReportComparator() : Comparator<InstrumentData> {
    override fun compare(a: InstrumentData, b: InstrumentData): Int {
        return if (CrashShieldHandler.isObjectCrashing(AnrReporter::class.java)) 0 else try {
            a.compareTo(b)
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, AnrReporter::class.java)
            return 0
        }
    }

}
