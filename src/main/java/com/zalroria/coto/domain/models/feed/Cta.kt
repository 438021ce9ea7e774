/*
 * Serializable call-to-action record in which every field, including id and type, is a plain
 * string.
 */
package com.zalroria.coto.domain.models.feed

import java.io.Serializable

data class Cta(
    val cta: String,
    val id: String,
    val subTitle: String,
    val title: String,
    val type: String
) : Serializable
