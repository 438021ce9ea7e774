/*
 * Forwards its three arguments unchanged to UsersListingViewModel.onRejectClick, so the call can
 * be passed as a (String, String, Int) -> Unit value.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

private class RejectClickReference(
    private val receiver: UsersListingViewModel,
) : (String, String, Int) -> Unit {
    override fun invoke(first: String, second: String, position: Int) =
        receiver.onRejectClick(first, second, position)
}
