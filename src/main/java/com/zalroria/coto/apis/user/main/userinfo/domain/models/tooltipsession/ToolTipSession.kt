/*
 * Domain model holding an ordered list of tooltip session strings.
 */
package com.zalroria.coto.apis.user.main.userinfo.domain.models.tooltipsession

data class ToolTipSession(
    val toolTipSessions: List<String>
)
