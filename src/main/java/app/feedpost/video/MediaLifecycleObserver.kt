/*
 * Lifecycle observer that pauses the media view model's player whenever the observed owner is
 * paused or stopped.
 */
package app.feedpost.video

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenMediaViewModel
import kotlinx.coroutines.launch

class MediaLifecycleObserver(
    val mediaViewModel: FullScreenMediaViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event in listOf(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP)) {
            // Runs pausePlayer on the main dispatcher within viewModelScope, so it is cancelled
            // with the view model.
            mediaViewModel.viewModelScope.launch(mediaViewModel.dispatcherProvider.main) {
                mediaViewModel.pausePlayer()
            }
        }
    }
}
