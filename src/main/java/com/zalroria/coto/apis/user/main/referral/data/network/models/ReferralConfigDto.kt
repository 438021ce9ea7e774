package com.zalroria.coto.apis.user.main.referral.data.network.models

import g00.b_2

/**
 * Every field is nullable, but ReferralConfig requires currencyIcon and text, so mapping needs a
 * fallback for those two.
 */
data class ReferralConfigDto(
    @b_2("currencyIcon") val currencyIcon: String?,
    @b_2("text") val text: String?,
    @b_2("subTitle") val subTitle: String?,
    @b_2("loyaltyText") val loyaltyText: String?,
    @b_2("Invite CTA Text") val inviteCTAText: String?,
)
