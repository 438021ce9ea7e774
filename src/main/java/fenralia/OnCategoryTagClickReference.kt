/*
 * Forwards both string arguments to onCategoryTagClick on the receiver, which is cast to the view
 * model on each call.
 */
package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl

class OnCategoryTagClickReference(
    private val receiver: Any
) : (String, String) -> Unit {
    override fun invoke(p0: String, p1: String) {
        (this.receiver as BrowseCategoriesViewModelImpl).onCategoryTagClick(p0, p1)
    }
}
