/*
 * Pairs a named entry with its optional config block, both nullable as parsed by Gson.
 */
package com.zalroria.coto.apis.user.main.referral.data.network.models

import com.google.gson.annotations.SerializedName

data class ReferralConfigItemDto(
    @SerializedName("config") val config: ReferralConfigDto?,
    @SerializedName("name") val name: String?,
)
