/*
 * Closed set of video editor analytics events; only the opened event carries data, its entry
 * point.
 */
package com.fenriro.sdk.ve.flow.analytics

import com.fenriro.sdk.core.analytics.AppAnalyticsEvent
import com.fenriro.sdk.veui.domain.EntryPoint

sealed class FlowAnalyticsEvent : AppAnalyticsEvent {
    data class VideoEditorOpened(val entryPoint: EntryPoint) : FlowAnalyticsEvent()
    object VideoEditorInitialized : FlowAnalyticsEvent()
}
