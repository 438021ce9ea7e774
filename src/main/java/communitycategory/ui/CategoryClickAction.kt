/*
 * Turns a category button's state into a no-argument click callback that reports the button's id,
 * title and expanded flag to the state's own handler.
 */
package communitycategory.ui

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState

class CategoryClickAction(
    private val state: CategoryButtonState
) : () -> Unit {
    override fun invoke() {
        state.onCategoryClick(state.id, state.title, state.isExpanded)
    }
}
