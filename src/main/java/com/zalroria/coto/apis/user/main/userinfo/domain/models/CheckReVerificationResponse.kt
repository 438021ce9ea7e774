/*
 * Non-null domain flag telling whether facial revalidation is needed.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models

data class CheckReVerificationResponse(
    val isFacialRevalidationNeeded: Boolean
)
