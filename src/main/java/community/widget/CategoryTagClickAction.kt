/*
 * Turns a category tag tap into navigation to the see-all communities screen. The category id, the
 * title and the community-for-category type go in as destination arguments.
 */
package community.widget

import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import kotlinx.coroutines.launch
import navigation.toDestination

internal class CategoryTagClickAction(
    private val model: CommunityListWidgetModel,
) : (String, String) -> Unit {
    override fun invoke(categoryId: String, title: String) {
        // launch returns at once, so invoke does not wait for navigation, which runs on the main
        // dispatcher.
        model.scope.launch(model.dispatcherProvider.main) {
            model.navigator.navigate(
                Screen.SeeAllCommunities().toDestination(mapOf(
                        Pair("id", categoryId),
                        Pair("title", title),
                        Pair("type", SeeAllScreenType.COMMUNITY_FOR_CATEGORY.value),
                    )),
            )
        }
    }
}
