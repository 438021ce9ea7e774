/*
 * Lets the user trim the time range of the selected sprite layer inside the video's current trim
 * range, rather than the video trim itself. The init block routes the base slider's getter and
 * setter lambdas to the selected SpriteLayerSettings, to TrimSettings for the outer bounds, and to
 * VideoState for playback position. If the selected layer is not a sprite, the setters do nothing
 * and the getters fall back to the trim bounds.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.clamp

class TrimSpriteSlider @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : TrimSlider(context, attrs, defStyleAttr) {

  private val layerSettings by lazy { stateHandler.getStateModel(LayerListSettings::class.java) }
  private val trimSettings by lazy { stateHandler.getStateModel(TrimSettings::class.java) }
  private val videoState by lazy { stateHandler.getStateModel(VideoState::class.java) }
  private val spriteTrimSettings
    get() = layerSettings.selected as? SpriteLayerSettings

  /**
   * Labels count from the trim start: with trim start 2s, a time of 5s is shown as 3s.
   */
  override fun convertTimeToText(timeInNanoseconds: Long): String {
    return super.convertTimeToText(timeInNanoseconds - trimSettings.startTimeInNanoseconds)
  }

  init {
    checkLimits = false
    themeReader.setDefaultValue(
      R.styleable.TrimSlider_autoZoomEnabled to false,
      R.styleable.TrimSlider_pauseWhenSeeking to true,
      R.styleable.TrimSlider_drawInsideSelectedArea to true,
      R.styleable.TrimSlider_drawOutsideSelectedArea to false
    )
    // The slider only spans the video's trimmed range.
    minVisibleTimeInNano = trimSettings.startTimeInNanoseconds
    maxVisibleTimeInNano = trimSettings.endTimeInNanoseconds
    getStartTimeInNanoseconds = {
      (spriteTrimSettings?.startTimeInNano ?: 0L).butMin(
        trimSettings.startTimeInNanoseconds
      )
    }
    // The upper bound keeps the start at least one second before the slider end, floored at 0:
    // with end 10s and trim end 12s, the start is capped at 9s.
    setStartTimeInNanoseconds = {
      spriteTrimSettings?.startTimeInNano = clamp(
        it - singleFrameDuration + 1,
        trimSettings.startTimeInNanoseconds,
        trimSettings.endTimeInNanoseconds.butMax(
          // Keep at least one second before the end
          (endTimeInNanoseconds - 1000000000L).butMin(0L)
        )
      )
    }
    getCurrentTimeInNanoseconds = {
      videoState.previewPlayTimeInNano
    }
    // The clamped time is returned to the slider, while the seek uses the selected video's global
    // presentation time when there is one.
    setCurrentTimeInNanoseconds = { time ->
      clamp(time, trimSettings.startTimeInNanoseconds, trimSettings.endTimeInNanoseconds).also {
        videoState.seekTimeInNano = (selectedVideo?.getGlobalPresentationTimeInNano(it)
          ?: it) + singleFrameDuration - 1
      }
    }
    // A negative sprite end means none is set, so the trim end is used instead.
    getEndTimeInNanoseconds = {
      (spriteTrimSettings?.endTimeInNano ?: -1L).let {
        if (it < 0) trimSettings.endTimeInNanoseconds else it.butMax(
          trimSettings.endTimeInNanoseconds
        )
      }
    }
    // Moving keeps the duration: with trim 0..10s, a duration of 3s and a start of 9s, the start
    // becomes 7s and the end becomes 10s.
    setStartAndDuration = { startTime, duration ->
      spriteTrimSettings?.let {
        val newStartTime = clamp(
          startTime,
          trimSettings.startTimeInNanoseconds,
          trimSettings.endTimeInNanoseconds - duration
        )
        it.startTimeInNano = newStartTime
        it.endTimeInNano = newStartTime + duration
      }
    }
    // The end cannot go below the sprite's current start or the trim start.
    setEndTimeInNanoseconds = {
      spriteTrimSettings?.endTimeInNano = clamp(
        it,
        trimSettings.startTimeInNanoseconds.butMin(
          startTimeInNanoseconds
        ),
        trimSettings.endTimeInNanoseconds
      )
    }
    onSeekDone = { dragThumb ->
      val spriteTrimSettings = spriteTrimSettings
      if (dragThumb == TrimSlider.DraggedThump.END && spriteTrimSettings != null) {
        // After the end thumb is dragged, the preview seeks to one nanosecond before the sprite's
        // end.
        videoState.seekTimeInNano = spriteTrimSettings.endTimeInNano - 1
      }
    }
  }
}
