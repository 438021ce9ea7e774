/*
 * Gson-parsed flag telling whether a community exists; it stays null if the key is missing.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.google.gson.annotations.SerializedName

data class ValidateCommunityDto(
    @field:SerializedName("isCommunityExist") val isCommunityExist: Boolean?
)
