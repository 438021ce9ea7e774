package ixtania.viewmodel

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.IxtaNiaViewModel

class UserIdCoroutine(private val viewModel: IxtaNiaViewModel) {

    /**
     * Returns whatever loadUserId returns, unlike UpdateShareIdCoroutine.
     */
    suspend operator fun invoke (
    )  = viewModel.loadUserId()

}
