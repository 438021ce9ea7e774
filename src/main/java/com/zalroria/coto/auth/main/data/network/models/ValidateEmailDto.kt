/*
 * Gson model of an email check response; isUserExist is nullable, so null stays distinct from
 * false.
 */
package com.zalroria.coto.auth.main.data.network.models

import com.google.gson.annotations.SerializedName

data class ValidateEmailDto(
    @SerializedName("isUserExist")
    val isUserExist: Boolean?,
)
