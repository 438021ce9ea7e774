/*
 * Builds a compound widget from R.layout.view_control: an icon view plus a text container holding
 * a description and a subtitle, all styled from TitledImageView XML attributes in init. The
 * description position sets the layout orientation and child order. setDescriptionPosition writes
 * descriptionPosition, and setDescription and setSubtitle read it to decide visibility, so the
 * position must be set before text is assigned, as init does. Child views are looked up by id on
 * each access rather than cached. The permanent-icon flag is read once from XML and also decides
 * whether setContentDescription may change the content description.
 */
package com.fenriro.sdk.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.fenriro.sdk.core.ui.R

/**
 * Custom view which consists of [ImageView] and [TextView]s combinations.
 */
@SuppressLint("CustomViewStyleable")
class TitledImageView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attr, defStyle) {

    /**
     * Each id matches the integer stored by the descriptionPosition XML attribute. NONE, the
     * default, keeps the description and subtitle hidden.
     */
    enum class DescriptionPosition(val id: Int) {
        START(0),
        BOTTOM(1),
        END(2),
        NONE(3);

        companion object {
            /**
             * This is a linear search by id. An id with no matching entry makes first throw
             * NoSuchElementException, so an XML value outside 0..3 fails inflation.
             */
            fun getFromId(id: Int) = values().first { it.id == id }
        }
    }

    /**
     * setDescription and setSubtitle read this when choosing visibility, so it must hold the final
     * position before text is assigned.
     */
    private var descriptionPosition = DescriptionPosition.NONE
    /**
     * Fixed at inflation from alwaysPermanentIcon. When true, setContentDescription ignores later
     * calls.
     */
    private var usePermanentIcon = false

    /**
     * Controller of viewing subtitle
     * */
    var subtitleAvailable = false

    /**
     * Returns the ImageView contained within this layout.
     */
    val imageView: ImageView
        get() = findViewById(R.id.titledImageImage)

    /**
     * Returns the current text description of the TextView contained within this layout.
     */
    val description: CharSequence
        get() = descriptionView.text

    /**
     * Resolved by id on every read, so it always returns the currently inflated child.
     */
    private val descriptionView: TextView
        get() = findViewById(R.id.titledImageText)

