/*
 * Property delegate that turns each VideoCreationActivity ViewState into view changes. After every
 * assignment it shows or hides the blur view, the loading dialog and the wait dialog to match the
 * new state.
 */
package com.fenriro.sdk.ve.flow

import android.view.View
import com.fenriro.sdk.core.ui.ext.setVisibleOrGoneWithAlpha
import com.fenriro.sdk.core.ui.widget.WaitDialogView
import com.fenriro.sdk.core.ui.widget.blur.BlurView
import com.fenriro.sdk.ve.flow.VideoCreationActivity.ViewState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class VideoCreationActivityViewStateObservable(
    initialValue: ViewState,
    private val activity: VideoCreationActivity
) : ObservableProperty<ViewState>(initialValue) {
    /**
     * ObservableProperty calls this after every set, even when the new value equals the old one,
     * so a repeated assignment redoes the view updates.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: ViewState,
        newValue: ViewState
    ) {
        when(newValue) {
            is ViewState.Normal -> {
                activity.findViewById<BlurView>(R.id.videoCreationBlurView).setVisibleOrGoneWithAlpha(false)
                activity.viewModel.loadingDialogProvider.hide(activity.supportFragmentManager)
                activity.findViewById<WaitDialogView>(R.id.videoCreationWaitDialog).visibility = View.GONE
            }
            is ViewState.ImportVideo -> {
                // Progress 0 marks the start of an import and opens the loading screen. Any other
                // value, such as 40, is only sent to the loading dialog.
                if (newValue.progress == 0) {
                    activity.showImportLoadingScreen()
                } else {
                    activity.viewModel.loadingDialogProvider.publishProgress(newValue.progress)
                }
            }
            is ViewState.ExportVideo -> {
                // Only an export state with progress 0 sets up the wait dialog. Later progress
                // values change nothing here.
                if (newValue.progress == 0) {
                    activity.findViewById<WaitDialogView>(R.id.videoCreationWaitDialog).visibility = View.VISIBLE
                    activity.findViewById<WaitDialogView>(R.id.videoCreationWaitDialog).setText(R.string.alert_loading)
                    activity.findViewById<WaitDialogView>(R.id.videoCreationWaitDialog).showBlurredBackground()
                }
            }
        }
    }
}
