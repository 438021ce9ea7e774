package com.zalroria.coto.domain.models.feed

/**
 * Checks emptiness only, so a row of Unknown items still counts.
 */
fun Row.hasRowItems(): Boolean = rowItems.isNotEmpty()

/**
 * Returns the values of all known widget render templates, excluding
 * [RenderTemplate.UNKNOWN].
 */
fun Row.supportedWidgets(): List<String> =
    RenderTemplate.values()
        .filter { it != RenderTemplate.UNKNOWN }
        .map { it.value }
