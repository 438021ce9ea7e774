/*
 * Forwards its three arguments unchanged to UsersListingViewModel.onAcceptUserConnectionClick, so
 * the call can be passed as a (String, String, Int) -> Unit value.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

private class AcceptUserConnectionClickReference(
    private val receiver: UsersListingViewModel,
) : (String, String, Int) -> Unit {
    override fun invoke(first: String, second: String, position: Int) =
        receiver.onAcceptUserConnectionClick(first, second, position)
}
