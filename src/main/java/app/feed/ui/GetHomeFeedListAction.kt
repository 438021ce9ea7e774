package app.feed.ui

import com.zalroria.coto.features.home.feed.presentation.viewmodel.HomeFeedViewModel

/**
 * Forwards to getHomeFeedList on the model; keeps no other state.
 */
class GetHomeFeedListAction(private val model : HomeFeedViewModel): () -> Unit {
    override fun invoke() {
        model.getHomeFeedList()
    }
}
