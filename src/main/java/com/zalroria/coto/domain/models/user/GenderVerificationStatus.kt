/*
 * Pairs each gender verification state with a capitalized string; only UNKNOWN's string is
 * lowercase.
 */
package com.zalroria.coto.domain.models.user

enum class GenderVerificationStatus(
    val value: String,
) {
    NOT_VERIFIED(value = "NotVerified"),
    PROCESSING(value = "Processing"),
    SUCCESS(value = "Success"),
    FAILURE(value = "Failure"),
    UNKNOWN(value = "unknown");
}
