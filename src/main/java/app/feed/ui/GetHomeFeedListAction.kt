/*
 * Adapts the feed model's getHomeFeedList into a plain callback, passed on as loadMore.
 */
package app.feed.ui

import feed.viewmodel.continuations.HomeFeedViewModel

class GetHomeFeedListAction(private val model : HomeFeedViewModel): () -> Unit {
    override fun invoke() {
        model.getHomeFeedList()
    }
}
