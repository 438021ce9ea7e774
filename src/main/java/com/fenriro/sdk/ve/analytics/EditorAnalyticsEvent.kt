/*
 * Editor analytics events; ExportFinished reports the exported videos' info and whether export
 * succeeded.
 */
package com.fenriro.sdk.ve.analytics

import com.fenriro.sdk.core.analytics.AppAnalyticsEvent
import com.fenriro.sdk.ve.data.VideoInfo

sealed class EditorAnalyticsEvent : AppAnalyticsEvent {

	data class ExportFinished(val info: List<VideoInfo>, val exportSuccess: Boolean) : EditorAnalyticsEvent()
}
