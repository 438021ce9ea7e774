package ly.img.android.pesdk.backend.text_design.model.row.image

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow

/** A row holding one picture of [imageHeight] over the row's width; [centered] keeps the picture in the middle. */
open class TextDesignRowSingleImage(width: Float, private val imageHeight: Float, val image: ImageSource, val centered: Boolean) :
    TextDesignRow(width) {

    override fun layout() {
        height = imageHeight
    }

    companion object {
        @JvmField
        val celebrate1: ImageSource = ImageSource.create(R.drawable.imgly_text_design_celebrate_01)

        @JvmField
        val celebrate2: ImageSource = ImageSource.create(R.drawable.imgly_text_design_celebrate_02)

        @JvmField
        val celebrate3: ImageSource = ImageSource.create(R.drawable.imgly_text_design_celebrate_03)
    }
}
