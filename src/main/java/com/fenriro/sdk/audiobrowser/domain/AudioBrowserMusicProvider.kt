/*
 * Supplies audio tracks to the host in two steps: first it asks the host to show UI, then it
 * handles the result by opening the audio browser bottom sheet. requestContent copies the caller's
 * extras into a new Intent and returns it as a UI request. handleResult later gets an Intent back,
 * checks the editor license, reads the track contract parameters from its extras and shows the
 * sheet on the host fragment.
 */
package com.fenriro.sdk.audiobrowser.domain

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenriro.sdk.audiobrowser.R
import com.fenriro.sdk.audiobrowser.ui.AudioBrowserArgs
import com.fenriro.sdk.audiobrowser.ui.AudioBrowserBottomSheet
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.domain.ProvideTrackContract
import com.fenriro.sdk.core.ui.ActiveAudioTrackObserver
import com.fenriro.sdk.core.ui.ContentFeatureProvider
import com.fenriro.sdk.core.ui.ext.showTopToast
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import java.lang.ref.WeakReference

class AudioBrowserMusicProvider :
    ContentFeatureProvider<TrackData, Fragment> {
    override fun requestContent(
        context: Context,
        extras: Bundle
    ): ContentFeatureProvider.Result<TrackData> {
        val mockRequest = Intent()
        mockRequest.putExtras(extras)
        return ContentFeatureProvider.Result.RequestUi(mockRequest)
    }

    override fun handleResult(
        hostComponent: WeakReference<Fragment>,
        intent: Intent,
        block: Function1<TrackData, Unit>
    ) {
        // The license check comes first. When the license does not support the audio browser, a
        // toast is shown only if the fragment still has a context, and nothing else happens.
        if (!EditorLicenseManager.license.supportsAudioBrowser) {
            hostComponent.get()?.context?.let {
                it.showTopToast(it.getString(R.string.not_supported_audio_browser))
            }
            return
        }
        // If the extras are missing or obtainParams returns null, the call ends and shows nothing.
        intent.extras?.let {
            val params = ProvideTrackContract.obtainParams(it)
            if (params != null) {
                // The fragment is held weakly, so once it has been collected no sheet is shown.
                // The first argument records whether the host implements ActiveAudioTrackObserver.
                hostComponent.get()?.let {
                    AudioBrowserBottomSheet.newInstance(
                        AudioBrowserArgs(
                            it is ActiveAudioTrackObserver,
                            params.lastProvidedTrackData,
                            params.type,
                            params.minDuration
                        )
                    ).show(it.childFragmentManager, "AudioBrowserBottomSheet")
                }
            }
        }
    }
}
