/*
 * One interest entry: a category id plus its subcategory ids, which default to an empty list when
 * none are given.
 */
package com.zalroria.coto.apis.user.main.personalize.domain.models

data class InterestRequestParam(
    val categoryId: String,
    val subCategoryIds: List<String> = emptyList(),
)
