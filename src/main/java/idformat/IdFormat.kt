package idformat

/** How CharSequenceUtils.transform writes a row id into a widget's render id. */
enum class IdFormat {
    /** The id as it is. */
    DEFAULT,
}
