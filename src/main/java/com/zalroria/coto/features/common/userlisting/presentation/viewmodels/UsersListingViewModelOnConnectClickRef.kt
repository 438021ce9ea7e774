/*
 * Passes a connect tap's user id, name and list position unchanged to onConnectClick.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

fun UsersListingViewModel.onConnectClickRef(userId: String, userName: String, position: Int) {
    onConnectClick(userId, userName, position)
}
