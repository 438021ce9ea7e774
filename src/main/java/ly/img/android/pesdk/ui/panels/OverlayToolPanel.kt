/*
 * Lets the user pick an overlay image, its blend mode and its intensity, writing each choice into
 * OverlaySettings and calling callPreviewDirty so the preview redraws. onAttached must run first:
 * it finds the views, builds two list adapters whose selections mirror the current settings, wires
 * the seek slider, and shows both bars only when an overlay other than NONE_BACKDROP is set. A tap
 * on an overlay goes through onOverlayItemSelected, which updates the settings, syncs the lists
 * and slider through updateOverlaySettings, and then animates the bars. A TimeOut hides the
 * blend-mode bar after a pause, and two Animator fields make each new bar animation cancel the one
 * still running.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import ly.img.android.IMGLY
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.overlay.R
import ly.img.android.pesdk.ui.panels.item.BlendModeItem
import ly.img.android.pesdk.ui.panels.item.OverlayItem
import ly.img.android.pesdk.ui.utils.SetVisibilityAfterAnimation
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.ui.widgets.SeekSlider.OnSeekBarChangeListener
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews
import ly.img.android.pesdk.utils.TimeOut

/**
 *
 * Overlay Panel of the Editor.
 * This panel shows different overlays which are loaded through the
 * [ly.img.android.pesdk.backend.model.state.AssetConfig]
 * and lets the user choose which one is applied.
 *
 */
open class OverlayToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), OnSeekBarChangeListener {

    /**
     * Fetched once from the shared state handler, so changes made here are seen by the rest of the
     * editor.
     */
    private val assetConfig: AssetConfig = stateHandler[AssetConfig::class]
    private val overlaySettings: OverlaySettings = stateHandler[OverlaySettings::class]
    private val uiConfigOverlay: UiConfigOverlay = stateHandler[UiConfigOverlay::class]

    /**
     * Stays null until onAttached; the visibility helpers return early while it is null.
     */
    private var modeBar: View? = null
    private var seekBar: SeekSlider? = null
    private var overlayListView: HorizontalListView? = null
    private var blendModeListView: HorizontalListView? = null
    private var overlayListAdapter: DataSourceListAdapter? = null
    private var blendModeListAdapter: DataSourceListAdapter? = null

    /**
     * Holds the running animation so the next call can cancel it first, and two animators never
     * drive the same bar.
     */
    private var currentBlendModeAnimation: Animator? = null
    private var currentSeekBarAnimation: Animator? = null

    /**
     * When the timer fires, the blend-mode bar is hidden with the 300 ms start delay.
     */
    private val timeOut = TimeOut<Enum<*>>(null)
            .addCallback {
                setBlendModesVisibility(false, true)
            }

