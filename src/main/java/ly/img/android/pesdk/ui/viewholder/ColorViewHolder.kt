package ly.img.android.pesdk.ui.viewholder

import android.view.View
import androidx.annotation.Keep
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.widgets.ImageSourceView

/**
 * The entry of a colour list: the swatch of its colour. While it is the selected entry, it shows the
 * colour under the editor's colour pipette ([ColorPipetteState]) as the pipette moves.
 */
open class ColorViewHolder @Keep constructor(v: View) : DataSourceListAdapter.DataSourceViewHolder<ColorItem, Void>(v) {
    private val image: ImageSourceView? = v.findViewById(R.id.image)
    private var isSelectedEntry = false

    override fun bindData(item: ColorItem) {
        showColor(item)
    }

    override fun setSelectedState(selected: Boolean) {
        isSelectedEntry = selected
        itemView.isSelected = selected
    }

    /** The pipette moved: the selected entry shows the colour at its new place. */
    fun onPositionChanged() {
        onColorValueChanged()
    }

    /** The colour under the pipette changed: the selected entry shows it. */
    fun onColorValueChanged() {
        if (isSelectedEntry) showColor(ColorItem(0, stateHandler[ColorPipetteState::class].smoothColor))
    }

    private fun showColor(item: ColorItem) {
        image?.setImageBitmap(item.getThumbnailBitmap(Math.round(64 * uiDensity)))
    }
}
