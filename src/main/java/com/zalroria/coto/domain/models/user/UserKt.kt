/*
 * Builds a display name and falls back to userName unless both name parts are non-empty.
 */
@file:JvmName("UserKt")

package com.zalroria.coto.domain.models.user

fun User.getName(): String =
    if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
        "$firstName $lastName"
    } else {
        userName
    }