    /**
     * Animates from the bar's current alpha and offset, so an interrupted animation carries on
     * smoothly; hiding slides the bar down by its own height, for example to translationY 120 for
     * a bar 120 px tall.
     */
    private fun setBlendModesVisibility(barVisible: Boolean, delay: Boolean) {
        val modeBar = modeBar ?: return

        currentBlendModeAnimation?.cancel()
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(modeBar, "alpha", modeBar.alpha, if (barVisible) 1f else 0f),
                    ObjectAnimator.ofFloat(modeBar, "translationY", modeBar.translationY, if (barVisible) 0f else modeBar.height * 1f)
            )
            addListener(SetVisibilityAfterAnimation(modeBar))
            if (delay) {
                // Only the timer-triggered hide passes delay = true.
                startDelay = 300
            }
            start()
            currentBlendModeAnimation = this
        }
    }

    private fun setSeekBarVisibility(barVisible: Boolean) {
        val seekBar = seekBar ?: return

        currentSeekBarAnimation?.cancel()
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(seekBar, "alpha", seekBar.alpha, if (barVisible) 1f else 0f),
                    ObjectAnimator.ofFloat(seekBar, "translationY", seekBar.translationY, if (barVisible) 0f else seekBar.height * 1f)
            )

            // Passes the slider's resting top on screen by subtracting its current offset; for
            // example, screen y 1500 while translated by 200 gives 1300. The value -1 is passed
            // when the slider hides.
            if (barVisible) {
                IntArray(2).apply {
                    seekBar.getLocationOnScreen(this)
                    updateStageOverlapping((this[1] - seekBar.translationY).toInt())
                }
            } else {
                updateStageOverlapping(-1)
            }

            addListener(SetVisibilityAfterAnimation(seekBar))
            start()
            currentSeekBarAnimation = this
        }
    }

    /**
     * Only OverlaySettings is listed as this panel's history settings.
     */
    override fun getHistorySettings(): Array<Class<OverlaySettings>> {
        return arrayOf(OverlaySettings::class.java)
    }

    override fun getLayoutResource(): Int {
        return LAYOUT
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        modeBar = panelView.findViewById(R.id.modeBar)
        seekBar = panelView.findViewById(R.id.seekBar)
        overlayListView = panelView.findViewById(ly.img.android.pesdk.ui.R.id.optionList)
        blendModeListView = panelView.findViewById(R.id.modesList)

        overlayListAdapter = DataSourceListAdapter().apply {
            setData(uiConfigOverlay.overlayList)
            setOnItemClickListener { dsi ->
                if (dsi is OverlayItem) {
                    onOverlayItemSelected(dsi)
                }
            }
            // Marks the overlay whose id matches the asset currently held in the settings.
            selection = uiConfigOverlay.overlayList.findById(overlaySettings.overlayAsset.id)
        }

        blendModeListAdapter = DataSourceListAdapter().apply {
            setData(uiConfigOverlay.blendModeList)
            setOnItemClickListener { dsi ->
                if (dsi is BlendModeItem) {
                    overlaySettings.blendMode = dsi.mode
                    blendModeListView?.scrollItemToVisibleArea(dsi)
                    overlaySettings.callPreviewDirty()
                }
            }
            // Every entry in blendModeList must be a BlendModeItem, because this cast is
            // unchecked.
            selection = uiConfigOverlay.blendModeList.firstOrNull { (it as BlendModeItem).mode == overlaySettings.blendMode }
        }

        overlayListView?.run {
            overlayListAdapter?.let {
                adapter = it
                // Scrolls so the preselected item is on screen when the panel opens.
                scrollToPosition(it.selectedPosition)
            }
        }

        blendModeListView?.run {
            blendModeListAdapter?.let {
                adapter = it
                scrollToPosition(it.selectedPosition)

                // Restarts the hide timer on touch; returning false leaves the event to the list
                setOnTouchListener { _, _ ->
                    if (HIDE_BLEND_MODE_AFTER_TIME) {
                        timeOut.setTimeOut(BLEND_MODE_SHOW_TIME)
                    }
                    return@setOnTouchListener false
                }
            }
        }

        seekBar?.run {
            setAbsoluteMinMaxValue(0f, 1f)
            setSteps(INTENSITY_VALUE_STEPS)
            value = overlaySettings.intensity
            setOnSeekBarChangeListener(this@OverlayToolPanel)
            // The slider starts shifted down by its own height; the visibility call below animates
            // it from there.
            translationY = height.toFloat()
        }

        val currentOverlay = overlaySettings.overlayAsset
        // Both bars are shown only while an overlay other than NONE_BACKDROP is set.
        setSeekBarVisibility(OverlayAsset.NONE_BACKDROP != currentOverlay)
        setBlendModesVisibility(OverlayAsset.NONE_BACKDROP != currentOverlay, false)
    }

    /**
     * Nothing is released on detach, so the view fields keep their references.
     */
    override fun onDetached() {}

    /**
     * Releasing the thumb needs no work, because every value change is already written.
     */
    override fun onOnSeekBarThumbLeaved(bar: SeekSlider, value: Float) {

    }

    override fun onOnSeekBarValueChange(bar: SeekSlider, value: Float) {
        // Each slider step writes the intensity and refreshes the preview right away.
        overlaySettings.intensity = value
        overlaySettings.callPreviewDirty()
    }

    /**
     * Applies the selected overlay. Selecting the current overlay again
     * switches to the next blend mode.
     */
    open fun onOverlayItemSelected(entity: OverlayItem) {
        // If no data is found for this item, a toast is shown and the method returns with the
        // settings unchanged.
        val currentAsset = entity.getData(assetConfig.getAssetMap(OverlayAsset::class.java))

        if (null == currentAsset) {
            Toast.makeText(IMGLY.getAppContext(), "Missing asset data for " + entity.id, Toast.LENGTH_LONG).show()
            return
        }

        // The none entry skips the blend-mode logic and keeps the current mode.
        if ("imgly_overlay_none" != entity.id) {
            if (currentAsset.id == overlaySettings.overlayAsset.id) {
                blendModeListAdapter?.run {
                    // Tapping the active overlay again moves to the next blend mode and wraps
                    // around: with 5 modes and position 4 selected, 5 is not below 5, so 0 is
                    // chosen.
                    val position = (this.selectedPosition + 1)
                            .takeIf { pos -> pos < itemCount } ?: 0
                    (getEntityAt(position) as? BlendModeItem)?.let { blendModeItem ->
                        overlaySettings.blendMode = blendModeItem.mode
                    }
                }
            } else {
                // A newly chosen overlay takes its asset's default blend mode.
                overlaySettings.blendMode = currentAsset.blendMode
            }
        }

        overlaySettings.overlayAsset = currentAsset
        // Intensity is reset to the asset's default, even when the same overlay is tapped again.
        overlaySettings.intensity = currentAsset.intensity

        overlaySettings.callPreviewDirty()
        overlayListView?.run {
            scrollItemToVisibleArea(entity)
        }

        // Runs after the settings are written, so the list and slider show the cycled mode and the
        // reset intensity.
        updateOverlaySettings()

        if ("imgly_overlay_none" == entity.id) {
            setSeekBarVisibility(false)
            setBlendModesVisibility(false, false)
        } else {
            setSeekBarVisibility(true)
            setBlendModesVisibility(true, false)

            // Restarts the countdown, so the bar hides BLEND_MODE_SHOW_TIME ms after the last
            // selection.
            if (HIDE_BLEND_MODE_AFTER_TIME) {
                timeOut.setTimeOut(BLEND_MODE_SHOW_TIME)
            }
        }
    }

    /**
     * Moves the blend-mode selection and the slider to match the current settings; the selection
     * becomes null if no mode matches.
     */
    open fun updateOverlaySettings() {
        blendModeListView?.run {
            blendModeListAdapter?.let { dsl ->
                uiConfigOverlay.blendModeList
                        .firstOrNull { (it as BlendModeItem).mode == overlaySettings.blendMode }
                        .let { dsl.selection = it }

                smoothScrollToPosition(dsl.selectedPosition, true)
            }
        }

        this.seekBar?.run {
            value = overlaySettings.intensity
        }
    }

    /**
     * Fades the panel out while sliding it down by the option list's height, or by the panel's own
     * height when no list was found, over 300 ms.
     */
    override fun createExitAnimator(panelView: View): AnimatorSet {
        return AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(panelView, "translationY", (overlayListView ?: panelView).height.toFloat() * 0f, (overlayListView
                            ?: panelView).height.toFloat() * 1f)
            )
            addListener(SetHardwareAnimatedViews(panelView))
            duration = 300L
        }
    }

    override fun createShowAnimator(panelView: View): AnimatorSet {
        val state = stateHandler[UiStateMenu::class]
        return AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(panelView, "translationY", (overlayListView ?: panelView).height.toFloat() * 1f, (overlayListView ?: panelView).height.toFloat() * 0f)
            )
            addListener(SetHardwareAnimatedViews(panelView))
            // The duration is zero when the editor was opened for this tool alone, so the panel
            // appears at once.
            duration = if (state.singleToolId == TOOL_ID) 0L else 300L
        }
    }

    companion object {

        /**
         * ID of this tool panel.
         */
        const val TOOL_ID = "imgly_tool_overlay"

        /**
         * The 0 to 1 intensity range is split into this many slider steps.
         */
        private const val INTENSITY_VALUE_STEPS = 255
        private const val BLEND_MODE_SHOW_TIME = 2000

        private val LAYOUT = R.layout.imgly_panel_tool_overlay

        /**
         * This flag is public and mutable; when it is false, the blend-mode bar stays shown until
         * the none overlay is chosen.
         */
        @JvmField
        var HIDE_BLEND_MODE_AFTER_TIME = true
    }
}
