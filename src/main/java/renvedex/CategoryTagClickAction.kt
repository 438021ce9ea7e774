/*
 * Opens the see-all communities screen filtered to one category, passing the category id and title
 * as route arguments. Navigation runs in a coroutine on the view model's scope with the main
 * dispatcher, so the call returns before the navigation happens.
 */
package renvedex

import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import kotlinx.coroutines.launch
import navigation.toDestination

internal class CategoryTagClickAction(
    private val viewModel: CommunityCardViewModel,
) : (String, String) -> Unit {
    override operator fun invoke(
        categoryId: String,
        title: String,
    ) {
        // The COMMUNITY_FOR_CATEGORY type separates this route from the row-level COMMUNITY
        // listing on the same screen.
        viewModel.scope.launch(viewModel.dispatcherProvider.main) {
            viewModel.navigator.navigate(
                Screen.SeeAllCommunities().toDestination(mapOf(
                        Pair("id", categoryId),
                        Pair("title", title),
                        Pair("type", SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value),
                    )),
            )
        }
    }
}
