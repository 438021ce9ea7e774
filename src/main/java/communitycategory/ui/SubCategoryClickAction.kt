/*
 * Click callback for a subcategory button that reports the parent category's id together with the
 * subcategory's id. The parent id is taken from the separately passed category state, so the
 * caller must pair each subcategory with its own category.
 */
package communitycategory.ui

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.common.presentation.widgets.talretix.models.SubCategoryButtonState

class SubCategoryClickAction(
    private val subCategoryState: SubCategoryButtonState,
    private val categoryState: CategoryButtonState
) : () -> Unit {
    override fun invoke() {
        subCategoryState.onSubCategoryClick(categoryState.id, subCategoryState.id)
    }
}
