/*
 * Marker type for anything passed to the analytics reporters.
 */
package com.fenriro.sdk.core.analytics

interface AppAnalyticsEvent