    init {
        orientation = VERTICAL
        // The layout must be inflated before any findViewById below. All attributes come from one
        // TypedArray, which is recycled only after the last read.
        inflate(context, R.layout.view_control, this)

        val arr = context.obtainStyledAttributes(attr, R.styleable.TitledImageView)
        usePermanentIcon = arr.getBoolean(R.styleable.TitledImageView_alwaysPermanentIcon, false)
        val iconSrc = arr.getDrawable(R.styleable.TitledImageView_permanentIcon)
        // If iconWidth or iconHeight is absent, the value is 0, and that 0 is written straight
        // into the icon's layout params.
        val imageWidth = arr.getDimensionPixelOffset(R.styleable.TitledImageView_iconWidth, 0)
        val imageHeight = arr.getDimensionPixelOffset(R.styleable.TitledImageView_iconHeight, 0)
        val iconLayoutParams = imageView.layoutParams.apply {
            width = imageWidth
            height = imageHeight
        }
        imageView.layoutParams = iconLayoutParams
        // The icon view is cast to PermanentImageView, so the layout's titledImageImage must be of
        // that type or inflation throws ClassCastException.
        iconSrc?.let {
            (findViewById(R.id.titledImageImage) as PermanentImageView).setImageDrawable(it)
        }
        (findViewById(R.id.titledImageImage) as PermanentImageView).permanentState = usePermanentIcon

        // Permanent mode sets a fixed content description here, and setContentDescription(Int)
        // will not overwrite it.
        if (usePermanentIcon) {
            contentDescription =
                context.getString(R.string.titled_image_icon_cd_permanent)
        }

        val descriptionMarginEnd = arr.getDimensionPixelSize(
            R.styleable.TitledImageView_descriptionMarginEnd, 0
        )
        val descriptionMarginStart = arr.getDimensionPixelSize(
            R.styleable.TitledImageView_descriptionMarginStart, 0
        )
        // Position is applied before setDescription and setSubtitle so that their visibility
        // checks see it. For example, position START with text "Wi-Fi" leaves the description
        // VISIBLE, while position NONE hides it whatever the text.
        setDescriptionPosition(
            DescriptionPosition.getFromId(
                arr.getInt(
                    R.styleable.TitledImageView_descriptionPosition, DescriptionPosition.NONE.id
                )
            ), descriptionMarginStart, descriptionMarginEnd
        )

        // A missing description attribute becomes an empty string, which hides the description
        // view.
        setDescription(arr.getString(R.styleable.TitledImageView_description) ?: "")

        // -1 marks the size as unset. getDimensionPixelSize has already converted the value to
        // pixels, hence COMPLEX_UNIT_PX: 14sp at a scaled density of 2 arrives as 28 and is
        // applied as 28px. The colour that follows falls back to white when unset.
        arr.getDimensionPixelSize(R.styleable.TitledImageView_descriptionSize, -1).takeIf { it >= 0 }?.let {
            findViewById<TextView>(R.id.titledImageText)
                .setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
        }

        (arr.getColorStateList(R.styleable.TitledImageView_descriptionColor)
            ?: ColorStateList.valueOf(Color.WHITE)).let {
            (findViewById(R.id.titledImageText) as TextView).setTextColor(it)
        }

        // Resource id 0 means no typeface attribute was given, so the TextView keeps its default
        // font.
        val descriptionTypefaceResId =
            arr.getResourceId(R.styleable.TitledImageView_descriptionTypeface, 0)
        if (descriptionTypefaceResId != 0) {
            val typeface = ResourcesCompat.getFont(context, descriptionTypefaceResId)
            findViewById<TextView>(R.id.titledImageText)
                .setTypeface(typeface)
        }
        // The shadow uses the shared companion constants, so description and subtitle shadows
        // always match.
        if (arr.getBoolean(R.styleable.TitledImageView_descriptionApplyShadow, false)) {
            findViewById<TextView>(R.id.titledImageText)
                .setShadowLayer(
                    DEFAULT_SHADOW_RADIUS, DEFAULT_SHADOW_DX, DEFAULT_SHADOW_DY,
                    Color.parseColor(DEFAULT_SHADOW_COLOR)
                )
        }
        // A marquee needs single-line text with TruncateAt.MARQUEE and scrolls only while the view
        // is selected, hence isSelected = true. A repeat limit of -1 scrolls indefinitely.
        if (arr.getBoolean(R.styleable.TitledImageView_descriptionApplyMarquee, false)) {
            findViewById<TextView>(R.id.titledImageText).apply {
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.MARQUEE
                marqueeRepeatLimit = DEFAULT_TICKER_REPEAT_LIMIT
                isHorizontalFadingEdgeEnabled = true
                setFadingEdgeLength(DEFAULT_TICKER_FADE_PX)
                isSelected = true
            }
        }

        // The integer is used as a View text alignment constant. The default 0 is
        // TEXT_ALIGNMENT_INHERIT.
        val descriptionAlignment = arr.getInteger(R.styleable.TitledImageView_descriptionAlignment, 0)
        findViewById<TextView>(R.id.titledImageText).apply {
            textAlignment = descriptionAlignment
        }

        // Subtitle visibility follows the description position and the subtitle text, not
        // subtitleAvailable, which is only stored.
        setSubtitle(arr.getString(R.styleable.TitledImageView_subtitle) ?: "")

        subtitleAvailable = arr.getBoolean(R.styleable.TitledImageView_subtitleAvailable, false)

        // Uses the same -1 sentinel, pixel unit and white colour fallback as the description.
        arr.getDimensionPixelSize(R.styleable.TitledImageView_subtitleSize, -1).takeIf { it >= 0 }?.let {
            findViewById<TextView>(R.id.titledImageTextSubtitle).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                it.toFloat()
            )
        }
        (arr.getColorStateList(R.styleable.TitledImageView_subtitleColor)
            ?: ColorStateList.valueOf(Color.WHITE)).let {
            (findViewById(R.id.titledImageTextSubtitle) as TextView).setTextColor(it)
        }

        val subtitleTypefaceResId =
            arr.getResourceId(R.styleable.TitledImageView_subtitleTypeface, 0)
        if (subtitleTypefaceResId != 0) {
            val typeface = ResourcesCompat.getFont(context, subtitleTypefaceResId)
            findViewById<TextView>(R.id.titledImageTextSubtitle)
                .setTypeface(typeface)
        }
        if (arr.getBoolean(R.styleable.TitledImageView_subtitleApplyShadow, false)) {
            findViewById<TextView>(R.id.titledImageTextSubtitle)
                .setShadowLayer(
                    DEFAULT_SHADOW_RADIUS, DEFAULT_SHADOW_DX, DEFAULT_SHADOW_DY,
                    Color.parseColor(DEFAULT_SHADOW_COLOR)
                )
        }

        if (arr.getBoolean(R.styleable.TitledImageView_subtitleApplyMarquee, false)) {
            findViewById<TextView>(R.id.titledImageTextSubtitle).apply {
                setSingleLine()
                ellipsize = TextUtils.TruncateAt.MARQUEE
                marqueeRepeatLimit = DEFAULT_TICKER_REPEAT_LIMIT
                isHorizontalFadingEdgeEnabled = true
                setFadingEdgeLength(DEFAULT_TICKER_FADE_PX)
                isSelected = true
            }
        }

