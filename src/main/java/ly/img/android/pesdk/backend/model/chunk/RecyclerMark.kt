package ly.img.android.pesdk.backend.model.chunk

/**
 * Collects pooled rectangles to hand back together: each one added is linked to the [last] one.
 */
class RecyclerMark private constructor() {
    private val start = MultiRect.permanent(0f, 0f, 0f, 0f)

    /** The rectangle the next one is linked to. */
    var last: MultiRect = start

    /** Hands back every linked rectangle. */
    fun recycle() {
        start.recycleLinked()
        last = start
    }

    companion object {
        @JvmStatic
        fun obtain(): RecyclerMark = RecyclerMark()
    }
}
