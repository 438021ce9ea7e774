/*
 * Report target tags; each value is its constant's name lowercased.
 */
package com.zalroria.coto.presentation.navigation.models

enum class ReportFor(val value: String) {
    POST("post"),
    COMMENT("comment"),
    USER("user"),
    UNKNOWN("unknown"),
}
