/*
 * Turns the loader on before asking the model to reload the feed.
 */
package app.feed.ui

import feed.viewmodel.continuations.HomeFeedViewModel

class LoaderRetryAction(private val model : HomeFeedViewModel) : () -> Unit {
    override fun invoke() {
        model.updateLoader(true)
        model.reloadFeed()
    }
}
