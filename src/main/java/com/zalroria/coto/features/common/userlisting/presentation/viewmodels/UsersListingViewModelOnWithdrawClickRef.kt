/*
 * Passes a withdraw tap's user id, name and list position unchanged to onWithdrawClick.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

fun UsersListingViewModel.onWithdrawClickRef(userId: String, userName: String, position: Int) {
    onWithdrawClick(userId, userName, position)
}
