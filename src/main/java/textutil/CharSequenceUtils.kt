package textutil

import idformat.IdFormat

/** Text helpers of the community widgets. */
object CharSequenceUtils {
    /** The text written in the given format, as a String. */
    fun transform(text: CharSequence, format: IdFormat): String = when (format) {
        IdFormat.DEFAULT -> text.toString()
    }
}
