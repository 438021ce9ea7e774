package com.zalroria.coto.apis.contacts.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Request body carrying the list of user ids to connect.
 */
data class ConnectMultipleUsersRequest(
    @SerializedName("userIds")
    val userIds: List<String> = emptyList(),
) {
    companion object {
        /**
         * BULK holds an empty userIds list, which Gson writes as an empty array.
         */
        val BULK: ConnectMultipleUsersRequest = ConnectMultipleUsersRequest()
    }
}
