package ly.img.android.pesdk.backend.text_design.model.row.shearing

import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow

/** A drawn frame row (no text) of [formHeight], slanted by [shearingAngle] like the text rows beside it. */
open class TextDesignRowForm(width: Float, private val formHeight: Float, val shearingAngle: Float, val formType: FormType) :
    TextDesignRow(width) {

    enum class FormType { rect, doubleRect, doubleRectFirstPunctuated, doubleRectSecondPunctuated }

    override fun layout() {
        height = formHeight + Math.abs(shearingAngle) * width
    }
}
