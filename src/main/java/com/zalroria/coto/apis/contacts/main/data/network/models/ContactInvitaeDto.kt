package com.zalroria.coto.apis.contacts.main.data.network.models

import com.google.gson.annotations.SerializedName

/** Raw contact invitee in server shape. */
data class ContactInvitaeDto(
    @SerializedName("_id", alternate = ["id"])
    val id: String?,
    @SerializedName("user_id", alternate = ["userId"])
    val userId: String?,
    @SerializedName("contact_number", alternate = ["contactNumber"])
    val contactNumber: String?,
    @SerializedName("country_code", alternate = ["countryCode"])
    val countryCode: Int?,
    @SerializedName("contact_name", alternate = ["contactName"])
    val contactName: String?,
    @SerializedName("is_invite_disabled", alternate = ["isInviteDisabled"])
    val isInviteDisabled: Boolean?,
    @SerializedName("created_at", alternate = ["createdAt"])
    val createdAt: String?,
    @SerializedName("updated_at", alternate = ["updatedAt"])
    val updatedAt: String?,
)
