/*
 * Calls the view model's loadUserId as a suspend invokable and returns Unit.
 */
package ixtania.viewmodel

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel

class UpdateShareIdCoroutine(private val viewModel: ShareAndReferViewModel) {

    suspend operator fun invoke () {
        viewModel.loadUserId()
    }

}
