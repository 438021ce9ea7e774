/*
 * Walks a ViewGroup's children by index, checking childCount live on each step.
 */
package app.views.iteration

import android.view.View
import android.view.ViewGroup

class ViewGroupChildIterator(
    private val viewGroup: ViewGroup,
) : MutableIterator<View> {
    private var index: Int = 0

    override fun hasNext(): Boolean {
        return index < viewGroup.childCount
    }

    override fun next(): View {
        return viewGroup.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun remove() {
        // Steps index back so the next child, which shifts into this slot, is not skipped.
        viewGroup.removeViewAt(--index)
    }
}
