/*
 * Hosts a cancel, play/pause and done control row inflated from a layout, and forwards each
 * button's click to a Callback that the owner assigns. During init the buttons are arranged by
 * buildHorizontalChain using a chain style read from XML attributes, and click listeners are
 * attached once. After that the owner drives the row's appearance through play, showEditIcons and
 * showPlayIcon, which look each button up by id on every call. Clicks that arrive while callback
 * is null are dropped.
 */
package com.fenriro.sdk.veui.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenriro.sdk.core.ui.ext.layoutInflater
import com.fenriro.sdk.core.ui.ext.setOneFirePerIntervalClickListener
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ext.buildHorizontalChain

@SuppressLint("CustomViewStyleable")
internal class PlaybackControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface Callback {

        /**
         * Cancel clicked
         */
        fun cancel()

        /**
         * Done clicked
         */
        fun done()

        /**
         * Play/pause button clicked(play icon clicked)
         */
        fun switchPlayback()
    }

    /**
     * Read at click time, so it can be set or replaced after construction; while it is null,
     * clicks do nothing.
     */
    var callback: Callback? = null

    init {
        context.layoutInflater.inflate(R.layout.view_playback_controller, this)
        // init attributes
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PlaybackControllerView)

        // Falls back to the SPREAD id when the attribute is absent from XML, and getFromId maps
        // the int back to a ChainStyle.
        val iconsChainStyle =
            ChainStyle.getFromId(
                attributes.getInt(
                    R.styleable.PlaybackControllerView_playback_controller_icons_chain,
                    ChainStyle.SPREAD.id
                )
            )

        // setup horizontal chain for icons
        val cancelButton = findViewById<AppCompatImageView>(R.id.playbackControllerCancelButton)
        val doneButton = findViewById<TextView>(R.id.playbackControllerDoneButton)
        val playButton = findViewById<AppCompatImageView>(R.id.playbackControllerPlayButton)
        // Cancel and done ids are passed as the chain's two ends, followed by all three ids in
        // left-to-right order.
        buildHorizontalChain(
            iconsChainStyle,
            cancelButton.id,
            doneButton.id,
            *intArrayOf(cancelButton.id, playButton.id, doneButton.id)
        )

        // Recycled only after the last attribute read; the TypedArray must not be touched past
        // this point.
        attributes.recycle()

        // Starts in the not-playing state; play() later sets activated to true while playback
        // runs.
        playButton.isActivated = false

        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<AppCompatImageView>(R.id.playbackControllerPlayButton)
            .setOneFirePerIntervalClickListener {
                callback?.switchPlayback()
            }

        findViewById<AppCompatImageView>(R.id.playbackControllerCancelButton)
            .setOneFirePerIntervalClickListener {
                callback?.cancel()
            }

        findViewById<TextView>(R.id.playbackControllerDoneButton)
            .setOneFirePerIntervalClickListener {
                callback?.done()
            }
    }

    /**
     * Update play button state
     */
    fun play(isPlaying: Boolean) {
        findViewById<AppCompatImageView>(R.id.playbackControllerPlayButton).isActivated =
            isPlaying
    }

    /**
     * Show cancel and done editing icons
     */
    fun showEditIcons(isShow: Boolean) {
        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the chained play button
        // stays in place.
        findViewById<AppCompatImageView>(R.id.playbackControllerCancelButton).visibility =
            if (isShow) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.playbackControllerDoneButton).visibility =
            if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun showPlayIcon(isShow: Boolean) {
        findViewById<AppCompatImageView>(R.id.playbackControllerPlayButton).visibility =
            if (isShow) View.VISIBLE else View.INVISIBLE
    }
}
