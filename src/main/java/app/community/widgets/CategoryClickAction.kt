/*
 * Turns a category button state into a no-argument click callback that forwards its id and title
 * with false.
 */
package app.community.widgets

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState

class CategoryClickAction(
    private val state: CategoryButtonState,
) : () -> Unit {

    override fun invoke() {
        state.onCategoryClick(state.id, state.title, false)
    }
}
