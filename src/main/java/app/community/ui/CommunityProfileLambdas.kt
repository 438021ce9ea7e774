package app.community.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.feed.state.ContentModerationCardState
import com.zalroria.coto.presentation.general.models.State
import app.community.widgets.ContentModerationCard
import loading.LoadingIndicator

/**
 * Composable lambdas used by the content moderation LazyColumn.
 */
internal object CommunityProfileLambdas {

    /**
     * Lambda for rendering content moderation cards in LazyColumn.
     */
    val ContentModerationItemsLambda: @Composable LazyItemScope.(State?) -> Unit = { item ->
        ContentModerationCard(item as ContentModerationCardState)
    }

    /**
     * Lambda for rendering the loading indicator in LazyColumn.
     */
    val ItemLambda: @Composable LazyItemScope.() -> Unit = {
        LoadingIndicator(
            modifier = Modifier.fillMaxWidth(),
            80
        )
    }
}
