/*
 * Request body for sending an OTP; neither field has a serialized-name annotation, so Gson uses
 * the property names as JSON keys.
 */
package com.zalroria.coto.auth.main.data.network.models

data class SendOTPRequestBody(
    val mobileNumber: String,
    val countryCode: String,
)
