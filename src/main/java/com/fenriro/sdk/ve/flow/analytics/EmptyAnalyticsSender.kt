/*
 * Analytics sender that discards every key and value it receives.
 */
package com.fenriro.sdk.ve.flow.analytics

import com.fenriro.sdk.core.AnalyticsSender

internal class EmptyAnalyticsSender : AnalyticsSender {
    override fun send(key: String, value: String) = Unit
}
