/*
 * Adapts one category's state into a no-argument click callback that passes its id, title and
 * expanded flag.
 */
package landing.category

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState

class CategoryClickHandler(private val state: CategoryButtonState) : () -> Unit {
    override fun invoke() {
        state.onCategoryClick.invoke(state.id, state.title, state.isExpanded)
    }
}
