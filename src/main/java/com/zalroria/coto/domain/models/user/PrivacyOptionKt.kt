@file:JvmName("PrivacyOptionKt")

package com.zalroria.coto.domain.models.user

// A missing option counts as public; any type other than public counts as private.
private fun PrivacyOption?.getPrivacyType(): PrivacyType =
    if (this != null && privacyType != PrivacyType.PUBLIC.value) {
        PrivacyType.PRIVATE
    } else {
        PrivacyType.PUBLIC
    }

/**
 * Exactly one of isPrivate and isPublic is true, null included; "public" in lowercase counts as
 * private.
 */
fun PrivacyOption?.isPrivate(): Boolean =
    getPrivacyType() == PrivacyType.PRIVATE

fun PrivacyOption?.isPublic(): Boolean =
    getPrivacyType() == PrivacyType.PUBLIC
