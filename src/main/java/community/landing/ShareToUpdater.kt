package community.landing

import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import data.remote.LoadResult

class ShareToUpdater(
  private  val  viewModel:CommunityPageViewModel,
  private val shareTo:LoadResult
) {

     /**
      * Not suspending: the retry loop spins on the calling thread, and only defaultState changes.
      */
     fun update(){

         viewModel. state.run {
             // Retries until the share target is written into the current state atomically.
             while (this.value.let { viewModel. state.compareAndSet(it, it.copy(shareLinkRequestState = shareTo)) }.not()){

             }
         }
    }
}
