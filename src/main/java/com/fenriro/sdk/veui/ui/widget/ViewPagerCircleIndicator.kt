/*
 * Shows one dot per ViewPager page in a centred horizontal row and animates which dot is selected.
 * setViewPager sizes the row to the adapter's page count and jumps each dot to its selected or
 * unselected state with zero-duration animators. It then listens for page changes. On a selection,
 * the themed animator plays forward on the new dot and backwards, through ReverseInterpolator, on
 * the previous one. lastSelectedPosition remembers which dot is marked.
 */
package com.fenriro.sdk.veui.ui.widget

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.fenriro.sdk.core.ui.ext.getResIdFromAttr
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ext.stopIfRunning
import com.fenriro.sdk.veui.ui.widget.animator.ReverseInterpolator

class ViewPagerCircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val indicatorSize = resources.getDimensionPixelSize(R.dimen.viewpager_circle_indicator_size)
    /**
     * Half of this goes on each side of a dot, so an 8 px dot gets 4 px per side and an 8 px gap
     * to its neighbour.
     */
    private val indicatorMargin = indicatorSize
    private val indicatorBackgroundResId = R.drawable.ic_indicator_circle

    /**
     * Separate animators are inflated from the same resource because each holds its own target
     * while the new and previous dots animate together.
     */
    private val animatorOut = AnimatorInflater.loadAnimator(context, getAnimatorResId())

    private val animatorIn = AnimatorInflater.loadAnimator(context, getAnimatorResId()).apply {
        interpolator = ReverseInterpolator()
    }

    private val instantAnimatorOut = AnimatorInflater.loadAnimator(context, getAnimatorResId()).apply {
        duration = 0
    }

    private val instantAnimatorIn = AnimatorInflater.loadAnimator(context, getAnimatorResId()).apply {
        interpolator = ReverseInterpolator()
        duration = 0
    }

    /**
     * Stays at -1 until a dot has been marked.
     */
    private var lastSelectedPosition = -1

    init {
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER
    }

    private fun addIndicator() {
        val lp = generateDefaultLayoutParams()
        lp.width = indicatorSize
        lp.height = indicatorSize
        lp.leftMargin = indicatorMargin / 2
        lp.rightMargin = indicatorMargin / 2
        val view = View(context)
        addView(view, lp)
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            animateSelection(position)
        }
    }

    private fun animateSelection(position: Int) {
        // Skips positions that are already marked or outside the current dots, and stops the
        // running animators before retargeting them.
        if (lastSelectedPosition != position && position in 0 until childCount) {
            animatorIn.stopIfRunning()
            animatorOut.stopIfRunning()

            animatorIn.setTarget(getChildAt(lastSelectedPosition))
            animatorIn.start()

            animatorOut.setTarget(getChildAt(position))
            animatorOut.start()

            lastSelectedPosition = position
        }
    }

    private fun createIndicators(count: Int, currentPosition: Int = 0) {
        instantAnimatorOut.stopIfRunning()
        instantAnimatorIn.stopIfRunning()

        // Existing dots are reused: with 5 dots and count 3, removeViews(3, 2) drops the last two;
        // with count 7, two dots are appended.
        if (count < this.childCount) {
            this.removeViews(count, this.childCount - count)
        } else if (count > this.childCount) {
            for (i in 0 until count - this.childCount) {
                addIndicator()
            }
        }

        for (i in 0 until count) {
            val child = getChildAt(i)
            child.setBackgroundResource(indicatorBackgroundResId)
            if (currentPosition == i) {
                instantAnimatorOut.setTarget(child)
                instantAnimatorOut.start()
            } else {
                instantAnimatorIn.setTarget(child)
                instantAnimatorIn.start()
            }
        }

        lastSelectedPosition = currentPosition
    }

    private fun getAnimatorResId(): Int = context.getResIdFromAttr(R.attr.editorCircleIndicatorAnimator)

    fun setViewPager(viewPager: ViewPager) {
        // Without an adapter, no dots are built and no listener is added.
        val adapter = viewPager.adapter ?: return

        createIndicators(adapter.count, viewPager.currentItem)
        viewPager.addOnPageChangeListener(pageChangeListener)

        pageChangeListener.onPageSelected(viewPager.currentItem)
    }
}
