/*
 * Gson-mapped upload response whose success flag stays null when omitted.
 */
package com.zalroria.coto.apis.user.main.userprofile.data.network.models

import com.google.gson.annotations.SerializedName as JsonName

data class UploadUserImageDto(
    @field:JsonName("success")
    val success: Boolean?
)
