package community.landing

import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import app.core.result.getOrElse
import timber.log.Timber

class UserIdLoader(
  private val  outerViewModel:CommunityPageViewModel
) {
  suspend fun load() {

    Timber.i("getUserId")
    // Retries until the user id is written into the current state atomically.
    while(  outerViewModel.state.value.run {
        // configProvider is called again on every failed attempt; a failed result stores an empty
        // userId.
        outerViewModel.state.compareAndSet(this, this.copy(userId = outerViewModel.configProvider().getOrElse { "" })
      )
    }.not()){

    }
  }
}
