package ly.img.android.pesdk.utils

import java.util.concurrent.TimeUnit

/** This value limited to [min]..[max]; [min] wins when the range is empty. */
fun Long.clamp(min: Long, max: Long): Long = if (this > max) max else if (this < min) min else this
@JvmName("clampValue")
fun clamp(value: Long, min: Long, max: Long): Long = value.clamp(min, max)
fun Float.clamp(min: Float, max: Float): Float = if (this > max) max else if (this < min) min else this
fun Double.clamp(min: Double, max: Double): Double = if (this > max) max else if (this < min) min else this
fun Int.clamp(min: Int, max: Int): Int = if (this > max) max else if (this < min) min else this

/** [value] in [from] units, converted to [to] units. */
fun convert(value: Long, from: TimeUnit, to: TimeUnit): Long = to.convert(value, from)
@JvmName("convertTo")
fun Long.convert(from: TimeUnit, to: TimeUnit): Long = to.convert(this, from)

/** The remainder that has the sign of [divisor]. */
fun Int.floorMod(divisor: Int): Int = Math.floorMod(this, divisor)
fun Long.floorMod(divisor: Long): Long = Math.floorMod(this, divisor)
