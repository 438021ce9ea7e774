package ly.img.android.pesdk.backend.model.chunk

/**
 * Collects pooled rectangles to hand back together: each one added is linked to the [last] one. A mark
 * can itself be linked into another mark's chain, holding an object of another kind ([wrappedObj]) there.
 */
class RecyclerMark private constructor() : Recyclable {
    private val start = MultiRect.permanent(0f, 0f, 0f, 0f)

    /** The object the next one is linked to. */
    var last: Recyclable = start

    /** What this mark holds while it is linked into another chain. */
    var wrappedObj: Any? = null

    /** The next object in the chain this mark is linked into. */
    private var next: Recyclable? = null

    override fun setAlsoRecyclable(next: Recyclable?) {
        this.next = next
    }

    override fun getAlsoRecyclable(): Recyclable? = next

    /** Hands back every linked rectangle, and lets go of the wrapped object. */
    override fun recycle() {
        start.recycleLinked()
        last = start
        wrappedObj = null
    }

    companion object {
        @JvmStatic
        fun obtain(): RecyclerMark = RecyclerMark()
    }
}
