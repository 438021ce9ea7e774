/*
 * Lists the gender verification kinds, with UNKNOWN as an extra member.
 */
package com.zalroria.coto.presentation.general.models

enum class GenderVerificationType {
    FACIAL_VERIFICATION, PASSPORT_VERIFICATION, AADHAAR_VERIFICATION, UNKNOWN
}
