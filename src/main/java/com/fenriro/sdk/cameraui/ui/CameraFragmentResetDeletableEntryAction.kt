/*
 * Resets the deletable entry of the fragment's CameraOverlayView; the !! throws whenever the
 * fragment currently has no view.
 */
package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView

internal class CameraFragmentResetDeletableEntryAction(
    private val fragment: CameraFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.view!!.findViewById<CameraOverlayView>(R.id.cameraOverlayView).resetDeletableEntry()
    }
}
