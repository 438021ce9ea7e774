/*
 * Request body carrying a single non-null ID number string.
 */
package com.zalroria.coto.apis.veldevio.main.data.network.models

data class GenerateOtpRequestBody(
    val idNumber : String,
)
