package community.landing

import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import ui3.CommunityLandingDataSource

class AdapterProvider(
    private  val viewModel: CommunityPageViewModel
): () -> CommunityLandingDataSource {
    /**
     * Each call returns a new data source built on the view model's feed use case.
     */
    override fun invoke(): CommunityLandingDataSource {

       return CommunityLandingDataSource(viewModel.feedUseCase)
    }
}
