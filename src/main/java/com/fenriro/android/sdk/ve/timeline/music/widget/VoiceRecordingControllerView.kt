/*
 * A bar with close, reset and done controls, where each tap is passed to the matching Callback
 * method when a callback is set. Init inflates the layout, reads a chain style from XML (SPREAD
 * when the attribute is unset) and arranges the controls in a horizontal chain. After that, the
 * owner shows or hides each control on its own.
 */
package com.fenriro.android.sdk.ve.timeline.music.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenriro.android.sdk.ve.timeline.R
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.ext.buildHorizontalChain
import com.fenriro.sdk.veui.ui.ChainStyle

class VoiceRecordingControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Callback {
        fun cancel()
        fun done()
        fun reset()
    }

    /**
     * While this is null, taps do nothing.
     */
    var callback: Callback? = null

    init {
        context.layoutInflater.inflate(R.layout.view_voice_recording_controller, this)

        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.VoiceRecordingControllerView
        )

        // The attribute's int goes through ChainStyle.getFromId, and an unset attribute yields
        // SPREAD's id.
        val chainType = ChainStyle.getFromId(
            array.getInt(
                R.styleable.VoiceRecordingControllerView_voice_recording_controller_icons_chain,
                ChainStyle.SPREAD.id
            )
        )
        // The ids come from the inflated children, so the inflate above must run first.
        buildHorizontalChain(
            chainType,
            findViewById<AppCompatImageView>(R.id.voiceRecordingControllerCloseButton).id,
            findViewById<AppCompatImageView>(R.id.voiceRecordingControllerDoneButton).id,
            findViewById<AppCompatImageView>(R.id.voiceRecordingControllerCloseButton).id,
            findViewById<TextView>(R.id.voiceRecordingControllerResetButton).id,
            findViewById<AppCompatImageView>(R.id.voiceRecordingControllerDoneButton).id
        )
        // Recycled only after the chain style has been read.
        array.recycle()

        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The close icon maps to cancel(), not to a method named close.
        findViewById<AppCompatImageView>(R.id.voiceRecordingControllerCloseButton).setOneFirePerIntervalClickListener {
            callback?.cancel()
        }

        findViewById<AppCompatImageView>(R.id.voiceRecordingControllerDoneButton).setOneFirePerIntervalClickListener {
            callback?.done()
        }

        findViewById<TextView>(R.id.voiceRecordingControllerResetButton).setOneFirePerIntervalClickListener {
            callback?.reset()
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden control keeps its space and the other controls
     * in the chain stay where they are.
     */
    fun showCloseIcon(show: Boolean) {
        findViewById<AppCompatImageView>(R.id.voiceRecordingControllerCloseButton).visibility =
            if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The reset control is a TextView, unlike the two image controls.
     */
    fun showResetIcon(show: Boolean) {
        findViewById<TextView>(R.id.voiceRecordingControllerResetButton).visibility =
            if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Hiding done leaves close and reset in place, as with the other two controls.
     */
    fun showDoneIcon(show: Boolean) {
        findViewById<AppCompatImageView>(R.id.voiceRecordingControllerDoneButton).visibility =
            if (show) View.VISIBLE else View.INVISIBLE
    }
}
