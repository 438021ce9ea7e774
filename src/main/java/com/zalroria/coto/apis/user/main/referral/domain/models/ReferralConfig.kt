/*
 * Domain config: currencyIcon and text are non-null, unlike the nullable network fields.
 */
package com.zalroria.coto.apis.user.main.referral.domain.models

data class ReferralConfig(
    val currencyIcon: String,
    val text: String,
    val subTitle: String?,
    val loyaltyText: String?,
    val inviteCTAText: String?,
)
