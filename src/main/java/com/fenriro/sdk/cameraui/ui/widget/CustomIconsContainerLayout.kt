/*
 * Lays out rows so that pickers fill a first column and titled images are centred in a second
 * column after it. onMeasure runs the normal LinearLayout pass and reads the widest picker. It
 * then reads the widest titled image, capped to the picker width when that is nonzero. From these
 * two widths it sets start margins on children and reports the two widths added as its own width.
 * Margins are written after the children were measured, so they take effect on the following
 * layout pass.
 */
package com.fenriro.sdk.cameraui.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.fenriro.sdk.core.ui.R
import com.fenriro.sdk.core.ui.widget.TitledImageView

/**
 * Container whose width is the widest [ItemPickerView] found in its child groups
 * plus the widest [TitledImageView]. Children are shifted with margins so that
 * titled images are centred in one column after the picker column.
 */
internal class CustomIconsContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Only ViewGroup children count, each giving the width of its first ItemPickerView or 0;
     * groups with pickers of 180 and 200 yield 200.
     */
    private val maxPickerWidth: Int
        get() = children
            .filter { it is ViewGroup }
            .maxOf { viewsGroup ->
                (viewsGroup as ViewGroup)
                    .children
                    .firstOrNull { view -> view is ItemPickerView }
                    ?.measuredWidth ?: 0
            }

    /**
     * A direct TitledImageView counts with its own width, a group with its first TitledImageView
     * inside, anything else as 0; with maxWidth 120 and widths 80 then 150 the result goes 80,
     * then 120.
     */
    private fun getMaxTitleWidth(maxWidth: Int): Int {
        var maxTitleWidth = 0
        children.forEach { view ->
            val titleWidth = when (view) {
                is TitledImageView -> view.measuredWidth

                is ViewGroup -> view
                    .children
                    .firstOrNull { element -> element is TitledImageView }
                    ?.measuredWidth ?: 0

                else -> 0
            }
            // Widths above maxWidth are capped to it, unless maxWidth is 0
            if (maxWidth != 0 && titleWidth > maxWidth) {
                maxTitleWidth = maxWidth
            } else if (titleWidth > maxTitleWidth) {
                maxTitleWidth = titleWidth
            }
        }
        return maxTitleWidth
    }

    private fun updateNotTitledImageView(maxTitleWidth: Int) {
        children
            .filter { it !is TitledImageView }
            .forEach { view ->
                if (view is ViewGroup) {
                    val titleWidth: Int
                    val titleDiff: Int

                    with(view.children
                        .firstOrNull { element -> element is TitledImageView }
                    ) {
                        if (this != null) {
                            titleWidth = this.measuredWidth
                            // titleDiff is half the gap between the whole titled image and its
                            // inner image view, so a title 100 wide around a 60-wide image gives
                            // 20; requireNotNull throws if that inner view is absent.
                            titleDiff = (this.measuredWidth -
                                    requireNotNull(this.findViewById<View>(R.id.titledImageImage)).measuredWidth) / 2
                        } else {
                            titleWidth = 0
                            titleDiff = 0
                        }
                    }

                    view.children
                        .firstOrNull { element -> element !is TitledImageView }
                        ?.let {
                            with(it.layoutParams as MarginLayoutParams) {
                                // With titleDiff 20, maxTitleWidth 120 and titleWidth 100, the
                                // group's first non-titled child gets marginStart 30 and marginEnd
                                // -20; reassigning layoutParams makes the view request a new
                                // layout.
                                marginStart = titleDiff + (maxTitleWidth - titleWidth) / 2
                                marginEnd = -titleDiff
                                it.layoutParams = this
                            }
                        }
                }
            }
    }

    private fun updateTitledImageView(
        pickerWidth: Int,
        titleWidth: Int
    ) {
        children
            .filter { it is TitledImageView && it.measuredWidth > 0 }
            .forEach { view ->
                with(view.layoutParams as MarginLayoutParams) {
                    // Centres the image in the title column after the picker column: picker 200,
                    // title column 120 and image 80 give marginStart 220; images measured at 0
                    // width keep their margins.
                    marginStart = pickerWidth + (titleWidth - view.measuredWidth) / 2
                    view.layoutParams = this
                }
            }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val maxPickerWidth = maxPickerWidth
        val maxTitleWidth = getMaxTitleWidth(maxPickerWidth)

        updateTitledImageView(
            maxPickerWidth,
            maxTitleWidth
        )

        updateNotTitledImageView(maxTitleWidth)

        // The width is the two columns added together and does not depend on widthMeasureSpec.
        setMeasuredDimension(
            maxPickerWidth + maxTitleWidth,
            MeasureSpec.getSize(measuredHeight)
        )
    }
}
