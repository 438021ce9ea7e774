package anrdata

import com.facebook.internal.instrument.InstrumentUtility
import java.io.File
import java.io.FilenameFilter

/** The ANR report files in the report directory: the ANR prefix, the save time in seconds, ".json". */
class AnrFileFilter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean =
        name.matches(Regex(String.format("^%s[0-9]+.json$", InstrumentUtility.ANR_REPORT_PREFIX)))
}
