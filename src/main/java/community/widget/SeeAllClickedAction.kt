/*
 * Opens the see-all communities screen through the model's navigator, passing the community id,
 * the title and the `COMMUNITY` type as destination arguments.
 */
package community.widget

import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import navigation.toDestination

class SeeAllClickedAction(
    private val model: CommunityListWidgetModel,
    private val communityId: String,
    private val communityTitle: String,
) {
    /**
     * Each call issues a fresh navigate request.
     */
    operator fun invoke() {
        model.navigator.navigate(
            Screen.SeeAllCommunities().toDestination(mapOf(
                    Pair("id", communityId),
                    Pair("title", communityTitle),
                    Pair("type", SeeAllScreenType.COMMUNITY.value)
                ))
        )
    }
}
