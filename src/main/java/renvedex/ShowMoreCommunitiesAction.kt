/*
 * Handles "show more" on a community row. It records a "show_more_communities" event with the
 * row's category, then opens the see-all communities screen for that row with the COMMUNITY type.
 */
package renvedex

import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType
import java.util.Locale
import kotlinx.coroutines.launch
import navigation.toDestination

internal class ShowMoreCommunitiesAction(
    private val viewModel: CommunityCardViewModel,
    private val row: Row,
) : () -> Unit {
    override operator fun invoke() {
        // The id and name are read before the launch and captured by the coroutine.
        val id = row.id
        val rowName = row.rowName
        // Only spaces become underscores, then the text is lowercased with the default locale. For
        // example, "Food And Drink" becomes "food_and_drink". The result can differ between device
        // locales.
        val analyticsInfo = mapOf("community_category" to row.rowName.replace(" ", "_").lowercase(Locale.getDefault()))
        viewModel.tracker.track("show_more_communities", analyticsInfo)

        // Navigation runs asynchronously on the main dispatcher, after tracking has already
        // happened.
        viewModel.scope.launch(viewModel.dispatcherProvider.main) {
            viewModel.navigator.navigate(
                Screen.SeeAllCommunities().toDestination(mapOf(
                        Pair("id", id),
                        Pair("title", rowName),
                        Pair("type", SeeAllScreenType.COMMUNITY.value),
                    )),
            )
        }
    }
}
