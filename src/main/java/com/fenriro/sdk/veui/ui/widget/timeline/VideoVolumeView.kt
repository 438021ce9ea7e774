/*
 * Shows a tinted volume icon beside a text label, both in one color from styled attributes, with
 * the text sized relative to the timeline height. The constructor inflates the layout, reads the
 * icon, color, background and text size factor from one styleable, and reads the timeline height
 * from another. It then applies them through initIconView and initTextView. Those two calls must
 * come after the reads, because they use the fields the reads assign. setVolumeText only replaces
 * the label text.
 */
package com.fenriro.sdk.veui.ui.widget.timeline

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.fenriro.android.sdk.ve.timeline.music.widget.DimenAttributeReader
import com.fenriro.sdk.veui.R

class VideoVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        private const val DEFAULT_TEXT_SIZE_FACTOR = 0.5f
    }

    private val volumeIconResId: Int
    private val volumeColor: Int
    private val textSizeFactor: Float
    private val timelineHeight: Int

    init {
        View.inflate(context, R.layout.view_video_volume, this)
        context.obtainStyledAttributes(
            attrs,
            R.styleable.VideoVolumeView
        ).apply {
            volumeIconResId = getResourceId(
                R.styleable.VideoVolumeView_timeline_video_volume_icon,
                R.drawable.ic_default
            )
            volumeColor = getColor(
                R.styleable.VideoVolumeView_timeline_video_volume_color,
                ContextCompat.getColor(context, R.color.white)
            )

            // A missing background attribute gives 0, which clears the background.
            val backgroundRes = getResourceId(R.styleable.VideoVolumeView_timeline_video_volume_background, 0)
            setBackgroundResource(backgroundRes)

            textSizeFactor = getFloat(
                R.styleable.VideoVolumeView_timeline_video_volume_text_size_factor,
                DEFAULT_TEXT_SIZE_FACTOR
            )
            recycle()
        }

        context.obtainStyledAttributes(
            attrs,
            R.styleable.TimelineContainerView
        ).apply {
            // This is the height the label text size is scaled from in initTextView.
            timelineHeight = DimenAttributeReader.readDimension(
                context,
                R.dimen.timeline_video_height,
                this,
                R.styleable.TimelineContainerView_timeline_video_timeline_height
            )
            recycle()
        }

        initIconView()
        initTextView()
    }

    private fun initIconView() {
        val drawable: Drawable = context.resources.getDrawable(volumeIconResId, null)
        // Tinting makes the icon draw in volumeColor whatever colors the drawable has.
        DrawableCompat.setTint(drawable, volumeColor)
        findViewById<ImageView>(R.id.videoVolumeIconView).setImageDrawable(drawable)
    }

    private fun initTextView() {
        // Dividing by scaledDensity cancels the sp conversion in setTextSize, so the text ends up
        // at timelineHeight * textSizeFactor pixels. Example: 120 * 0.5 / 3 gives 20 sp, which is
        // 60 px.
        val textViewTextSize = timelineHeight * textSizeFactor / resources.displayMetrics.scaledDensity
        findViewById<TextView>(R.id.videoVolumeTextView)
            .setTextColor(volumeColor)
        findViewById<TextView>(R.id.videoVolumeTextView)
            .setTextSize(textViewTextSize)
    }

    fun setVolumeText(text: String) {
        findViewById<TextView>(R.id.videoVolumeTextView).text = text
    }

}
