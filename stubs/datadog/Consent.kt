// Stand-in for the Datadog Android SDK v1 (see Datadog.kt): tracking consent, RUM and the logger.
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
