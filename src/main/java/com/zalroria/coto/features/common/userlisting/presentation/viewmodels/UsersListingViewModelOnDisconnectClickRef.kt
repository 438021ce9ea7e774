/*
 * Passes a disconnect tap's user id, name and list position unchanged to onDisconnectClick.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

fun UsersListingViewModel.onDisconnectClickRef(userId: String, userName: String, position: Int) {
    onDisconnectClick(userId, userName, position)
}
