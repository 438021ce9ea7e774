/*
 * Tracks a show-more tap on a feed row, then launches the see-all action with the row's id and
 * name on the main dispatcher.
 */
package community.widget

import com.zalroria.coto.domain.models.feed.Row
import java.util.Locale
import kotlinx.coroutines.launch

internal class ShowMoreCommunitiesAction(
    private val model: CommunityListWidgetModel,
    private val row: Row,
) : () -> Unit {
    override fun invoke() {
        val id = row.id
        val rowName = row.rowName
        // Example: a row named "Top Picks" is tracked as "top_picks", lowercased in the default
        // locale.
        model.tracker.track(
            "show_more_communities",
            mapOf("community_category" to rowName.replace(" ", "_").lowercase(Locale.getDefault())),
        )
        model.scope.launch(model.dispatcherProvider.main) { SeeAllClickedAction(model, id, rowName)() }
    }
}
