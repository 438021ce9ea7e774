/*
 * Exposes a ViewGroup's children as a Sequence; each iteration starts fresh at index 0.
 */
package app.views.iteration

import android.view.View
import android.view.ViewGroup

class ViewGroupChildren(
    val viewGroup: ViewGroup,
) : Sequence<View> {
    override fun iterator() = ViewGroupChildIterator(viewGroup)
}
