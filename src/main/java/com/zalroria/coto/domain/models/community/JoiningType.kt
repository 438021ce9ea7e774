/*
 * Describes how a community is joined, with a typed kind plus display text.
 */
package com.zalroria.coto.domain.models.community

import java.io.Serializable

data class JoiningType(
    val kind: JoiningTypeKind,
    val id: String,
    val type: String,
    val title: String,
    val description: String
) : Serializable
