/*
 * A record button that changes between a start look and a stop look and passes taps to a Callback.
 * A tap is routed by state. While recording, it asks to stop. With no animation provider, it asks
 * to start at once. Otherwise it disables itself, swaps the icon for the provider's view and runs
 * the animation, and animatorCallback asks to start only if that run ends without a cancel. The
 * owner must call play() to switch isRecording and the look, and must call
 * setTimerAnimationProvider before a tap for the animated route to apply.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.sdk.core.data.AnimationProvider
import com.fenriro.sdk.core.ui.AnimatorCallback
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener

/**
 *
 * By default when animation provider is absent it makes button in a on/off state with two icons.
 * Otherwise uses provided animation when start recording button clicked
 */

@SuppressLint("CustomViewStyleable")
class VoiceRecordingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var callback: Callback? = null
    /**
     * Chooses the tap route; play() sets it together with the icons and background, while a direct
     * write changes only the route.
     */
    var isRecording: Boolean = false

    private var animationProvider: AnimationProvider? = null
    /**
     * Overlay that is visible only while the start animation runs; enableRecordingButton hides it
     * again.
     */
    private var animationView: View? = null

    /**
     * Drawable ids are read once from XML; the start pair shows when idle and the stop pair while
     * recording.
     */
    private val iconStart: Int
    private val bgStart: Int
    private val iconStop: Int
    private val bgStop: Int
    /**
     * Icon size in pixels, or WRAP_CONTENT when the attribute is not set.
     */
    private val iconWidth: Int
    private val iconHeight: Int

    private val animatorCallback = object : AnimatorCallback {
        // Reset on every start, so a cancel suppresses the start request only for the run it
        // interrupted.
        private var cancelled = false

        override fun onAnimationStart(animation: Animator) {
            cancelled = false
            findViewById<AppCompatImageView>(R.id.voiceRecordingIcon)
                .visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
            enableRecordingButton()
        }

        // If an end follows a cancel, the flag keeps onStartVoiceRecording from firing; the button
        // is re-enabled either way.
        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) callback?.onStartVoiceRecording()
            enableRecordingButton()
        }
    }

    init {
        // Inflates into this frame, so findViewById below finds voiceRecordingIcon.
        context.layoutInflater.inflate(R.layout.view_voice_recording_button, this)

        // Unset attributes fall back to ic_default for both icons and backgrounds, except the stop
        // icon, which uses ic_pause.
        val array = context.obtainStyledAttributes(attrs, R.styleable.VoiceRecordingButton)
        iconStart = array.getResourceId(
            R.styleable.VoiceRecordingButton_voice_recording_btn_icon_start,
            R.drawable.ic_default
        )

        bgStart = array.getResourceId(
            R.styleable.VoiceRecordingButton_voice_recording_btn_bg_start,
            R.drawable.ic_default
        )

        iconStop = array.getResourceId(
            R.styleable.VoiceRecordingButton_voice_recording_btn_icon_stop,
            R.drawable.ic_pause
        )

        bgStop = array.getResourceId(
            R.styleable.VoiceRecordingButton_voice_recording_btn_bg_stop,
            R.drawable.ic_default
        )

        val iconSize = ViewGroup.LayoutParams.WRAP_CONTENT
        iconWidth = array.getDimensionPixelSize(
            R.styleable.VoiceRecordingButton_voice_recording_icon_width,
            iconSize
        )
        iconHeight = array.getDimensionPixelSize(
            R.styleable.VoiceRecordingButton_voice_recording_icon_height,
            iconSize
        )
        array.recycle()

        // Starts in the idle look to match isRecording being false.
        setBackgroundResource(bgStart)
        findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).setImageResource(iconStart)
        findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).layoutParams.apply { width = iconWidth; height = iconHeight }

        setupClickListeners()
    }

    /**
     * Shared by cancel and end: makes the button tappable again and swaps the overlay back for the
     * icon.
     */
    private fun enableRecordingButton() {
        isEnabled = true
        animationView?.visibility = View.INVISIBLE
        findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).visibility = View.VISIBLE
    }

    private fun setupClickListeners() {

        setOneFirePerIntervalClickListener {
            // Checked in order, so a tap while recording always stops, even when a provider is
            // set.
            when {
                isRecording -> callback?.onStopVoiceRecording()

                animationProvider == null -> callback?.onStartVoiceRecording()

                else -> {
                    // Stays disabled until animatorCallback calls enableRecordingButton.
                    isEnabled = false
                    findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).visibility = View.INVISIBLE
                    animationView?.visibility = View.VISIBLE
                    // The start request comes later, from animatorCallback.onAnimationEnd.
                    animationProvider?.animate()
                }
            }
        }
    }

    /**
     * Passing null clears both the provider and the overlay, so later taps start at once; any
     * returned view is added as the last child.
     */
    fun setTimerAnimationProvider(animProvider: AnimationProvider?) {
        animationProvider = animProvider

        animationView = animProvider?.provideView(context)
        animationProvider?.setCallback(animatorCallback)

        animationView?.let { addView(it) }
    }

    /**
     * The button never flips isRecording itself; for example, play(true) after
     * onStartVoiceRecording shows iconStop on bgStop.
     */
    fun play(play: Boolean) {
        isRecording = play
        setBackgroundResource(if (play) bgStop else bgStart)
        findViewById<AppCompatImageView>(R.id.voiceRecordingIcon).setImageResource(if (play) iconStop else iconStart)
    }

    /**
     * If the provider reports the cancel, animatorCallback re-enables the button without asking to
     * start.
     */
    fun cancelTimerAnimation() {
        animationProvider?.cancel()
    }

    /**
     * Only cancels the animation; isRecording and the look stay as play() left them.
     */
    fun cleanState() {
        animationProvider?.cancel()
    }

    /**
     * Start comes from an immediate tap or a finished animation; stop comes only from a tap while
     * recording.
     */
    interface Callback {
        fun onStartVoiceRecording()
        fun onStopVoiceRecording()
    }
}
