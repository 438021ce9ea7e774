/*
 * Splits a list of colors into pages of up to countOnPage entries and builds each page as a
 * ConstraintLayout of CheckableColorView items chained horizontally across its width. A click on
 * an item reads the item back from the view tag, records its index as checked and passes it to
 * onColorPickerClicked; check() sets the same index from outside. Setting the index refreshes the
 * adapter, and since every page reports POSITION_NONE the ViewPager rebuilds its pages so only the
 * checked item is activated. Subclasses style each item through setupPickerAppearance.
 */
package com.fenriro.sdk.veui.ui

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.widget.CheckableColorView
import kotlin.math.ceil
import kotlin.math.min

/**
 * Ensures that colored views are matched with ConstraintLayout paged via ViewPager
 */
abstract class AbstractColorPickerAdapter<T>(
    private val colors: List<T>, private val countOnPage: Int
) : PagerAdapter() {

    var onColorPickerClicked: (T) -> Unit = {}

    private val onColorClickListener =
        View.OnClickListener {
            val selected = it.tag as T
            // indexOf returns the first match, so with duplicate colors the first copy is marked;
            // an item not in the list gives -1, which activates nothing.
            checkedIndex = colors.indexOf(selected)
            onColorPickerClicked(selected)

        }

    /**
     * -1 means nothing is checked; the setter calls notifyDataSetChanged so pages are rebuilt with
     * the new activation state.
     */
    private var checkedIndex: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun check(colorPicker: T) {
        checkedIndex = colors.indexOf(colorPicker)
    }

    override fun destroyItem(container: ViewGroup, position: Int, objView: Any) {
        container.removeView(objView as View)
    }

    /**
     * Rounds up so a partial last page still counts, e.g. 10 colors with 4 per page gives
     * ceil(2.5) = 3 pages.
     */
    override fun getCount() = ceil(colors.size / countOnPage.toDouble()).toInt()

    /**
     * Makes the pager recreate every page on notifyDataSetChanged, which is how activation changes
     * reach pages already on screen.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): ConstraintLayout {
        val page = ConstraintLayout(container.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // The slice end is clamped to the last index so the final page may hold fewer items: with
        // 10 colors and 4 per page, page 2 takes 8..min(11, 9), that is indices 8 and 9.
        val positionOffset = position * countOnPage
        val slice = colors.slice(
            positionOffset..min(positionOffset + countOnPage - 1, colors.lastIndex)
        )
        val views = slice.mapIndexed { index, item ->
            CheckableColorView(page.context).apply {
                val size =
                    resources.getDimensionPixelSize(R.dimen.editor_text_color_item_size)
                layoutParams = ConstraintLayout.LayoutParams(size, size)
                id = View.generateViewId()
                tag = item
                setupPickerAppearance(this, item)
                setOnClickListener(onColorClickListener)
                // Compares the index in the whole colors list, not the index within this page.
                isActivated = positionOffset + index == checkedIndex
            }
        }
        views.forEach {
            page.addView(it)
        }

        val viewIds = views.map(View::getId)

        // Cloning after the views are added lets the set see their generated ids; the spread chain
        // then spaces the items evenly between the parent's left and right edges.
        ConstraintSet().apply {
            clone(page)

            // Constrain all to left side
            viewIds.first().let {
                connectToLeftSide(this, it)
            }

            // Constrain all to right side
            viewIds.last().let {
                connectToRightSide(this, it)
            }

            // Constrain middle ones if any
            viewIds.zip(viewIds.drop(1)).forEach {
                connectBetween(this, it.first, it.second)
            }

            // Constraints are a must
            createHorizontalChain(
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                viewIds.toIntArray(), null, ConstraintSet.CHAIN_SPREAD
            )
        }.applyTo(page)

        page.setPadding(
            page.context.resources.getDimensionPixelSize(R.dimen.editor_text_viewpager_horizontal_padding),
            0, page.context.resources.getDimensionPixelSize(R.dimen.editor_text_viewpager_horizontal_padding),
            0
        )
        container.addView(page)
        return page
    }

    private fun connectBetween(set: ConstraintSet, left: Int, right: Int) {
        with(set) {
            connect(right, ConstraintSet.LEFT, left, ConstraintSet.RIGHT)
        }
    }

    private fun connectToLeftSide(set: ConstraintSet, id: Int) {
        with(set) {
            connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        }
    }

    private fun connectToRightSide(set: ConstraintSet, id: Int) {
        with(set) {
            connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
    }

    internal abstract fun setupPickerAppearance(view: CheckableColorView, params: T)

}
