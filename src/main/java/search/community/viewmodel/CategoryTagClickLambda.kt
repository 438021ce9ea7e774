/*
 * Navigates from a tapped category tag to the see-all communities screen, passing the category's
 * id and title as destination arguments.
 */
package search.community.viewmodel

import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import navigation.toDestination

class CategoryTagClickLambda(
    private val viewModel: SearchViewModelImpl,
    private val categoryId: String,
    private val categoryTitle: String,
) {

    suspend operator fun invoke() {
        // The type entry carries the value of SeeAllScreenType.COMMUNITY_FOR_CATEGORY, so the
        // shared see-all screen is told which listing this is.
        viewModel.navigator.navigate(
            Screen.SeeAllCommunities().toDestination(mapOf(
                "id" to categoryId,
                "title" to categoryTitle,
                "type" to SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value,
            ))
        )
    }
}
