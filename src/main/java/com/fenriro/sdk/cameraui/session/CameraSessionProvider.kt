/*
 * Provides one CameraSession created at construction; its refresh and clear hooks have empty
 * bodies, so the session never changes.
 */
package com.fenriro.sdk.cameraui.session

import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.session.SessionProvider

class CameraSessionProvider(
    sessionParamsProvider: SessionParamsProvider
) : SessionProvider<CameraSession>(sessionParamsProvider) {
    override val currentSession: CameraSession = CameraSession()

    /**
     * Runs the refresh hook once on construction; here it does nothing.
     */
    init {
        updateCurrentSessionData()
    }

    override fun updateCurrentSessionData() {
    }

    override fun clearSession() {
    }
}
