package app.feed.ui

import com.zalroria.coto.features.home.feed.presentation.viewmodel.HomeFeedViewModel

class LoaderRetryAction(private val model : HomeFeedViewModel) : () -> Unit {
    override fun invoke() {
        // The loader flag is set before reloadFeed is called.
        model.updateLoader(true)
        model.reloadFeed()
    }
}
