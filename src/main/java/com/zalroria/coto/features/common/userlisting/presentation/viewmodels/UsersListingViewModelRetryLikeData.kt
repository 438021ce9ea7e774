/*
 * Retrying the likes list just calls getLikesOfPost again, with no adapter reset first.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

suspend fun UsersListingViewModel.retryLikeData() {
    getLikesOfPost()
}
