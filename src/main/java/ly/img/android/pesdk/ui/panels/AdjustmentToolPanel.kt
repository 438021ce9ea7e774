package ly.img.android.pesdk.ui.panels

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import kotlin.reflect.KMutableProperty0
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment
import ly.img.android.pesdk.ui.panels.item.AdjustOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider

/**
 * The panel of the adjustment tool, a licensed feature ([Feature.ADJUSTMENTS]): the main menu lists it only when
 * the licence grants the feature. It lists the adjustments of [UiConfigAdjustment]; the slider sets the selected one.
 */
open class AdjustmentToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<AdjustOption>, SeekSlider.OnSeekBarChangeListener {
    final override fun feature() = Feature.ADJUSTMENTS

    private val config: UiConfigAdjustment by lazy { stateHandler[UiConfigAdjustment::class] }
    private val adjustments: ColorAdjustmentSettings by lazy { stateHandler[ColorAdjustmentSettings::class] }
    private var seekSlider: SeekSlider? = null
    private var selectedOption: AdjustOption? = null

    override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_adjustment

    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(ColorAdjustmentSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        val optionAdapter = DataSourceListAdapter()
        optionAdapter.setData(config.optionList)
        optionAdapter.setOnItemClickListener(this)
        (panelView.findViewById<View>(R.id.optionList) as HorizontalListView).adapter = optionAdapter
        attachQuickOptions(panelView, config.quickOptionList)
        seekSlider = (panelView.findViewById<View>(R.id.seekBar) as SeekSlider).also { it.setOnSeekBarChangeListener(this) }
        updateSeekBar()
    }

    override fun onDetached() {
        seekSlider = null
        selectedOption = null
    }

    override fun onItemClick(item: AdjustOption) {
        if (item.id == OPTION_RESET) {
            adjustments.setDefaultValues()
            saveLocalState()
        } else {
            selectedOption = item
        }
        updateSeekBar()
    }

    /** The slider shows the value of the selected adjustment; it is hidden while none is selected. */
    open fun updateSeekBar() {
        val slider = seekSlider ?: return
        val adjustment = selectedOption?.let { adjustmentOf(it.id) }
        slider.visibility = if (adjustment == null) View.INVISIBLE else View.VISIBLE
        if (adjustment != null) {
            // Gamma is neutral at 1, every other adjustment at 0.
            val neutral = if (adjustment == adjustments::gamma) 1f else 0f
            slider.setAbsoluteMinMaxValue(neutral - 1f, neutral + 1f)
            slider.neutralStartPoint = neutral
            slider.value = adjustment.get()
        }
    }

    /** Undo and redo are enabled while this tool's history has a step back or forward. */
    open fun onHistoryButtonStateChanged(historyState: HistoryState) = onHistoryChanged(historyState)

    override fun onOnSeekBarValueChange(bar: SeekSlider, value: Float) {
        selectedOption?.let { adjustmentOf(it.id) }?.set(value)
    }

    override fun onOnSeekBarThumbLeaved(bar: SeekSlider, value: Float) {
        saveLocalState()
    }

    /** The value of [ColorAdjustmentSettings] that the option with this id (as [UiConfigAdjustment] lists it) sets. */
    private fun adjustmentOf(id: Int): KMutableProperty0<Float>? = when (id) {
        3 -> adjustments::gamma
        4 -> adjustments::clarity
        5 -> adjustments::contrast
        6 -> adjustments::saturation
        7 -> adjustments::brightness
        8 -> adjustments::temperature
        9 -> adjustments::highlight
        10 -> adjustments::exposure
        11 -> adjustments::shadow
        12 -> adjustments::blacks
        13 -> adjustments::whites
        15 -> adjustments::sharpness
        else -> null
    }

    companion object {
        const val TOOL_ID = "imgly_tool_adjustment"

        private const val OPTION_RESET = 14
    }
}
