package app.viewmodel.coroutines

import com.zalroria.coto.view.viewmodel.MainActivityViewModel

/**
 * Runs in the caller's coroutine and finishes only when the video editor is initialised.
 */
internal suspend fun appInitializerCoroutine(viewModel: MainActivityViewModel) {
    viewModel.appInitializer.initializeVideoEditor()
}
