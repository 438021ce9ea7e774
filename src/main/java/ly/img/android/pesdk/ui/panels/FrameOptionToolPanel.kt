package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.widgets.SeekSlider

/**
 * The panel of the frame tool, a licensed feature ([Feature.FRAME]): the main menu lists it only when
 * the licence grants the feature. The slider sets the frame's opacity; undo and redo are its quick options.
 */
open class FrameOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    SeekSlider.OnSeekBarChangeListener {
    final override fun feature() = Feature.FRAME

    private val frameSettings: FrameSettings by lazy { stateHandler[FrameSettings::class] }
    private var seekSlider: SeekSlider? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_frame

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(FrameSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        attachQuickOptions(panelView)
        seekSlider = (panelView.findViewById<View>(R.id.seekBar) as SeekSlider).also {
            it.setAbsoluteMinMaxValue(0f, 1f)
            it.setOnSeekBarChangeListener(this)
        }
        updateSeekBarView()
    }

    override fun onDetached() {
        seekSlider = null
    }

    /** A new frame: the slider shows its opacity, and is hidden while no frame is set. */
    override fun refresh() {
        seekSlider?.visibility = if (frameSettings.frameConfig.isNonFrame) View.INVISIBLE else View.VISIBLE
        updateSeekBarView()
    }

    /** The slider shows the frame's opacity (after an undo or redo, the restored one). */
    open fun updateSeekBarView() {
        seekSlider?.value = frameSettings.frameOpacity
    }

    /** The frame is drawn above the other layers, so a change of their order only redraws the options. */
    open fun onLayerOrderChange() {
        refresh()
    }

    override fun onOnSeekBarValueChange(bar: SeekSlider, value: Float) {
        frameSettings.frameOpacity = value
    }

    override fun onOnSeekBarThumbLeaved(bar: SeekSlider, value: Float) {
        saveLocalState()
    }

    companion object {
        const val TOOL_ID = "imgly_tool_frame_options"
    }
}
