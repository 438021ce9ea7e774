/*
 * Holds one community rule's text content, its ID and a type string.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class CommunityRules(
    val content: String,
    val id: String,
    val type: String
)
