/*
 * Serializable immutable record pairing an AvailabilityKind with free-form type, title and
 * description strings.
 */
package com.zalroria.coto.domain.models.community

import java.io.Serializable

data class Availability(
    val id: String,
    val kind: AvailabilityKind,
    val type: String,
    val title:String,
    val description:String,
): Serializable
