/*
 * The expression body returns whatever loadUserId returns, unlike UpdateShareIdCoroutine.
 */
package ixtania.viewmodel

import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel

class UserIdCoroutine(private val viewModel: ShareAndReferViewModel) {

    suspend operator fun invoke (
    )  = viewModel.loadUserId()

}
