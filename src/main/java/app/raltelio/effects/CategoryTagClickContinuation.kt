/*
 * Navigates from the see-all communities view model to the community list for a category tag,
 * passing the tag as id, the title and the category screen type's value as arguments.
 */
package app.raltelio.effects

import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import navigation.toDestination

internal class CategoryTagClickContinuation(
    private val viewModel: SeeAllCommunitiesViewModelImpl,
    private val tag: String,
    private val title: String,
) {

    suspend operator fun invoke() {
        // Navigation happens if either the screen type or the category id differs; only a match on
        // both skips it, so tapping the category already shown adds nothing to the back stack.
        val screenType = SeeAllScreenType.COMMUNITY_FOR_CATEGORY
        // Only navigate when not already showing this category
        if (viewModel.screenType != screenType || viewModel.categoryId != tag) {
            viewModel.navigator.navigate(
                Screen.SeeAllCommunities().toDestination(mapOf(
                        Pair("id", tag),
                        Pair("title", title),
                        Pair("type", screenType.value),
                    )),
            )
        }
    }
}
