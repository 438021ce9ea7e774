/*
 * Panel for trimming video, with a play/pause button, a trim slider, the current playback time and
 * the length of the trimmed range. Views slide and fade in and out through the show and exit
 * animators. Event handlers keep the views in line with VideoState and TrimSettings: start and
 * stop events flip the toggle, and changes to presentation time or trim bounds reformat both time
 * labels as minutes and seconds. View references are filled in onAttached and stay nullable, so a
 * handler that fires before then updates nothing. TrimSettings is the one settings class the panel
 * reports for history.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton

import androidx.annotation.Keep

import kotlin.math.floor

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
    private var currentTimeTextView: TextView? = null
    private var durationTextView: TextView? = null
    private var trimSlider: TrimSlider? = null
    private var playPauseToggle: ToggleButton? = null

    /**
     * Both state objects are fetched once at construction. The click handler and the time
     * formatting read them later.
     */
    private val videoState: VideoState = stateHandler[VideoState::class.java]
    private val trimSettings: TrimSettings = stateHandler[TrimSettings::class.java]

    final override fun feature() = Feature.TRIM

    override fun createShowAnimator(panelView: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(
                panelView, "translationY",
                panelView.height.toFloat(), 0f
            )
        )
        addListener(SetHardwareAnimatedViews(panelView))
        // When trim is the only tool being shown, the panel appears at once (0 ms). Otherwise it
        // animates over 300 ms.
        duration = if (stateHandler.get(UiStateMenu::class).singleToolId == TOOL_ID) {
            0L
        } else {
            300L
        }
    }

    override fun createExitAnimator(panelView: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
        )
        addListener(SetHardwareAnimatedViews(panelView))
        duration = 300
    }

    override fun getLayoutResource(): Int = LAYOUT

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        durationTextView = panelView.findViewById(R.id.duration)
        currentTimeTextView = panelView.findViewById(R.id.currentTime)
        trimSlider = panelView.findViewById(R.id.trimSlider)
        // Each click reads the current play state, so the button stops a playing video and starts
        // a stopped one.
        playPauseToggle = panelView.findViewById<ToggleButton>(R.id.playPauseToggle)?.apply {
            setOnClickListener {
                if (videoState.isPlaying) {
                    videoState.stopVideo()
                } else {
                    videoState.startVideo()
                }
            }
        }
    }

    override fun onDetached() {}

    /**
     * doInitCall = false skips the call at registration, so the slider's time view is reset only
     * when source info actually arrives.
     */
    @OnEvent("LoadState.SOURCE_INFO", doInitCall = false)
    fun onSourceInfoAvailable() {
        trimSlider?.resetTimeView()
    }

    @OnEvent("VideoState.VIDEO_START", "VideoState.VIDEO_STOP")
    fun updatePlayState() {
        // The toggle is checked exactly while the video is not playing.
        playPauseToggle?.apply { isChecked = !videoState.isPlaying }
    }

    @OnEvent("VideoState.PRESENTATION_TIME", "TrimSettings.START_TIME", "TrimSettings.END_TIME")
    fun updateTimeViews() {
        // butMin 0 keeps the presentation time from going below zero before it is formatted.
        val presentationTimeInNano = videoState.resultFramePresentationTimeInNano butMin 0
        // A negative end time counts as unset, and the full video duration is used instead.
        val endTimeInNanoseconds = if (trimSettings.endTimeInNanoseconds < 0) {
            videoState.durationInNano
        } else {
            trimSettings.endTimeInNanoseconds
        }
        // Example: start 2e9 ns, end unset, video 10e9 ns gives a duration of 8e9 ns, shown as 0
        // min 8 sec. An end before the start gives 0.
        val durationInNano = (endTimeInNanoseconds - trimSettings.startTimeInNanoseconds) butMin 0

        currentTimeTextView?.apply {
            // Dividing by 1E9 gives seconds, and toLong drops the fraction, so 75.9e9 ns becomes
            // 75 s.
            val time = (presentationTimeInNano / 1E9).toLong().toFloat()

            // For 75 s, min = floor(75 / 60) = 1 and sec = 75 − 60 = 15, so the string receives 1
            // and 15.
            val min = floor(time / 60)
            val sec = time - min * 60

            text = resources.getString(R.string.vesdk_trim_current_time, min.toLong(), sec.toLong())
        }

        durationTextView?.apply {
            val time = (durationInNano / 1E9).toLong().toFloat()

            val min = floor(time / 60)
            val sec = time - min * 60

            text = resources.getString(R.string.vesdk_trim_duration, min.toLong(), sec.toLong())
        }
    }

    /**
     * Only TrimSettings changes made in this panel are tracked for undo history.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> = arrayOf(TrimSettings::class.java)

    companion object {
        const val TOOL_ID = "imgly_tool_trim"
        private val LAYOUT = R.layout.imgly_panel_tool_video_trim
    }
}
