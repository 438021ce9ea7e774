/*
 * Parameters for reporting a user: the target user and reason ids.
 */
package com.zalroria.coto.apis.user.main.userreport.domain.models

data class ReportUserParam(
    val userId: String,
    val reasonId: String
)
