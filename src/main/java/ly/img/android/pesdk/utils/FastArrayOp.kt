package ly.img.android.pesdk.utils

/** Whole-array operations done in one platform call. */
object FastArrayOp {
    /** Sets every sample to 0 (silence). */
    @JvmStatic
    fun clear(array: ShortArray) = java.util.Arrays.fill(array, 0.toShort())
}
