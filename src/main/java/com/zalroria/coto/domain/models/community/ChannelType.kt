/*
 * Serializable immutable record holding a channel type's identifiers and display name.
 */
package com.zalroria.coto.domain.models.community

import java.io.Serializable

data class ChannelType (
    val type: String,
    val id: String,
    val displayId: String,
    val displayName: String
) : Serializable
