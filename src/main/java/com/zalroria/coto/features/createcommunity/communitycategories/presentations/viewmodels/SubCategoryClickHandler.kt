/*
 * Adapts the view model's subcategory click to a lambda that forwards both string arguments in
 * order.
 */
package com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels

internal fun onSubCategoryClickHandler(impl: CommunityCategoryViewModelImpl): (String, String) -> Unit =
    { subCategoryId, category ->
        impl.onSubCategoryClick(subCategoryId, category)
    }
