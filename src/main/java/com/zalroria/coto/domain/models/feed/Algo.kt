/*
 * Serializable pair of model and score values, both held as strings.
 */
package com.zalroria.coto.domain.models.feed

import java.io.Serializable

data class Algo(
    val model: String,
    val score: String
) : Serializable
