package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.widgets.HorizontalListView

/**
 * A tool panel that sets the [color] of what is selected (a sticker, a text ...) to one of [colorList], or to
 * the colour the editor's colour pipette took.
 */
abstract class ColorOptionToolPanel(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<ColorItem> {

    abstract val colorList: ArrayList<ColorItem>

    abstract var color: Int

    private val adapter = DataSourceListAdapter()

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_color_option

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        adapter.setData(colorList)
        colorList.firstOrNull { it.color == color }?.let { adapter.setSelection(it) }
        adapter.setOnItemClickListener(this)
        (panelView.findViewById<View>(R.id.optionList) as HorizontalListView).adapter = adapter
    }

    override fun onItemClick(item: ColorItem) {
        color = item.color
        saveLocalState()
    }

    /** Takes the colour the pipette took; the list selects it if it holds it. */
    open fun setPipetteColor() {
        color = stateHandler[ColorPipetteState::class].color
        adapter.setSelection(colorList.firstOrNull { it.color == color })
        saveLocalState()
    }

    override fun onDetached() {}
}
