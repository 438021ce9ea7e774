package fenralia

import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl

/**
 * Same binding as OnCategoryTagClickReference; the receiver must be a
 * BrowseCategoriesViewModelImpl or invoke throws.
 */
class OnCategoryTagClickReferenceAlt(
    private val receiver: Any
) : (String, String) -> Unit {
    override fun invoke(p0: String, p1: String) {
        (this.receiver as BrowseCategoriesViewModelImpl).onCategoryTagClick(p0, p1)
    }
}
