/*
 * Passes a tapped list item's id unchanged to onItemClicked.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

fun UsersListingViewModel.onItemClickedRef(id: String) {
    onItemClicked(id)
}
