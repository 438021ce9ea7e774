/*
 * Binds a subcategory button to its click callback, which gets the parent category's id first and
 * the subcategory's id second.
 */
package landing.category

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.common.presentation.widgets.talretix.models.SubCategoryButtonState

class SubCategoryClickHandler(
    private val subCategoryState: SubCategoryButtonState,
    private val categoryState: CategoryButtonState
) : () -> Unit {
    override fun invoke() {
        subCategoryState.onSubCategoryClick.invoke(categoryState.id, subCategoryState.id)
    }
}
