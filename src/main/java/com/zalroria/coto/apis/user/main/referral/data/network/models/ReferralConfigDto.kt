/*
 * Gson shape of one referral config; every field is nullable, as keys may be absent.
 */
package com.zalroria.coto.apis.user.main.referral.data.network.models

import com.google.gson.annotations.SerializedName

data class ReferralConfigDto(
    @SerializedName("currencyIcon") val currencyIcon: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("subTitle") val subTitle: String?,
    @SerializedName("loyaltyText") val loyaltyText: String?,
    @SerializedName("Invite CTA Text") val inviteCTAText: String?,
)
