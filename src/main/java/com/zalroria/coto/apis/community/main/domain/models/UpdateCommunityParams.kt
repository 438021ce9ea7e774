/*
 * Models two kinds of community update as a sealed hierarchy, so a when over them can be checked
 * as exhaustive.
 */
package com.zalroria.coto.apis.community.main.domain.models

sealed class UpdateCommunityParams{

    data class UpdateCommunityCategoriesParams(
        val categoryId: String,
        val subCategoryIds: List<String>
    ): UpdateCommunityParams()

    data class UpdateCommunityTitleAndDescriptionParams(
        val title: String,
        val subTitle: String
    ): UpdateCommunityParams()
}
