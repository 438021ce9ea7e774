/*
 * Clamps Float and Double values into min..max through coerceIn, which throws when min exceeds
 * max.
 */
package ly.img.android.pesdk.utils

object MathUtils {
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)

    @JvmStatic
    fun clamp(value: Double, min: Double, max: Double): Double = value.coerceIn(min, max)
}
