package ly.img.android.pesdk.backend.text_design.model.row.defaults

/** One row of a text design, [width] wide; [layout] gives it its [height]. */
abstract class TextDesignRow(val width: Float) {
    var height: Float = 0f
        protected set

    abstract fun layout()
}
