/*
 * Lists the keep and delete history choices with lowercase string values.
 */
package com.zalroria.coto.domain.models.user

enum class HistorySetting(val value: String) {
    KEEP("keep"),
    DELETE("delete")
}
