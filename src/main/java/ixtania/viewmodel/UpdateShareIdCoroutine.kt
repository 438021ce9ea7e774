package ixtania.viewmodel

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.IxtaNiaViewModel

class UpdateShareIdCoroutine(private val viewModel: IxtaNiaViewModel) {

    /**
     * Delegates to loadUserId and discards whatever it returns.
     */
    suspend operator fun invoke () {
        viewModel.loadUserId()
    }

}
