/*
 * Holds the access token and refresh token returned together by a refresh, as one immutable value.
 */
package com.zalroria.coto.domain.models

data class RefreshTokenResponse(
    val accessToken: String,
    val refreshToken: String
)
