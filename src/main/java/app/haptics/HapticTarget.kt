package app.haptics

/**
 * Something that gives one haptic feedback when asked.
 */
interface HapticTarget {
    fun perform()
}
