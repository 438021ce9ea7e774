/*
 * Passes the item id straight to UsersListingViewModel.onItemClicked as a (String) -> Unit value.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

private class OwnerItemClickReference2(
    private val receiver: UsersListingViewModel,
) : (String) -> Unit {
    override fun invoke(itemId: String) = receiver.onItemClicked(itemId)
}
