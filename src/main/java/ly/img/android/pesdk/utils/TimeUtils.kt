package ly.img.android.pesdk.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeUtils {
    /** A duration as m:ss, or as s.t seconds when under a minute. */
    @JvmStatic
    fun convertDurationInText(duration: Long, unit: TimeUnit): String {
        val millis = unit.toMillis(duration)
        val minutes = millis / 60000
        val seconds = (millis % 60000) / 1000
        return if (minutes > 0) String.format(Locale.US, "%d:%02d", minutes, seconds)
        else String.format(Locale.US, "%.1fs", millis / 1000.0)
    }
}
