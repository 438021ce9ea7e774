/*
 * Runs the sprite duration tool panel, which has a trim slider and a row of play/pause, undo and
 * redo options. preAttach finds the slider first, so onAttached can build the option row with a
 * click handler that switches the slider's controls. Playback is paused on attach and resumed on
 * detach only if it was running before. Event handlers keep the toggles and slider controls in
 * step with playback and history. Batched settings events save local history at level -2 for
 * LayerListSettings.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import androidx.annotation.Keep

import java.util.ArrayList

import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews
import ly.img.android.pesdk_mobile_ui_sprite_duration.R
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigSpriteDuration
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

@Keep
open class SpriteDurationToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

  private val videoState: VideoState = stateHandler[VideoState::class]
  private val uiConfig: UiConfigSpriteDuration = stateHandler[UiConfigSpriteDuration::class]
  private var trimView: TrimSpriteSlider? = null
  private var quickListAdapter = DataSourceListAdapter()
  /**
   * Set in onAttached before the video is stopped, then read in onDetached to decide whether
   * playback resumes.
   */
  var videoWasInitiallyPlayed: Boolean = false

  /**
   * Open so subclasses can supply another list; clicks act only on items whose ids equal the
   * OPTION_ constants below.
   */
  open fun createQuickOptionList(): ArrayList<OptionItem> {
    return uiConfig.quickOptionListTrimView
  }

  /**
   * Fades the panel out while it slides down by its own height over 300 ms; createShowAnimator
   * plays the reverse.
   */
  override fun createExitAnimator(panelView: View): Animator? {
    return AnimatorSet().apply {
      playTogether(
          ObjectAnimator.ofFloat(panelView, "alpha", 1.0f, 0.0f),
          ObjectAnimator.ofFloat(panelView, "translationY", 0.0f, panelView.height.toFloat())
      )
      addListener(SetHardwareAnimatedViews(panelView))
      duration = 300
    }
  }

  override fun createShowAnimator(panelView: View): Animator? {
    return AnimatorSet().apply {
      playTogether(
          ObjectAnimator.ofFloat(panelView, "alpha", 0.0f, 1.0f),
          ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0.0f)
      )
      addListener(SetHardwareAnimatedViews(panelView))
      duration = 300
    }
  }

  /**
   * onMenuChanged passes this same level when it asks HistoryState whether undo or redo steps
   * exist.
   */
  override fun getHistoryLevel(): Int {
    return -2
  }

  /**
   * LayerListSettings is the only settings class recorded in this panel's local history steps.
   */
  override fun getHistorySettings(): Array<Class<out Settings<*>>> {
    return arrayOf(LayerListSettings::class.java)
  }

  override fun getLayoutResource(): Int {
    return LAYOUT
  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    // isPlaying must be read before stopVideo, or the playing state from before attach would be
    // lost.
    videoWasInitiallyPlayed = videoState.isPlaying
    videoState.stopVideo()


    val quickOptionList = panelView.findViewById<HorizontalListView>(R.id.quickOptionList)
    if (quickOptionList != null) {
      quickListAdapter.setData(createQuickOptionList())
      quickListAdapter.setOnItemClickListener { item ->
        when ((item as? OptionItem)?.id ?: -1) {
          OPTION_PLAY_PAUSE -> {
            when (videoState.isPlaying) {
              true -> videoState.stopVideo()
              else -> videoState.startVideo()
            }
            // The trim controls are usable only while paused, the same rule onPlayStateChanged
            // applies on playback events.
            trimView?.controlsEnabled = !videoState.isPlaying
          }

          OPTION_UNDO -> {
            undoLocalState()
          }
          OPTION_REDO -> {
            redoLocalState()
          }
        }
      }
      quickOptionList.adapter = quickListAdapter
    }

  }

  override fun onDetachPrevented(isCancel: Boolean?) {
    super.onDetachPrevented(isCancel)
    // When the panel is kept from detaching, the menu state is told that close was clicked.
    stateHandler[UiStateMenu::class].notifyCloseClicked()
  }

  override fun onDetached() {
    // A video that was already paused on attach stays paused here.
    if (videoWasInitiallyPlayed) videoState.startVideo()
  }

  @OnEvent(
      "HistoryState.UNDO",
      "HistoryState.REDO",
      "HistoryState.HISTORY_CREATED",
      "VideoState.VIDEO_START",
      "VideoState.VIDEO_STOP"
  )
  open fun onMenuChanged(historyState: HistoryState) {
    val list = quickListAdapter.data
    if (list != null) {
      for (raw in list) {
        // For each toggle, the id picks its enabled state. Play/pause follows isPlaying, and undo
        // and redo follow available steps at level -2. For example, with nothing left to undo,
        // undo is disabled. Any other id is enabled.
        if (raw !is ToggleOption) continue
        val option: ToggleOption = raw
        option.isEnabled = when (option.id) {
          OPTION_PLAY_PAUSE -> {
            videoState.isPlaying
          }
          OPTION_UNDO -> {
            historyState.hasUndoState(getHistoryLevel())
          }
          OPTION_REDO -> {
            historyState.hasRedoState(getHistoryLevel())
          }
          else -> true
        }

        // Each toggle is redrawn on its own so the row shows the new state.
        quickListAdapter.invalidateItem(option)
      }
    }
  }

  @OnEvent(
      "VideoState.VIDEO_START",
      "VideoState.VIDEO_STOP"
  )
  fun onPlayStateChanged() {
    trimView?.controlsEnabled = !videoState.isPlaying
  }

  /**
   * Saves the current local state when the start or end time of a sprite layer, the trim
   * settings or the video composition changes.
   * The events are collected in batches, so this method is called at most every
   * [OnEvent.triggerDelay] milliseconds (here 10 times in a second).
   */
  @OnEvent(
      doInitCall = false,
      ignoreReverts = true,
      triggerDelay = 100,
      value = arrayOf(
          "SpriteLayer.START_TIME",
          "SpriteLayer.END_TIME",
          "TrimSettings.START_TIME",
          "TrimSettings.END_TIME",
          "VideoCompositionSettings.VIDEO_START_TIME",
          "VideoCompositionSettings.VIDEO_LIST_CHANGED"
      )
  )
  fun onSettingsChangedEvents() {
    saveLocalState()
  }

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    trimView = view.findViewById<TrimSpriteSlider>(R.id.trimSlider)
    // Turns on the slider's advanced information mode as the default for that attribute, before
    // onAttached runs.
    trimView?.themeReader?.setDefaultValue(
        ly.img.android.pesdk.ui.video_trim.R.styleable.TrimSlider_advancedInformationMode,
        true
    )
  }

  companion object {
    const val TOOL_ID = "imgly_tool_sprite_duration"
    private val LAYOUT = R.layout.imgly_panel_tool_sprite_duration

    /**
     * These ids must match those in UiConfigSpriteDuration's default quick option list.
     */
    const val OPTION_PLAY_PAUSE = 0
    const val OPTION_UNDO = 1
    const val OPTION_REDO = 2
  }
}