        // Recycling must come after the final attribute read, because arr cannot be used once
        // recycled.
        arr.recycle()
    }

    /**
     * Set contentDescription according to the permanent state.
     */
    fun setContentDescription(descResId: Int) {
        // Overloads View.setContentDescription with a string resource id. With the permanent icon
        // on, the call does nothing, so the description set in init stays.
        if (!usePermanentIcon) {
            contentDescription = context.getString(descResId)
        }
    }

    /**
     * Assign the specified text to the TextView contained within this layout.
     */
    fun setDescription(descriptionText: String) {
        val descriptionView = descriptionView
        // Visibility is decided from descriptionPosition at call time. Changing the position later
        // does not re-show or hide text that is already set.
        descriptionView.visibility =
            if (descriptionPosition == DescriptionPosition.NONE || descriptionText.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        descriptionView.text = descriptionText
    }

    /**
     * Set the gravity of the description container.
     */
    fun setDescriptionGravity(gravity: Int) {
        // Affects only the text container holding the description and subtitle, not the icon.
        findViewById<LinearLayout>(R.id.titledImageTextContainer).gravity = gravity
    }

    /**
     * Set this view to the specified description position.
     */
    fun setDescriptionPosition(
        descriptionPosition: DescriptionPosition, descriptionMarginStart: Int, descriptionMarginEnd: Int
    ) {
        this.descriptionPosition = descriptionPosition
        when (descriptionPosition) {
            // NONE leaves orientation, child order and padding as they are, so switching from
            // START to NONE keeps the horizontal, reversed layout.
            DescriptionPosition.NONE -> {}
            DescriptionPosition.START -> {
                orientation = HORIZONTAL
                // START needs the text container before the icon. reverseChildren reorders only
                // when the current order differs.
                reverseChildren(true)
                // START uses absolute left/right padding, so in RTL the margins land on physical
                // sides. END and BOTTOM use relative padding instead.
                findViewById<LinearLayout>(R.id.titledImageTextContainer).setPadding(
                    descriptionMarginStart,
                    0,
                    descriptionMarginEnd,
                    0
                )
                // Reassigning layoutParams makes the icon request a new layout with the changed
                // gravity.
                with(imageView.layoutParams as LayoutParams) {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView.layoutParams = this
                }
            }
            DescriptionPosition.END -> {
                orientation = HORIZONTAL
                reverseChildren(false)
                findViewById<LinearLayout>(R.id.titledImageTextContainer).setPaddingRelative(
                    descriptionMarginStart,
                    0,
                    descriptionMarginEnd,
                    0
                )
                with(imageView.layoutParams as LayoutParams) {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView.layoutParams = this
                }
            }
            DescriptionPosition.BOTTOM -> {
                orientation = VERTICAL
                reverseChildren(false)
                // In BOTTOM the start and end margins become top and bottom padding: 8 and 4 give
                // 8px above and 4px below the text.
                findViewById<LinearLayout>(R.id.titledImageTextContainer).setPaddingRelative(
                    0,
                    descriptionMarginStart,
                    0,
                    descriptionMarginEnd
                )
            }
        }
    }

    /**
     * Set an image background resource on this view.
     * @param resId The resource identifier of the drawable
     */
    fun setImageBackgroundResource(resId: Int) {
        imageView.setBackgroundResource(resId)
    }

    /**
     * Set image Drawable on this view.
     * @param resId The resource identifier of the drawable
     */
    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    /**
     * Set subtitle of this view.
     */
    fun setSubtitle(subtitleText:String) {
        val descriptionView = findViewById<TextView>(R.id.titledImageTextSubtitle)
        descriptionView.visibility =
            if (descriptionPosition == DescriptionPosition.NONE || subtitleText.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        descriptionView.text = subtitleText
    }

    private fun reverseChildren(requireReversedOrder: Boolean) {
        // The order counts as reversed when the text container is the first child.
        val isOrderReversed = getChildAt(0) == findViewById<LinearLayout>(R.id.titledImageTextContainer)
        if (requireReversedOrder != isOrderReversed) {
            // Moving each child, from last to first, onto the end reverses the list. [icon, text]
            // stays [icon, text] after i=1, then becomes [text, icon] after i=0.
            for (i in childCount - 1 downTo 0) {
                val child = getChildAt(i)
                removeViewAt(i)
                addView(child)
            }
        }
    }

    companion object {
        /**
         * Shared by description and subtitle shadows and marquees. DEFAULT_TICKER_FADE_PX is
         * passed as a pixel length to setFadingEdgeLength.
         */
        const val DEFAULT_SHADOW_RADIUS = 2f
        const val DEFAULT_SHADOW_DX = 1f
        const val DEFAULT_SHADOW_DY = 1f
        const val DEFAULT_SHADOW_COLOR = "#4c000000"
        const val DEFAULT_TICKER_REPEAT_LIMIT = -1
        const val DEFAULT_TICKER_FADE_PX = 16
    }
}
