package ly.img.android.pesdk.ui.model.state

import android.graphics.Paint
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

/** The text tool's last chosen colour, background colour and alignment, kept while the editor runs for the next text. */
open class UiStateText : ImglyState() {
    private var color: Int? = null
    private var backgroundColor: Int? = null
    private var alignment: Paint.Align? = null

    val textColor: Int? get() = color
    val textBackgroundColor: Int? get() = backgroundColor
    val textAlignment: Paint.Align? get() = alignment

    fun setTextColor(color: Int) {
        this.color = color
    }

    fun setTextBackgroundColor(color: Int) {
        backgroundColor = color
    }

    fun setTextAlignment(align: Paint.Align) {
        alignment = align
    }
}
